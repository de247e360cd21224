package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundRelativeLayout<T extends RowHolder> extends RelativeLayout implements ScreenCallback {
    protected T row;

    public BoundRelativeLayout(Context context) {
        super(context);
    }

    public BoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // Unchecked cast; since T erases to RowHolder, mismatched holder subtypes surface only in
        // subclass code.
        row = (T) holder;
        this.refresh();
    }

    @Override
    public void refresh() {
        row.attachView(this);
        populate();
    }

    /**
     * This function must populate the inner view. Should be overridden
     */
    public abstract void populate();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves row assigned, so a later refresh re-attaches this view to the same row.
        row.detachView();
    }
}
