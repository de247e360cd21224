package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundFrameLayout<T extends RowHolder> extends FrameLayout implements ScreenCallback {
    protected T row;

    public BoundFrameLayout(Context context) {
        super(context);
    }

    public BoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        row = (T) holder;
        // Binding always refreshes immediately, so populate runs once per setRow call.
        this.refresh();
    }

    @Override
    public void refresh() {
        // The row's view link is replaced on every refresh, so the last refreshed view wins.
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
