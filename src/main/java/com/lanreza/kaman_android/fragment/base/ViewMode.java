/*
 * Enumerates view modes, each with an int code that BaseFragment saves in a bundle and reads back
 * through fromValue.
 */
package com.lanreza.kaman_android.fragment.base;

public enum ViewMode {
    Details(0),
    Navigation(1),
    Fullscreen(2),
    None(3);

    ViewMode(int val) {
        this.value = val;
    }

    int value;

    public int getValue() {
        return value;
    }

    public static ViewMode fromValue(int val) {
        if (val == Details.getValue())
            return Details;
        else if (val == Navigation.getValue())
            return Navigation;
        else
            return Fullscreen;
    }
}
