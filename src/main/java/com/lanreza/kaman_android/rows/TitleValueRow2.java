/*
 * Row data for the row_titlevalue layout holding a title and a value, neither passed through
 * Localizer.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class TitleValueRow2 extends RowHolder<TitleValueRow2> {
    public String title;
    public String value;

    public TitleValueRow2(int ID, String title, String value) {
        super(ID, R.layout.row_titlevalue);
        this.title = title;
        this.value = value;
    }

    @Override
    public void copyFrom(TitleValueRow2 m) {
    }
}
