/*
 * Text row data with ID and layout both 0; the protected constructor lets only subclasses and this
 * package create it.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.rows.base.RowHolder;

public class TextRow extends RowHolder<TextRow> {
    public String text;

    protected TextRow() {
        super(0, 0);
    }

    @Override
    public void copyFrom(TextRow m) {
        this.text = m.text;
    }
}
