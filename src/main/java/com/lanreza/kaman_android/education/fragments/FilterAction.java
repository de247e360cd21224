/*
 * Filter-row actions whose values equal their ordinals, so values() can index them back.
 */
package com.lanreza.kaman_android.education.fragments;

public enum FilterAction {
    None(0),
    SelectYear(1),
    SelectField(2);

    private int value;

    FilterAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
