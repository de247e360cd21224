/*
 * Handles the server reply for a page sync. process upserts the conversations into the
 * conversations table and sorts them into new and updated lists. onComplete broadcasts both lists
 * as a Synced replace pair for the loader's group, whereas ConversationSyncTask sends an append
 * pair.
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

class PageSyncTask implements ResponseProcessor<ModelConversation[]>
{
    final ConversationPageLoader loader;
    /**
     * Created afresh in each process call; onComplete relies on process having run first.
     */
    ArrayList<ModelConversation> newConversations;
    ArrayList<ModelConversation> updatedConversations;

    PageSyncTask(ConversationPageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public ModelConversation[] process(ModelConversation[] conversations)
    {
        newConversations = new ArrayList<>();
        updatedConversations = new ArrayList<>();
        DatabaseManager.getInstance().upsertAllBlocking("conversations",null,conversations,
                newConversations,updatedConversations);
        return conversations;
    }

    @Override
    public void onComplete()
    {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,  MessageStatus.Synced.getValue(),
                ConversationPage.createReplacePair(newConversations, updatedConversations, loader.groupId));
    }
}
