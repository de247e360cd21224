/*
 * Stores the newly linked parent partner on the session user and announces it, or announces the
 * failure.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class ParentPartnerAddCallback implements ResponseListener<ModelUser.ModelUserPartner> {

    final UserSession session;

    ParentPartnerAddCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser.ModelUserPartner object) {
        // A session user must be present, because the partner is written onto it before listeners
        // are told.
        session.user.ParentPartner = object;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ParentPartnerAdded.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // On failure the session user is left unchanged and the error is sent as the payload.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ParentPartnerAddFailed.getValue(), error);
    }
}
