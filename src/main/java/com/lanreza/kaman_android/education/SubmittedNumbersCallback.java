/*
 * Passes the fetched array of submitted phone number statuses to authentication listeners.
 * Failures produce no event.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelSubmittedPhoneNumberStatus;

class SubmittedNumbersCallback implements ResponseListener<ModelSubmittedPhoneNumberStatus[]> {

    final UserSession session;

    SubmittedNumbersCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelSubmittedPhoneNumberStatus[] object) {
        // The whole array is sent as one payload, and an empty array is passed on the same way as
        // a full one.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.FetchedSubmittedNumbers.getValue(), object);
    }

    /**
     * There is no failure event here, so listeners waiting for the list get no reply when the
     * fetch fails.
     */
    @Override
    public void onError(ModelError error) {
    }
}
