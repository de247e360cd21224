/*
 * Click handler that forwards a tap on the parent partner row to the model's listener, if one is
 * set.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class ParentPartnerClickListener implements View.OnClickListener {

    final ParentPartnerRow row;

    ParentPartnerClickListener(ParentPartnerRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {

        if (row.row.listener != null) {
            row.row.listener.onPartnerClicked();
        }
    }
}
