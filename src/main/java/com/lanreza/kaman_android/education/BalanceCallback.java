/*
 * Turns the balance reply into transaction events, and on one error code also ends the signed-in
 * session.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.models.ModelBalance;
import com.lanreza.kaman_android.models.ModelError;

class BalanceCallback implements ResponseListener<ModelBalance> {

    final UserSession session;

    BalanceCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelBalance object) {
        // The balance model is passed on unchanged to transaction listeners.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.BalanceFetched.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // Error code 1012 clears the session user, while other codes keep it. The SignedOut
        // event is sent only for that code.
        if (error.Wrapper.Code == 1012) {
            session.user = null;
        }
        // The failure event is sent for every error code. Because the user is cleared above first,
        // listeners of this event already see no session user when the code is 1012.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.BalanceFetchFailed.getValue(), error);
        // SignedOut follows the failure event, so transaction listeners hear about the failure
        // before authentication listeners hear about the sign-out.
        if (error.Wrapper.Code == 1012) {
            ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.SignedOut.getValue(), null);
        }
    }
}
