/*
 * Row ids for the password-code screen; each constant's value equals its ordinal.
 */
package com.lanreza.kaman_android.account.screens;

enum PasswordRowId {
    Default(0),
    TextView(1),
    Submit_btn(2);

    int value;

    PasswordRowId(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }
}
