package com.lanreza.kaman_android.education;

import java.lang.ref.WeakReference;

public abstract class WeakListenerHolder<T> {

    public WeakReference<DataListener<T>> listenerRef;
    public void setListener(DataListener<T> listener) {
        this.listenerRef = new WeakReference<DataListener<T>>(listener);
    }

    /**
     * Cleared only when the same instance is still registered, so a stale caller cannot remove its
     * replacement.
     */
    public void clearListener(DataListener<T> listener) {
        if (this.listenerRef != null && this.listenerRef.get() == listener) {
            this.listenerRef = null;
        }
    }
}
