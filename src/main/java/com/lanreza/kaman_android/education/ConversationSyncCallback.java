/*
 * Network listener paired with ConversationSaveCallback on the page-0 sync request. Success does
 * nothing here, because the save processor stores and announces the results. An error is passed on
 * to Conversation listeners with the SyncFailed status.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelError;

class ConversationSyncCallback implements ResponseListener<ModelConversation[]> {
    final ConversationLoadCallback parent;

    ConversationSyncCallback(ConversationLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ModelConversation[] result) {

    }

    @Override
    public void onError(ModelError error) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,
                MessageStatus.SyncFailed.getValue(), error);
    }
}
