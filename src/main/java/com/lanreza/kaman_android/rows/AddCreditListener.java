/*
 * Callback through which a credit row reports the chosen item and its position.
 */
package com.lanreza.kaman_android.rows;

public interface AddCreditListener {
    void onCreditSelected(AddCreditRow row, AddCreditRow2 object, int position);
}
