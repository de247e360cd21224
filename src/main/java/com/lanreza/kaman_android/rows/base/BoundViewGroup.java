package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundViewGroup<T extends RowHolder> extends ViewGroup implements ScreenCallback {
    /**
     * Subclasses must also implement onLayout, which ViewGroup declares abstract.
     */
    protected T row;

    public BoundViewGroup(Context context) {
        super(context);
    }

    public BoundViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        row = (T) holder;
        // Binding triggers refresh at once, so the holder is attached and populated before setRow
        // returns.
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
        // Clears the row's view link; row itself stays set.
        row.detachView();
    }
}
