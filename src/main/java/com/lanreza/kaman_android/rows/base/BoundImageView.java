package com.lanreza.kaman_android.rows.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Convenience class which can be used both programmatically and when in an XML layout
 */
public abstract class BoundImageView<T extends RowHolder> extends ImageView implements ScreenCallback {
    protected T row;

    public BoundImageView(Context context) {
        super(context);
    }

    public BoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setRow(RowHolder holder) {
        // refresh, and with it populate, needs row set first.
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
        // Clears the row's view link even if another view has attached to that row since.
        row.detachView();
    }
}
