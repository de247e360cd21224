/*
 * Applies an updated profile to the session and announces the change to authentication listeners.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class ProfileUpdateCallback implements ResponseListener<ModelUser> {

    final UserSession session;

    ProfileUpdateCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser user) {
        // When a session user already exists, the returned fields are applied to that same object
        // rather than replacing it. When there is none, the returned user becomes the session
        // user.
        if (session.user != null) {
            session.user.UpdateFromRemote(user);
        } else {
            session.user = user;
        }
        // Listeners get the returned user, not the session object it was applied to.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ProfileUpdated.getValue(), user);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error and leaves the session user as it was.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ProfileUpdateFailed.getValue(), error);
    }
}
