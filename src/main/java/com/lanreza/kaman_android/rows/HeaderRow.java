/*
 * Header row model whose text is localized once at construction and shown with the default header
 * layout.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class HeaderRow extends RowHolder<HeaderRow> {

    public String text;

    /**
     * Identifier -1 is passed to the base holder; the text is localized here, not at binding time.
     */
    public HeaderRow(String text) {
        super(-1, R.layout.row_default_header);
        this.text = Localizer.localize(text);
    }

    @Override
    public void copyFrom(HeaderRow object) {

    }
}
