/*
 * Row data for the row_button layout holding one label, localized once in the constructor.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ButtonRow2 extends RowHolder<ButtonRow2> {
    public String label;

    public ButtonRow2(int ID, String label) {
        super(ID, R.layout.row_button);
        this.label = Localizer.localize(label);
    }

    @Override
    public void copyFrom(ButtonRow2 m) {
        this.label = m.label;
    }
}
