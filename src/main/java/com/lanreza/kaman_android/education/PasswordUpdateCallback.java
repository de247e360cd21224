/*
 * Reports the result of a password change to authentication listeners and leaves the session
 * unchanged.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class PasswordUpdateCallback implements ResponseListener<ModelUser> {

    final UserSession session;

    PasswordUpdateCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser user) {
        // The returned user goes out as the payload but is not stored in the session.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.PasswordUpdated.getValue(), user);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error as the payload under its own event value.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.PasswordUpdateFailed.getValue(), error);
    }
}
