/*
 * Shows one conversation as a single list section with a message box in the footer: a teacher's
 * room when teacher is set, otherwise a private chat with peerUserId. Loads go through
 * ConversationRepository and come back as Conversation events in onEvent, which fills, extends or
 * patches section 0 and keeps rowsById mapping message IDs to rows. Sent text and files appear at
 * once under temporary negative IDs. A message service bound in onPrepareList and unbound in
 * onReleaseList pushes JSON to onTextSelected, which reloads when a message targets this
 * conversation.
 */
package com.lanreza.kaman_android.screens;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.ActionBarCallback;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ConnectionState;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.education.ConversationRepository;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.images.ConversationPage;
import com.lanreza.kaman_android.images.ConversationUpdate;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelMessageServiceEvent;
import com.lanreza.kaman_android.models.ModelUserTeacher;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.ConversationRow;
import com.lanreza.kaman_android.rows.SendMessageListener;
import com.lanreza.kaman_android.rows.SendMessageView;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ConversationFragment extends SectionListFragment implements SwipeRefreshLayout.OnRefreshListener, ActionBarCallback, TitleSource, ActionListener, SendMessageListener {
    protected SendMessageView messageView;
    public ModelUserTeacher teacher;
    /**
     * This starts at 0 and is decremented before each use, giving local messages IDs -1, -2, …;
     * ConversationFileListener decrements it too, so the two paths don't collide.
     */
    int tempIdCounter;
    public int peerUserId;
    /**
     * Maps message ID to row so later events can patch or remove rows; it is rebuilt in
     * onBeforeAdapter and cleared whenever a page at position 0 arrives.
     */
    protected HashMap<Integer, ConversationRow> rowsById;
    private String title;
    /**
     * This is the page counter passed to the load calls: onRefresh resets it to 0, and each click
     * on a row whose startIndex is 1 raises it by one.
     */
    private int unreadCount = 0;

    @Override
    public String getLabel() {
        return "Conversations" + (this.teacher != null ? " Room " + this.teacher.getFullName() : "");
    }

    @Override
    public void onPageShown(boolean resumed) {
        this.scrollToTopEnabled = true;
        ListenerRegistry.getInstance().addListener(FeatureType.Conversation, this);
        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
        // The title is kept so that onRecordSelected can put it back after showing the connecting
        // status.
        this.title = getTitleText();
        onRefresh();
        getToolboxActivity().updateActionBar(this, resumed);
        getToolboxActivity().setRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Conversation, this);
    }

    @Override
    public void onBeforeAdapter() {
        this.rowsById = new HashMap<>();
    }

    @Override
    public void onRestoreState(Bundle item) {
    }

    @Override
    public void onLoadState(Bundle item) {
    }

    @Override
    public void onPrepareList(LayoutInflater layoutInflater) {
        this.messageView = (SendMessageView) getLayoutInflater(null).inflate(R.layout.view_send_message, this.listLayout.getFooterViewParent(), false);
        this.messageView.initViews();
        this.messageView.setRow(null);
        this.messageView.refresh();
        this.messageView.setMessageListener(this);
        this.listLayout.addFooterView(this.messageView);
        this.listLayout.setHeaderView(null, 0);
        this.listLayout.enableStackFromBottom();
        // The channel name picks the conversation on the message service. In a private chat the
        // larger user ID goes first, so both sides get the same name: users 42 and 7 both bind to
        // "user:42.user:7". Without a login, the offline device ID is paired with the peer's ID.
        String name = null;
        if (this.teacher != null) {
            name = String.format("global:%d", this.teacher.ID);
        } else if (UserSession.getInstance().isLoggedIn()) {
            int largerId = Math.max(UserSession.getInstance().getUser().ID, this.peerUserId);
            int smallerId = Math.min(UserSession.getInstance().getUser().ID, this.peerUserId);
            name = String.format("user:%d.user:%d", largerId, smallerId);
        } else {
            name = String.format("device:%d.user:%d", ModelDevice.getOfflineDevice().ID, this.peerUserId);
        }
        getToolboxActivity().bindMessageService(this, name);
    }

    @Override
    public void onReleaseList() {
        getToolboxActivity().unbindMessageService();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int position) {
        // Only rows whose startIndex is 1 react, and the counter is raised before the load, so the
        // first click asks for 1.
        if (row != null && row.startIndex == 1) {
            if (this.teacher != null) {
                this.unreadCount++;
                ConversationRepository.getInstance().loadGlobalConversations(this.teacher.ID, this.unreadCount);
                return;
            }
            this.unreadCount++;
            ConversationRepository.getInstance().loadPrivateConversations(this.peerUserId, this.unreadCount);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 requests the first page again; in onEvent, a page at position 0 replaces
        // the whole section.
        this.unreadCount = 0;
        if (this.teacher != null) {
            ConversationRepository.getInstance().loadGlobalConversations(this.teacher.ID, this.unreadCount);
        } else {
            ConversationRepository.getInstance().loadPrivateConversations(this.peerUserId, this.unreadCount);
        }
    }

    @Override
    public void onSend(String content) {
        // Text that is empty or only whitespace is not sent.
        if (!content.trim().isEmpty()) {
            ModelConversation conversation = null;
            if (this.teacher != null) {
                conversation = ConversationRepository.getInstance().sendMessage(content, this.teacher.ID, true);
            } else {
                conversation = ConversationRepository.getInstance().sendMessage(content, this.peerUserId, false);
            }
            ModelConversation conversation2 = conversation;
            ModelConversation conversation3 = conversation;
            // The returned message gets a temporary negative ID, so it can be keyed in rowsById
            // and shown at once at the end of section 0.
            int i = this.tempIdCounter - 1;
            this.tempIdCounter = i;
            conversation2.ID = i;
            ConversationRow row = ConversationRow.messageRight(conversation3);
            this.rowsById.put(conversation.ID, row);
            ((ArrayList) getSections().get(0)).add(row);
            refreshSections();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling the message box installs a ConversationFileListener as the activity's text
        // callback, so the next path delivered is sent as a file.
        getToolboxActivity().setTextCallback(new ConversationFileListener(this));
    }

    @Override
    public void onEvent(FeatureType featureType, int featureAction, Object data) {
        if (featureType == FeatureType.Conversation) {
            ArrayList<RowHolder> rows;
            if (featureAction == MessageStatus.Local.getValue()) {
                ConversationPage page = (ConversationPage) data;
                // A page is used only when teacher is set, its ID equals page.total and isReplace
                // is true, or when isPrepend is true and page.total equals peerUserId; any other
                // page is ignored.
                if (!(this.teacher != null && this.teacher.ID == page.total && page.isReplace) && (!page.isPrepend || page.total != this.peerUserId)) {
                    return;
                }
                rows = (ArrayList) getSections().get(0);
                // Position 0 rebuilds the section: index 0 holds a null entry, and when the page
                // has 10 or more messages, index 1 holds a ButtonRow2 created with 1.
                if (page.position == 0) {
                    rows.clear();
                    this.rowsById.clear();
                    rows.add(null);
                    if (page.items.size() >= 10) {
                        rows.add(new ButtonRow2(1, "پیامهای قبلی"));
                    }
                } else rows = new ArrayList<>();
                for (ModelConversation conversation : page.items) {
                    ConversationRow conversationRow;
                    if (conversation.isMyMessage()) {
                        conversationRow = ConversationRow.messageRight(conversation);
                    } else {
                        conversationRow = ConversationRow.messageLeft(conversation);
                    }
                    rows.add(conversationRow);
                    this.rowsById.put(conversation.ID, conversationRow);
                }
                // The entry at index 1 is lifted out, the new rows go in at index 1, and the entry
                // is put back in front of them, so it stays at index 1. Example: [null, button,
                // m1, m2] plus [o1, o2] becomes [null, button, o1, o2, m1, m2].
                if (page.position != 0) {
                    ArrayList<RowHolder> rowGroup = (ArrayList) getSections().get(0);
                    RowHolder placeHolder = rowGroup.get(1);
                    rowGroup.remove(1);
                    rowGroup.addAll(1, rows);
                    rowGroup.add(1, placeHolder);
                }
                refreshSections();
            } else if (featureAction == MessageStatus.Synced.getValue()) {
                // The refresh spinner is stopped even when the page turns out to be ignored.
                getToolboxActivity().stopRefresh();
                ConversationPage page = (ConversationPage) data;
                if (!(this.teacher != null && this.teacher.ID == page.total && page.isReplace) && (!page.isPrepend || page.total != this.peerUserId)) {
                    return;
                }
                rows = (ArrayList) getSections().get(0);
                for (ModelConversation conversation : page.items) {
                    if (!conversation.isDeleted()) {
                        ConversationRow conversationRow;
                        if (conversation.isMyMessage()) {
                            conversationRow = ConversationRow.messageRight(conversation);
                        } else {
                            conversationRow = ConversationRow.messageLeft(conversation);
                        }
                        rows.add(conversationRow);
                        this.rowsById.put(conversation.ID, conversationRow);
                    }
                }
                // Extra items whose IDs have a row are handled and the rest are skipped: deleted
                // ones are gathered and removed in a single removeAll, and others are merged into
                // the row's model.
                ArrayList<ConversationRow> toRemove = new ArrayList<>();
                for (ModelConversation conversation2 : page.extraItems) {
                    ConversationRow row = (ConversationRow) this.rowsById.get(conversation2.ID);
                    if (row != null) {
                        if (conversation2.isDeleted()) {
                            toRemove.add(row);
                        } else {
                            row.conversation.ApplyUpdatesFromModel(conversation2);
                            if (row.isAttached()) {
                                row.getView().refresh();
                            }
                        }
                    }
                }
                rows.removeAll(toRemove);
                refreshSections();
            } else if (featureAction == MessageStatus.MessageSent.getValue() || featureAction == MessageStatus.MessageSentFailed.getValue()) {
                ConversationUpdate update = (ConversationUpdate) data;
                // The row is found by the updated message's ID and given update.conversation, and
                // its view is redrawn only if attached.
                ConversationRow row2 = (ConversationRow) this.rowsById.get(((ModelConversation) update.updatedConversation).ID);
                if (row2 != null) {
                    row2.conversation = update.conversation;
                    if (row2.isAttached()) {
                        row2.getView().refresh();
                    }
                }
            } else if (featureAction == MessageStatus.SyncFailed.getValue()) {
                getToolboxActivity().stopRefresh();
            }
        }
    }

    @Override
    public void onRecordSelected(ConnectionState status) {
        // While connecting, the title shows a localized status text. Any other state except
        // Disconnected restores the saved title, and Disconnected leaves the title as it is.
        if (status == ConnectionState.Connecting) {
            setTitle(Localizer.localize("درحال اتصال"), false);
            getToolboxActivity().updateActionBar(this, false);
        } else if (status != ConnectionState.Disconnected) {
            setTitle(this.title, false);
            getToolboxActivity().updateActionBar(this, false);
        }
    }

    @Override
    public void onTextSelected(String text) {
        Log.d("Acme", String.format("Message: %s", text));
        // Each pushed text is parsed as JSON into a ModelMessageServiceEvent with the app's shared
        // Gson.
        ModelMessageServiceEvent messageServiceEvent = NetworkManager.getInstance().getGson().fromJson(text, ModelMessageServiceEvent.class);
        if (messageServiceEvent != null) {
            // In a private chat, a reload happens when the recipient is the logged-in user or,
            // without a login, the offline device. In a teacher room, it happens when the
            // recipient user ID equals the teacher's ID. Events without To are ignored.
            if (this.teacher == null) {
                if (messageServiceEvent.To != null) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (messageServiceEvent.To.UserID == UserSession.getInstance().getUser().ID) {
                            onRefresh();
                        }
                    } else if (messageServiceEvent.To.DeviceID == ModelDevice.getOfflineDevice().ID) {
                        onRefresh();
                    }
                }
            } else if (messageServiceEvent.To != null && messageServiceEvent.To.UserID == this.teacher.ID) {
                onRefresh();
            }
        }
    }

    @Override
    public void onTextCleared(String text) {
    }
}
