/*
 * Click handler that sends the status's phone number to the row listener; it does nothing without
 * a listener, and status must be set whenever a listener is.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class SubmittedPhoneStatusClickListener implements View.OnClickListener {

    final SubmittedPhoneStatusRow row;

    SubmittedPhoneStatusClickListener(SubmittedPhoneStatusRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (row.row.listener != null) {
            row.row.listener.onPhoneNumberClicked(row.row.status.PhoneNumber);
        }
    }
}
