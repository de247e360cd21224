/*
 * Notified with both the row view and its model when the profile title is tapped.
 */
package com.lanreza.kaman_android.rows;

public interface ProfileTitleListener {
    void onProfileTitleClicked(ProfileTitleRow row, ProfileTitleModel model);
}
