/*
 * Click handler for the avatar row's action button that acts on the row data's current state.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;

class UploadAvatarSendClickListener implements View.OnClickListener {
    final UploadAvatarRow row;

    UploadAvatarSendClickListener(UploadAvatarRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (this.row.row.listener != null) {
            // In Send it calls onSend, then relabels the button with a fixed localized string and
            // disables it; in Choose it calls onChoose; in Waiting nothing happens, and this
            // handler never changes the state itself.
            if (this.row.row.state == UploadAvatarState.Send) {
                this.row.row.listener.onSend();

                this.row.actionButton.setText(Localizer.localize("در حال ارسال"));
                this.row.actionButton.setEnabled(false);
            } else if (this.row.row.state == UploadAvatarState.Choose) {
                this.row.row.listener.onChoose();
            }
        }
    }
}
