/*
 * Row model with a title and a subtitle; its protected constructor passes identifier 0 and layout
 * 0, and copyFrom transfers nothing.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.rows.base.RowHolder;

public class TitledRowModel extends RowHolder<TitledRowModel> {

    public String title;
    public String subtitle;

    @Override
    public void copyFrom(TitledRowModel object) {

    }

    protected TitledRowModel() {
        super(0, 0);
    }
}
