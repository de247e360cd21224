/*
 * Disabled text row model with identifier -1 whose text is localized at construction.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class SimpleTextRowModel extends RowHolder<SimpleTextRowModel> {

    public String text;
    public int textSize;

    /**
     * Uses 21 as the default textSize value.
     */
    public SimpleTextRowModel(String text) {
        super(-1, R.layout.row_simple_text);
        this.text = Localizer.localize(text);
        this.textSize = 21;
        enabled = false;
    }

    public SimpleTextRowModel(String text,int textSize) {
        super(-1, R.layout.row_simple_text);
        this.text = Localizer.localize(text);
        this.textSize = textSize;
        enabled = false;
    }


    /**
     * Copies only the text; textSize keeps this instance's value, so copying from a model of size
     * 30 leaves a size-21 row at 21.
     */
    @Override
    public void copyFrom(SimpleTextRowModel object) {
        text = object.text;
    }
}
