/*
 * Stores the server's sync response and announces what changed. process upserts every returned
 * conversation into the conversations table and sorts them into new and updated lists. onComplete
 * then sends those lists to Conversation listeners as a Synced prepend page for the parent's
 * receiver id.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.images.ConversationPage;
import com.lanreza.kaman_android.models.ModelConversation;

import java.util.ArrayList;

class ConversationSaveCallback implements ResponseProcessor<ModelConversation[]> {
    ArrayList<ModelConversation> newConversations;
    ArrayList<ModelConversation> updatedConversations;

    final ConversationLoadCallback parent;

    ConversationSaveCallback(ConversationLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public ModelConversation[] process(ModelConversation[] response) {
        // Fresh lists are made on each call; onComplete reads them, so process must run first or
        // both fields are still null.
        newConversations = new ArrayList<>();
        updatedConversations = new ArrayList<>();
        DatabaseManager.getInstance().upsertAllBlocking("conversations", null, response, newConversations, updatedConversations);
        return response;
    }

    @Override
    public void onComplete() {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,
                MessageStatus.Synced.getValue(), ConversationPage.createPrependPair(newConversations,
                        updatedConversations, parent.receiverId));
    }
}
