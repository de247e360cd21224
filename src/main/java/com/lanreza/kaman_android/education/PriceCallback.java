/*
 * Relays a price lookup to purchase listeners, sending the price model on success or the error on
 * failure. No state is kept here.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.PurchaseEvent;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelPrice;

class PriceCallback implements ResponseListener<ModelPrice> {

    final UserSession session;

    PriceCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelPrice object) {
        // The price model is sent unchanged under the price-fetched value.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Purchases, PurchaseEvent.PriceFetched.getValue(), object);
    }

    @Override
    public void onError(ModelError error) {
        // Both outcomes go through the purchases feature and are told apart only by their event
        // values.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Purchases, PurchaseEvent.PriceFetchFailed.getValue(), error);
    }
}
