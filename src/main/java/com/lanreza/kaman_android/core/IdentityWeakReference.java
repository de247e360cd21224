/*
 * Weak reference whose equality compares referents by identity, so list removal can find a wrapper
 * for the same object; two cleared references compare equal.
 */
package com.lanreza.kaman_android.core;

import java.lang.ref.WeakReference;

public class IdentityWeakReference<T> extends WeakReference<T> {
    public IdentityWeakReference(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IdentityWeakReference)
            return this.get() == ((IdentityWeakReference<T>)o).get();
        return false;
    }
}
