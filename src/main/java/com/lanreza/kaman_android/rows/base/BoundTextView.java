package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundTextView<T extends RowHolder> extends TextView implements ScreenCallback {
    public T row;

    public BoundTextView(Context context) {
        super(context);
    }

    public BoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unchecked cast: a holder of the wrong subtype is accepted here and fails only where a
     * subclass later uses row as T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        row = (T) holder;
        this.refresh();
    }

    @Override
    public void refresh() {
        // Attach first so populate runs with the row already pointing at this view.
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
