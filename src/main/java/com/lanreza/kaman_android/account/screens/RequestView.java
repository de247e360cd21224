/*
 * Row codes for the recovery request screen; each code equals its ordinal, which onRowClick relies
 * on.
 */
package com.lanreza.kaman_android.account.screens;

enum RequestView {

    Default(0),
    TextView(1),
    Submit_btn(2);
    int code;

    RequestView(int c) {
        this.code = c;

    }
    public int getCode()
    {
        return code;
    }
}
