/*
 * Handles the required-update dialog. The positive button opens the version's update URL with
 * ACTION_VIEW, and every other button finishes MainActivity instead of letting the user continue.
 */
package com.lanreza.kaman_android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanreza.kaman_android.models.ModelAppVersion;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdateCallback owner;
    final ModelAppVersion version;

    UpdateCancelClickListener(AppUpdateCallback ownerCallback, ModelAppVersion v) {
        this.owner = ownerCallback;
        this.version = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(version.UpdateURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(intent);
        } else
            owner.activity.finish();
    }
}
