/*
 * Numbers the rows of the profile settings page; each code equals its ordinal, which lets a row
 * number index values() directly.
 */
package com.lanreza.kaman_android.account.screens;

enum ProfileAction {
    Default(0),
    IncreaseBalance (1),
    ChangeUserInformation(2),
    ChangePassword(3),
    PaymentHistory(4),
    DownloadManagement(5),
    Exit_btn(6),
    GenderSelector(7),
    YearSelector(8),
    FieldSelector(9);


    int code;
    ProfileAction(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
