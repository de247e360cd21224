/*
 * Picker modes, each carrying a fixed int: 0 for None and negative values for the year and field
 * selectors.
 */
package com.lanreza.kaman_android.education.fragments;

public enum SelectionMode {

    /**
     * SelectField's -2 is the id YearSelectListener gives the extra field-of-study row.
     */
    None(0), SelectYear(-1), SelectField(-2);

    SelectionMode(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
