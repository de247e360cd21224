/*
 * Applies a fetched device record to the offline device model. Errors leave that model as it was.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelError;

class DeviceCallback implements ResponseListener<ModelDevice> {

    final UserSession session;

    DeviceCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelDevice object) {
        // Hands the remote record to the offline device object, which applies its updates. No
        // listener event is sent.
        ModelDevice.getOfflineDevice().ApplyUpdatesFromRemoteDevice(object);
    }

    @Override
    public void onError(ModelError error) {
    }
}
