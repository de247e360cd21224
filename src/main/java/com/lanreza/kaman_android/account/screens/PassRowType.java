/*
 * Tags the password form rows. Each value equals its position, so values()[value] returns that
 * row's constant.
 */
package com.lanreza.kaman_android.account.screens;

enum PassRowType {

    OldPass (0),
    NewPass (1),
    ConfirmPass (2),
    Submit_Button (3);

    int value;

    PassRowType (int pValue){
        this.value = pValue;
    }

    public int getValue(){
        return value;
    }
}
