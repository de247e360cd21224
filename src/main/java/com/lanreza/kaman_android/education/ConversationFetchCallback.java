/*
 * Listens for the outcome of the conversation sync request that ConversationLocalLoader starts in
 * mode 0. Success needs no work here, because ConversationSyncTask stores the reply and broadcasts
 * it. A failure reaches Conversation listeners as SyncFailed, carrying the error.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelError;

class ConversationFetchCallback implements ResponseListener<ModelConversation[]>
{
    final ConversationLocalLoader loader;

    ConversationFetchCallback(ConversationLocalLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void onSuccess(ModelConversation[] conversations)
    {

    }

    @Override
    public void onError(ModelError error)
    {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation, MessageStatus.SyncFailed.getValue(), error);
    }
}
