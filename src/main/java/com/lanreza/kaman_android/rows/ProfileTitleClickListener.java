/*
 * Click handler that passes the row view and its model to the profile title listener, skipping the
 * call when the weak reference is missing or already cleared.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class ProfileTitleClickListener implements View.OnClickListener {

    final ProfileTitleRow row;

    ProfileTitleClickListener(ProfileTitleRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (row.row.listenerRef != null && row.row.listenerRef.get() != null) {
            row.row.listenerRef.get().onProfileTitleClicked(row, row.row);
        }
    }
}
