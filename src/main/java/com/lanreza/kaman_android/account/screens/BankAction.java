/*
 * Four constants carrying fixed ints 0 to 3, which getValue returns.
 */
package com.lanreza.kaman_android.account.screens;

enum BankAction {
    Default(0),
    AddCreditEvent(1),
    SelectBank(2),
    GoToBank(3);

    int value;

    BankAction(int val) {
        this.value = val;
    }

    public int getValue() {
        return this.value;
    }
}
