/*
 * Row data for a conversation message where the caller picks the layout: each of the four static
 * factories passes one layout resource, and the message's ID becomes the row ID. Both the
 * constructor and copyFrom derive the message and a display sender string from the conversation,
 * so a copied row recomputes them rather than taking m's strings.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ConversationRow extends RowHolder<ConversationRow> {
    public ModelConversation conversation;
    public String message;
    public String sender;

    /**
     * The int parameter named ID is the layout resource, not the row ID; the row ID comes from
     * c.ID.
     */
    public ConversationRow(ModelConversation c, int ID) {
        super(c.ID, ID);
        this.conversation = c;
        this.message = Localizer.localize(c.Message);

        // A sender's full name wins over a device; with only a device the text is "Device: " plus
        // its ID, so ID 7 gives "Device: 7"; with neither it is empty.
        if (this.conversation.Sender != null) {
            this.sender = Localizer.localize(this.conversation.Sender.getFullname());
        } else if (this.conversation.SenderDevice != null) {
            this.sender = String.format("Device: %d", this.conversation.SenderDevice.ID);
        } else
            this.sender = "";

        // Sets the inherited enabled flag to false for every conversation row.
        this.enabled = false;
    }

    @Override
    public void copyFrom(ConversationRow m) {
        this.conversation = m.conversation;
        this.message = Localizer.localize(this.conversation.Message);

        if (this.conversation.Sender != null) {
            this.sender = Localizer.localize(this.conversation.Sender.getFullname());
        } else if (this.conversation.SenderDevice != null) {
            this.sender = String.format("Device: %d", this.conversation.SenderDevice.ID);
        } else
            this.sender = "";
    }

    public static ConversationRow teacherPostTitle(ModelConversation conversation) {
        return new ConversationRow(conversation, R.layout.row_teacher_post_title);
    }

    public static ConversationRow teacherPostContent(ModelConversation conversation) {
        return new ConversationRow(conversation, R.layout.row_teacher_post_content);
    }

    public static ConversationRow messageRight(ModelConversation conversation) {
        return new ConversationRow(conversation, R.layout.row_message_right);
    }

    public static ConversationRow messageLeft(ModelConversation conversation) {
        return new ConversationRow(conversation, R.layout.row_message_left);
    }
}
