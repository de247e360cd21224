/*
 * Receives a page of conversations read from the local database and announces it to Conversation
 * listeners with a Local status. For page 0 it first also asks the server for messages newer than
 * the local ones. That request pairs a sync listener, which handles errors, with a save processor,
 * which stores the response.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.images.ConversationPage;
import com.lanreza.kaman_android.models.ModelConversation;

import java.util.List;
import java.util.Locale;

class ConversationLoadCallback implements ListCallback<ModelConversation> {
    final ConversationRepository owner;
    final int page, receiverId;

    ConversationLoadCallback(ConversationRepository owner, int page, int houseId) {
        this.owner = owner;
        this.page = page;
        this.receiverId = houseId;
    }

    @Override
    public void onItemsLoaded(List<ModelConversation> result) {
        if(page == 0) {
            // The repository sorts by id descending, so the first row is the newest local one;
            // with no rows the literal zero timestamp is sent, and a signed-out user goes into the
            // path as id 0.
            String timestamp = result.size() > 0 ? result.get(0).CreatedAt : "0000-00-00 00:00:00";
            // We have a messaging time point. Ask the server for all new messages
            // that come after the first message that's available in this device.
            String timestampText = String.format(Locale.US, "/conversation/%d/room/%d/timestamp/%s",
                    UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser().ID : 0, receiverId, timestamp);
            NetworkManager.getInstance().getWithListener(timestampText, ModelConversation[].class,
                    new ConversationSyncCallback(this), new ConversationSaveCallback(this));
        }

        // Every page is announced as Local, and for page 0 this happens after the sync request has
        // been issued.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Conversation,
                MessageStatus.Local.getValue(), ConversationPage.createAppend(result, page, receiverId));
    }
}
