package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class EditTextRowData extends RowHolder<EditTextRowData> {
    public String label = null;
    public String text = null;
    public String value;
    public EditTextType type;
    public EditTextListener listener = null;

    /**
     * Label and text are localized once, at construction.
     */
    public EditTextRowData(int ID, String label, String text, EditTextType type, EditTextListener listener) {
        super(ID, R.layout.row_editetext);
        this.label = Localizer.localize(label);
        this.type = type;
        this.text = Localizer.localize(text);
        this.listener = listener;
    }

    /**
     * Copies the already-localized label and text without localizing them again. It also takes the
     * source's listener.
     */
    @Override
    public void copyFrom(EditTextRowData m) {
        this.label = m.label;
        this.type = m.type;
        this.text = m.text;
        this.listener = m.listener;
    }
}
