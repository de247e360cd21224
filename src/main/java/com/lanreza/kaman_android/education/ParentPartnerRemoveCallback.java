/*
 * Clears the parent partner from the session user once the server confirms the removal, then tells
 * authentication listeners. Failures are only reported.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelSuccessVerb;

class ParentPartnerRemoveCallback implements ResponseListener<ModelSuccessVerb> {

    final UserSession session;

    ParentPartnerRemoveCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelSuccessVerb object) {
        // A session user must be present. The partner is cleared before the event goes out, so
        // listeners already see no partner.
        session.user.ParentPartner = null;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ParentPartnerRemoved.getValue(), null);
    }

    @Override
    public void onError(ModelError error) {
        // On failure the error is the payload and the partner stays in place.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.ParentPartnerRemoveFailed.getValue(), error);
    }
}
