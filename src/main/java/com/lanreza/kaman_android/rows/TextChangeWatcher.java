package com.lanreza.kaman_android.rows;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes every edit of the row's text to EditTextRow.setValue, which stores it in the model and
 * tells the listener.
 */
class TextChangeWatcher implements TextWatcher {
    final EditTextRow row;

    TextChangeWatcher(EditTextRow row) {
        this.row = row;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        row.setValue(s.toString());
    }
}
