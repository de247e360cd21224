/*
 * Tells purchase listeners whether a purchase succeeded, passing on the server's success reply or
 * the error.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.PurchaseEvent;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelSuccessVerb;

class PurchaseCallback implements ResponseListener<ModelSuccessVerb> {

    final UserSession session;

    PurchaseCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelSuccessVerb object) {
        // The success reply is sent as it arrived, and no session or purchase state is changed
        // here.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Purchases, PurchaseEvent.Purchased.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // Failure sends the error under its own purchase-failed value.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Purchases, PurchaseEvent.PurchaseFailed.getValue(), error);
    }
}
