/*
 * Identifies login form rows by code. Each code equals the constant's ordinal, which LoginFragment
 * relies on when mapping clicks back.
 */
package com.lanreza.kaman_android.form;

/**
 * Row identifiers of the login form.
 */
enum LoginField
{
    Register(0),
    username(1),
    password(2),
    submit_btn(3),
    RememberPassWord(4),
    WithoutRegister(5),
    ;


private int code;

    LoginField(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
