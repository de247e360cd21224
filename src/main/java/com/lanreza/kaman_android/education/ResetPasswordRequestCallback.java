/*
 * Reports the request step of a password reset to authentication listeners.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelPassword;

class ResetPasswordRequestCallback implements ResponseListener<ModelPassword> {

    final UserSession session;

    ResetPasswordRequestCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelPassword object) {
        // Success sends the password model under the reset-request value.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ResetPasswordRequest.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // Uses the same failure value as the check and success steps, so listeners can't tell from
        // the value which step failed.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ResetPasswordFailed.getValue(), error);
    }
}
