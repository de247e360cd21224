package com.lanreza.kaman_android.rows;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-reads the amount after every edit: the price labels are updated, the amount is stored as the
 * row's position and the listener is told. A text that does not parse counts as 0.
 */
class AmountWatcher implements TextWatcher {
    final AddCreditRow row;

    AmountWatcher(AddCreditRow row) {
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
        row.updatePriceLabels();
        row.row.amount = row.amount;
        if (row.row.listener != null) {
            row.row.listener.onCreditSelected(row, row.row, row.amount);
        }
    }
}
