/*
 * Holds one PendingBundle, created when this class is first initialized.
 */
package com.lanreza.kaman_android.core;

class SharedInstanceHolder {
    static final PendingBundle instance = new PendingBundle();
}
