/*
 * Defines a single callback fired with a transactions type row and its segment control row.
 */
package com.lanreza.kaman_android.rows.base;

import com.lanreza.kaman_android.rows.SegmentControlRow;
import com.lanreza.kaman_android.rows.TransactionsTypeRow;

public interface TransactionsTypeCallback {
    void onTransactionsTypeAction(TransactionsTypeRow row, SegmentControlRow segmentControlRow);
}
