/*
 * Enumerates the kinds of login screen rows. Each value equals its declaration position and is
 * read through getValue.
 */
package com.lanreza.kaman_android.account.screens;

enum LoginItemType {

    Default (0),
    RegisterNow (1),
    UsernameText (2),
    PasswordText (3),
    SignIn (4),
    ForgotPassword (5),
    GenderSelector (6),
    YearSelector (7),
    FieldSelector (8);

    int value;

    LoginItemType(int pValue){
        this.value = pValue;
    }

    public int getValue(){
        return value;
    }

}
