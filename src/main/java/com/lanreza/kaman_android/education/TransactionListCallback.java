/*
 * Relays a transaction list or its error to transaction listeners.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelTransaction;

class TransactionListCallback implements ResponseListener<ModelTransaction[]> {

    final UserSession session;

    TransactionListCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelTransaction[] transactions) {
        // The array is sent as one payload under the fetched-transactions value, and an empty
        // array is passed on as well.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.FetchedTransactions.getValue(), transactions);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error under the wallet fetch-failed value, and nothing in the session
        // changes.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Transactions, WalletEvent.FetchFailed.getValue(), error);
    }
}
