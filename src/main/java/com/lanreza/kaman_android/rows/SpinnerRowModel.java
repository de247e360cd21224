/*
 * Row model for the spinner layout that carries only its identifier and has no state for copyFrom
 * to transfer.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class SpinnerRowModel extends RowHolder<SpinnerRowModel> {


    public SpinnerRowModel(int identifier) {
        super(identifier, R.layout.row_spinner);
    }

    @Override
    public void copyFrom(SpinnerRowModel object) {
    }
}
