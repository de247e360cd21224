package com.lanreza.kaman_android.rows.base;

import java.lang.ref.WeakReference;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;

/**
 * Base class for rows which bind given data and keep a weak reference to their view
 */
public abstract class RowHolder<T> {
    public boolean enabled = true;
    public int startIndex;
    public int length;

    public RowHolder(int startIndex, int length) {
        this.startIndex = startIndex;
        this.length = length;
    }

    /////////////////// Binding View ///////////////////

    // weak reference to the view that renders the row.
    private WeakReference<ScreenCallback> viewRef;

    /**
     * Bind a view to the row
     *
     * @param view view
     */
    public void attachView(ScreenCallback view) {
        // Replaces any earlier view; a row tracks one view at a time.
        viewRef = new WeakReference<>(view);
    }

    /**
     * Check if a view is attached to the row
     *
     * @return is attached
     */
    public boolean isAttached() {
        // False both after detachView and once the view has been garbage collected.
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Get view that attached
     *
     * @return view
     */
    public ScreenCallback getView() {
        // Returns null when the view has been collected.
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Unbind attached view from row
     */
    public void detachView() {
        // Clears the link no matter which view is attached.
        viewRef = null;
    }

    /////////////////// Binding Model ///////////////////

    /**
     * This function must bind data to the row.
     *
     * @param data Data
     */
    public abstract void copyFrom(T data);
}
