/*
 * Reports the outcome of sending one conversation message to Conversation listeners. Success sends
 * MessageSent with a ConversationUpdate pairing the server's returned conversation with the local
 * one. Failure sends MessageSentFailed pairing the local conversation with the error.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.images.ConversationUpdate;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelError;

class MessageSendCallback implements ResponseListener<ModelConversation>
{
    final ConversationRepository repository;
    /**
     * The local message, kept so either outcome can be matched to the item that was sent.
     */
    final ModelConversation conversation;

    MessageSendCallback(ConversationRepository repository, ModelConversation conversation)
    {
        this.repository = repository;
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(ModelConversation sConversation)
    {
        // Server copy first, local copy second.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,  MessageStatus.MessageSent.getValue(),
                new ConversationUpdate(sConversation,conversation));
    }

    @Override
    public void onError(ModelError error)
    {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,  MessageStatus.MessageSentFailed.getValue(),
                new ConversationUpdate(conversation,error));
    }
}
