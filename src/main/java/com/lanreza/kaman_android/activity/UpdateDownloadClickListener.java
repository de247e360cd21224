/*
 * Handles the optional-update dialog. The positive button opens the version's update URL with
 * ACTION_VIEW, and every other button does nothing, so MainActivity keeps running.
 */
package com.lanreza.kaman_android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanreza.kaman_android.models.ModelAppVersion;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    final AppUpdateCallback owner;
    final ModelAppVersion version;

    UpdateDownloadClickListener(AppUpdateCallback owner, ModelAppVersion v) {
        this.owner = owner;
        this.version = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; unlike the required-update listener, no clear-top flag is
        // set here.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(version.UpdateURL));
            owner.activity.startActivity(intent);
        }
    }
}
