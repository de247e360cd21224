/*
 * Pairs each registration form field with an integer code that equals its declaration position,
 * returned by getCode.
 */
package com.lanreza.kaman_android.account.screens;

enum FormField {


    UserName(0),
    Password(1),
    ConfirmPassword(2),
    Name(3),
    LastName(4),
    EmailField(5),
    Birthday(6),
    Province(7),
    City(8),
    Gender(9),
    StudyYear(10),
    StudyField(11),
    ExamsStart(12);

    private int code;

    private FormField(int c) {
        code = c;
    }

    public int getCode() {
        return code;
    }
}
