package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

/**
 * Class to handle the result of an authentication request
 */
class AuthCallback implements ResponseListener<ModelUser> {
    final UserSession owner;

    AuthCallback(UserSession owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess(ModelUser response) {
        owner.user = response;
        //put the username back in the preferences
        AppPreferences.getInstance().setLastLoginUsername(owner.user.PhoneNumber);
        //set the new token as our access token
        if (response.AccessToken != null) {
            AppPreferences.getInstance().setAccessToken(response.AccessToken);
        }
        //if the server sent a device, apply its updates to the offline device
        if (response.Device != null) {
            ModelDevice offline = ModelDevice.getOfflineDevice();
            offline.ApplyUpdatesFromRemoteDevice(response.Device);
        }

        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.Authenticated.getValue(), response);
    }

    @Override
    public void onError(ModelError error) {
        owner.user = null;

        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.Failed.getValue(), error);
    }
}
