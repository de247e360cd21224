/*
 * Relays the bank list reply to transaction listeners, sending the list on success and the error
 * on failure.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.models.ModelChargeList;
import com.lanreza.kaman_android.models.ModelError;

class BankListCallback implements ResponseListener<ModelChargeList> {

    final UserSession session;

    BankListCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelChargeList object) {
        // The reply arrives as a charge list model and is passed on unchanged as the bank list
        // payload.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.BanksFetched.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // Failure has its own event value, so listeners can tell it apart from a successful fetch.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.BankFetchedError.getValue(), error);
    }
}
