/*
 * Reports the outcome of a change to a conversation. Success carries the original and the updated
 * item; failure carries one item in both fields plus the error.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelError;

public class ConversationUpdate {
    public ModelConversation conversation;
    public ModelConversation updatedConversation;
    public ModelError error;

    public ConversationUpdate(ModelConversation conversation, ModelConversation updatedConversation) {
        this.conversation = conversation;
        this.updatedConversation = updatedConversation;
    }

    /**
     * Marks the passed item itself as failed and no longer sending, so every holder of that object
     * sees the change. The success constructor leaves error null.
     */
    public ConversationUpdate(ModelConversation item, ModelError error) {
        item.isFailed = true;
        item.isSending = false;

        updatedConversation = item;
        conversation = item;

        this.error = error;
    }
}
