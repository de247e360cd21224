/*
 * Handles the reply to an avatar change by telling authentication listeners whether it worked, and
 * on success drops that user's cached avatar.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;

class AvatarUpdateCallback implements ResponseListener<ModelUser> {

    final UserSession session;

    AvatarUpdateCallback(UserSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(ModelUser user) {
        // Listeners are told before the cached avatar is removed, and the event carries no
        // payload.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.AvatarUpdated.getValue(), null);
        MediaCache.getInstance().removeAvatar(user.ID);
    }

    @Override
    public void onError(ModelError error) {
        // On failure the error object is the payload and the avatar cache is left alone.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication, AccountEvent.AvatarUpdateFailed.getValue(), error);
    }
}
