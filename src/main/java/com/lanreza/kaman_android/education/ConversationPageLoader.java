/*
 * Handles one more page of cached conversations and publishes it to Conversation listeners as a
 * prepend page. In mode 0 it also queries the server at prefix followed by a timestamp.
 * PageFetchCallback reports errors, and PageSyncTask stores the reply and broadcasts it.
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

class ConversationPageLoader implements ListCallback<ModelConversation>
{
    final ConversationRepository repository;
    final int mode;
    final String prefix;
    final int groupId;

    ConversationPageLoader(ConversationRepository repository, int mode, String prefix, int groupId)
    {
        this.repository = repository;
        this.mode = mode;
        this.prefix = prefix;
        this.groupId = groupId;
    }

    @Override
    public void onItemsLoaded(List<ModelConversation> modelConversations)
    {
        // mode 0 also syncs with the server
        if( mode == 0 )
        {
            String createdAt = "0000-00-00 00:00:00";
            if( modelConversations.size() > 0 )
            {
                // Unlike the local loader, this takes the timestamp from the last item, still
                // before the reversal below. For items A, B, C it uses C's CreatedAt.
                createdAt = modelConversations.get(modelConversations.size() - 1).CreatedAt;
            }

            // Joined with no separator, so prefix must already end where the timestamp belongs:
            // prefix P and timestamp T give PT.
            String path = String.format("%s%s",prefix,createdAt);
            NetworkManager.getInstance().getWithListener(path,ModelConversation[].class,
                    new PageFetchCallback(this),new PageSyncTask(this));
        }

        // In-place reversal after the path is built; the prepend page holds the reverse of the
        // query order.
        Collections.reverse(modelConversations);
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation, MessageStatus.Local.getValue(),
                ConversationPage.createPrepend(modelConversations,mode,groupId));
    }
}
