/*
 * Holds the one AppPreferences instance, created when this holder class is first initialised.
 */
package com.lanreza.kaman_android.core;

class DefaultInstanceHolder {
    static final AppPreferences instance = new AppPreferences();
}
