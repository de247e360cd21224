/*
 * Callback for a text change in an edit-text row, given the row and its data.
 */
package com.lanreza.kaman_android.rows;

public interface EditTextListener {
    void onTextChanged(EditTextRow r, EditTextRowData m);
}
