/*
 * Takes a file path picked for a conversation, sends the file through ConversationRepository to
 * the fragment's teacher room or peer user, and adds it right away as the user's own message in
 * section 0.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.activity.toolbox.TextCallback;
import com.lanreza.kaman_android.education.ConversationRepository;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.rows.ConversationRow;

import java.io.File;
import java.util.ArrayList;

class ConversationFileListener implements TextCallback {
    final ConversationFragment fragment;

    ConversationFileListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextReceived(String path) {
        // A null path or a path to a file that doesn't exist is ignored.
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                ConversationRow row;
                ModelConversation message = null;
                if (this.fragment.teacher != null) {
                    message = ConversationRepository.getInstance().sendFileMessage(file, this.fragment.teacher.ID, true);
                } else {
                    message = ConversationRepository.getInstance().sendFileMessage(file, this.fragment.peerUserId, false);
                }
                ConversationFragment conversationFragment = this.fragment;
                // This decrements the same tempIdCounter that onSend uses, so every locally sent
                // message gets a fresh negative ID (-1, -2, …) to use as its rowsById key.
                int i = conversationFragment.tempIdCounter - 1;
                conversationFragment.tempIdCounter = i;
                message.ID = i;
                row = ConversationRow.messageRight(message);
                this.fragment.rowsById.put(message.ID, row);
                ((ArrayList) this.fragment.getSections().get(0)).add(row);
                this.fragment.refreshSections();
            }
        }
    }
}
