/*
 * Row codes for the password reset screen; each equals its ordinal, so values()[code] gives back
 * the constant.
 */
package com.lanreza.kaman_android.account.screens;

enum ResetView {

    Default(0),
    NewPass(1),
    ConfirmPass(2),
    Submit_Button(3);
    int code;

    private ResetView(int c) {
        this.code=c;
    }
    public int getCode()
    {
        return code;
    }
}
