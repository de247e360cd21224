package com.lanreza.kaman_android.fragment.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a {@link SectionListLayout}. It keeps its owner layout and opens the vertical
 * scroll metrics to this package, so StickyScrollListener can place the fast-scroll thumb.
 */
public class SectionListView extends ListView {

    final SectionListLayout owner;

    public SectionListView(SectionListLayout owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }
}
