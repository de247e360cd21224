/*
 * Row data for the row_segment_control layout holding the selected index and a
 * TransactionsTypeCallback.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.base.TransactionsTypeCallback;

public class SegmentControlRow extends RowHolder<SegmentControlRow> {
    public TransactionsTypeCallback listener;
    public int selection = 0;

    public SegmentControlRow(int ID, int selection, TransactionsTypeCallback listener) {
        super(ID, R.layout.row_segment_control);
        this.listener = listener;
        this.selection = selection;
    }

    @Override
    public void copyFrom(SegmentControlRow m) {
    }
}
