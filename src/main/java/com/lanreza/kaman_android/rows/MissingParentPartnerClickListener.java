/*
 * Click handler that reads the row's input field and submits its current text to the model's
 * listener, doing nothing when no listener is set.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class MissingParentPartnerClickListener implements View.OnClickListener {

    final MissingParentPartnerRow row;

    MissingParentPartnerClickListener(MissingParentPartnerRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {

        if (row.row.listener != null) {
            row.row.listener.onSubmit(row.inputField.getText().toString());
        }
    }
}
