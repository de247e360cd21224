/*
 * Fixed profile field positions; each constant carries an index from 0 to 9 that getIndex returns.
 */
package com.lanreza.kaman_android.account.screens;

enum UserField {
    FirstName(0),
    LastName(1),
    BirthDay(2),
    Province(3),
    City(4),
    Gender(5),
    StudyYear(6),
    StudyField(7),
    ExamsStart(8),
    GlobalMessage(9);

    int index;

    private UserField(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
