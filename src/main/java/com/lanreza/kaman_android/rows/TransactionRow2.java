/*
 * Row data for the row_transaction layout wrapping one transaction, with the inherited enabled
 * flag set to false.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelTransaction;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class TransactionRow2 extends RowHolder<TransactionRow2> {
    public ModelTransaction transaction;

    public TransactionRow2(int ID, ModelTransaction transaction) {
        super(ID, R.layout.row_transaction);
        this.transaction = transaction;
        this.enabled = false;
    }

    @Override
    public void copyFrom(TransactionRow2 m) {
        this.transaction = m.transaction;
    }
}
