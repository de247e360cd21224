package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundLinearLayout<T extends RowHolder> extends LinearLayout implements ScreenCallback {
    public T row;

    public BoundLinearLayout(Context context) {
        super(context);
    }

    public BoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // Each call rebinds and repopulates; passing the same holder again just refreshes.
        row = (T) holder;
        this.refresh();
    }

    @Override
    public void refresh() {
        // Re-attaches on each call, making this view the row's current view.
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
        // Unbinds the view from the row; row is kept, so a later refresh attaches again.
        row.detachView();
    }
}
