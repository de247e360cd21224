/*
 * Pairs the title row and the content row built from one conversation, so the teacher profile list
 * can place, find and drop both together. insertInto puts the pair at the head of a section and
 * appendTo puts it at the end.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.rows.ConversationRow;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class ConversationRows {

    final TeacherProfileFragment owner;
    public ConversationRow firstRow;
    public ConversationRow secondRow;

    public ConversationRows(TeacherProfileFragment owner, ModelConversation conversation) {
        this.owner = owner;
        firstRow = ConversationRow.teacherPostTitle(conversation);
        secondRow = ConversationRow.teacherPostContent(conversation);
    }

    /**
     * Puts the pair at positions 1 and 2, after the header row at 0. Calling it for A and then for
     * B leaves B's rows above A's.
     */
    public ConversationRows insertInto(ArrayList<RowHolder> slice) {
        slice.add(1, firstRow);
        slice.add(2, secondRow);
        return this;
    }

    public ConversationRows appendTo(ArrayList<RowHolder> slice) {
        slice.add(firstRow);
        slice.add(secondRow);
        return this;
    }
}
