/*
 * Row data tied to the row_add_credit layout that holds an amount, a gift array and a listener
 * given at construction.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelGift;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class AddCreditRow2 extends RowHolder<AddCreditRow2> {
    public ModelGift[] gifts;
    public int amount;
    public AddCreditListener listener;

    public AddCreditRow2(int ID, int amount, ModelGift[] gifts, AddCreditListener listener) {
        super(ID, R.layout.row_add_credit);
        this.gifts = gifts;
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    public void copyFrom(AddCreditRow2 m) {
        this.amount = m.amount;
        this.gifts = m.gifts;
    }
}
