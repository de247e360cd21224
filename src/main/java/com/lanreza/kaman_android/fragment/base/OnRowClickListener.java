/*
 * Receives taps and long presses on section rows; onRowLongClick returns whether the press was
 * handled.
 */
package com.lanreza.kaman_android.fragment.base;

import android.view.View;

import com.lanreza.kaman_android.rows.base.RowHolder;

public interface OnRowClickListener {

    void onRowClick(RowHolder row, View target, int groupPosition, int childPosition);

    boolean onRowLongClick(RowHolder row, View target, int groupPosition, int childPosition);

}
