package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundEditText<T extends RowHolder> extends EditText implements ScreenCallback {
    protected T row;

    public BoundEditText(Context context) {
        super(context);
    }

    public BoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // T erases to RowHolder, so this assignment never fails; a mismatched holder surfaces
        // later in subclass code.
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
        // Drops the row's weak link to this view; the row itself stays assigned.
        row.detachView();
    }
}
