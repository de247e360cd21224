/*
 * Receives the local path of a picked image, stores it on the edit-profile fragment, decodes it
 * into the avatar row's bitmap and moves the row to the Send state so it can be uploaded.
 * EditProfileFragment.onChoose installs it as the activity's text callback.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.BitmapFactory;

import com.lanreza.kaman_android.activity.toolbox.TextCallback;
import com.lanreza.kaman_android.rows.UploadAvatarState;

class AvatarPickerListener implements TextCallback {
    final EditProfileFragment fragment;

    AvatarPickerListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextReceived(String localImageUri) {
        fragment.avatarPath = localImageUri;
        // A null path means no image came back, so the fragment's avatarPath stays null and the
        // row keeps its old bitmap and state.
        if (fragment.avatarPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            fragment.avatarRow.avatar = BitmapFactory.decodeFile(localImageUri, options);
            fragment.avatarRow.state = UploadAvatarState.Send;
            // Only a row with a bound view is redrawn; otherwise just its data changes.
            if (fragment.avatarRow.isAttached())
                fragment.avatarRow.getView().refresh();
        }
    }
}
