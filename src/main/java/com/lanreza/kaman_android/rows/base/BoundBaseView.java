package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.swipe.SwipeLayout;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundBaseView<T extends RowHolder> extends SwipeLayout implements ScreenCallback {
    public T row;

    public BoundBaseView(Context context) {
        super(context);
    }

    public BoundBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // Unchecked cast; a wrong holder subtype is not rejected here.
        row = (T) holder;
        this.refresh();
    }

    @Override
    public void refresh() {
        // The row is attached before populate so its view link points here during population.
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
        row.detachView();
    }
}
