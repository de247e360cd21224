/*
 * Reports the status of a submitted phone number to authentication listeners, or the error if the
 * submission fails.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelSubmittedPhoneNumberStatus;

class SubmitNumberCallback implements ResponseListener<ModelSubmittedPhoneNumberStatus> {

    final UserSession session;

    SubmitNumberCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelSubmittedPhoneNumberStatus success) {
        // The status model is sent unchanged under the submit-number value, and nothing is stored
        // in the session.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.SubmitNumber.getValue(), success);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error under its own value, so listeners can separate it from a
        // successful submission.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.SubmitNumberFailed.getValue(), error);
    }
}
