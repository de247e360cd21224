/*
 * Holds a weakly referenced list listener, so keeping it here doesn't keep the listener alive.
 */
package com.lanreza.kaman_android.education;

import java.lang.ref.WeakReference;

public abstract class WeakListenerHolder<T> {

    public WeakReference<ListCallback<T>> listenerRef;
    public void setListener(ListCallback<T> listener) {
        this.listenerRef = new WeakReference<ListCallback<T>>(listener);
    }

    public void clearListener(ListCallback<T> listener) {
        // Clears the reference only if the given listener is the one held, so a clear from an
        // older listener doesn't drop a newer one.
        if (this.listenerRef != null && this.listenerRef.get() == listener) {
            this.listenerRef = null;
        }
    }
}
