package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundTextLabel<T extends RowHolder> extends TextView implements ScreenCallback {
    protected T row;

    public BoundTextLabel(Context context) {
        super(context);
    }

    public BoundTextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // Unchecked cast; the wrong holder type is not caught here but where a subclass reads row
        // as T.
        row = (T) holder;
        this.refresh();
    }

    @Override
    public void refresh() {
        // Attaching precedes populate so the row can reach this view during it.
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
