/*
 * Stores a fetched user as the session user and saves the login name, access token and device
 * state. A failed fetch clears the session user.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class UserFetchCallback implements ResponseListener<ModelUser> {

    final UserSession session;

    UserFetchCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser object) {
        session.user = object;
        // Saves the user's phone number as the last login name. This runs after the user is
        // stored, so it reads from the new session user.
        AppPreferences.getInstance().setLastLoginUsername(session.user.PhoneNumber);
        // The saved token is replaced only when the reply carries one, so a reply without a token
        // keeps the token already stored.
        if (object.AccessToken != null) {
            AppPreferences.getInstance().setAccessToken(object.AccessToken);
        }
        if (object.Device != null) {
            ModelDevice.getOfflineDevice().ApplyUpdatesFromRemoteDevice(object.Device);
        }
    }

    @Override
    public void onError(ModelError error) {
        // Any error leaves the session with no user, and no event is sent.
        session.user = null;
    }
}
