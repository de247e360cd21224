/*
 * Receives conversations read from the local database and publishes them to Conversation listeners
 * as a replace page. In mode 0 it also asks the server for the group's conversations from a
 * timestamp. That request pairs ConversationFetchCallback, which reports errors, with
 * ConversationSyncTask, which stores the reply and broadcasts what changed.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.images.ConversationPage;
import com.lanreza.kaman_android.models.ModelConversation;

import java.util.Collections;
import java.util.List;

class ConversationLocalLoader implements ListCallback<ModelConversation>
{
    final ConversationRepository repository;
    final int mode;
    final int groupId;

    ConversationLocalLoader(ConversationRepository repository, int mode, int groupId)
    {
        this.repository = repository;
        this.mode = mode;
        this.groupId = groupId;
    }

    @Override
    public void onItemsLoaded(List<ModelConversation> modelConversations)
    {
        // mode 0 also syncs with the server
        if( mode == 0 )
        {
            // Placeholder timestamp, so the path still has a timestamp segment when the local list
            // is empty.
            String createdAt = "0000-00-00 00:00:00";
            if( modelConversations.size() > 0 )
            {
                // Read before the list is reversed below, so the timestamp comes from the head of
                // the list as the database delivered it.
                createdAt = modelConversations.get(0).CreatedAt;
            }

            String path = String.format("/conversation/%d/global/%d/timestamp/%s",
                    UserSession.getInstance().getUser().ID,groupId,createdAt);
            NetworkManager.getInstance().getWithListener(path,ModelConversation[].class,
                    new ConversationFetchCallback(this),new ConversationSyncTask(this));
        }

        // Reverses in place after the path is built, so listeners get the opposite order to the
        // query.
        Collections.reverse(modelConversations);
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation, MessageStatus.Local.getValue(),
                ConversationPage.createReplace(modelConversations,mode,groupId));
    }
}
