/*
 * Reports a registration result through the registration feature. The registered user is not
 * stored in the session here.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.RegistrationEvent;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class RegisterCallback implements ResponseListener<ModelUser> {

    final UserSession session;

    RegisterCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser user) {
        // The new user goes out as the payload, so listeners decide what to do with it.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Registration, RegistrationEvent.Registered.getValue(), user);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error under the register-failed value of the same feature.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Registration, RegistrationEvent.RegisterFailed.getValue(), error);
    }
}
