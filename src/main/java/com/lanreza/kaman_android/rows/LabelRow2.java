/*
 * Disabled label row model with a caller-chosen identifier; its text is stored as given without
 * localization, and copyFrom copies only that text.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class LabelRow2 extends RowHolder<LabelRow2> {

    public String text;

    public LabelRow2(int identifier, String text) {
        super(identifier, R.layout.row_label);
        this.text = text;
        enabled = false;
    }

    @Override
    public void copyFrom(LabelRow2 object) {
        text = object.text;
    }
}
