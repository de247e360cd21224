/*
 * Click handler that calls the avatar row listener's onChoose whatever the current state, and does
 * nothing without a listener.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class UploadAvatarChooseClickListener implements View.OnClickListener {
    final UploadAvatarRow row;

    UploadAvatarChooseClickListener(UploadAvatarRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (this.row.row.listener != null) {
            this.row.row.listener.onChoose();
        }
    }
}
