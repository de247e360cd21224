/*
 * Shows one teacher's profile as a sectioned list: a header view with the teacher's details, a
 * first section with like and follow switches and a contact button, and a second section of
 * conversation rows. Showing the page registers for Teachers and Conversation events, then starts
 * a teacher fetch and the first conversation page. onEvent then updates the switches, the header
 * and the conversation section as results arrive. Switch taps flip the switch right away and hold
 * it in a loading state until the matching toggle event sets its final value. A logged-out user
 * gets a PurchaseFlowStep instead of the action.
 */
package com.lanreza.kaman_android.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.flow.PurchaseFlowStep;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.core.types.MessageStatus;
import com.lanreza.kaman_android.education.ConversationRepository;
import com.lanreza.kaman_android.education.TeacherRepository;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.images.ConversationPage;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.models.ModelUserTeacher;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.SpinnerRowModel;
import com.lanreza.kaman_android.rows.SwitchListener;
import com.lanreza.kaman_android.rows.SwitchRowModel;
import com.lanreza.kaman_android.rows.SwitchRow;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;
import com.lanreza.kaman_android.rows.custom_views.SwitchState;
import com.lanreza.kaman_android.rows.custom_views.TeacherProfileTitleView;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherProfileFragment extends SectionListFragment implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener, SwitchListener {

    public ModelUserTeacher teacher;
    protected TeacherProfileTitleView titleView;
    /**
     * Keeps the header from being added twice while the page is shown. onPageHidden resets it, so
     * the next show adds the header again.
     */
    protected boolean headerInflated;
    protected SwitchRowModel likeRow;
    protected SwitchRowModel followRow;
    /**
     * Maps a conversation ID to its two list rows, so synced updates and deletions can find the
     * rows to refresh or remove. getSectionData rebuilds it empty, and it is cleared whenever the
     * conversation section is reset.
     */
    protected HashMap<Integer, ConversationRows> conversationRows;
    protected PurchaseFlowStep loginDialog;
    /**
     * The conversation page requested on show. It is reset to 0 each time and never advanced in
     * this class.
     */
    protected int pageIndex;

    @Override
    public String getLabel() {
        return "Teacher Profile " + (teacher != null ? teacher.getFullName() : "?");
    }

    @Override
    public void onPageShown(boolean resumed) {
        pageIndex = 0;
        // Listeners are added before the fetches start so their events reach onEvent; onPageHidden
        // removes both.
        ListenerRegistry.getInstance().addListener(FeatureType.Teachers, this);
        ListenerRegistry.getInstance().addListener(FeatureType.Conversation, this);
        TeacherRepository.getInstance().fetchTeacher(teacher);
        ConversationRepository.getInstance().loadRoomConversations(teacher.ID, pageIndex);

        getToolboxActivity().updateActionBar(this, resumed);
        getToolboxActivity().setRefreshListener(this);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Teachers, this);
        ListenerRegistry.getInstance().removeListener(FeatureType.Conversation, this);
        MediaCache.getInstance().clearAvatarCache();
        headerInflated = false;
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(teacher.getFullName(), false);
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {
        addHeaderView();
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // Rebuilt on every call, so the ID map starts empty along with the new sections.
        conversationRows = new HashMap<>();
        RowBuilder builder = new RowBuilder();

        // Both switches start in Loading until a Details event sets them from the fetched
        // relations. onSwitchChanged tells the like switch from the follow switch by startIndex 1,
        // and onRowClick picks the contact button by startIndex 3.
        likeRow = new SwitchRowModel(1, Localizer.localize("دبیر محبوب من"), SwitchState.Loading, this);
        followRow = new SwitchRowModel(2, Localizer.localize("اخبار دبیر را دنبال کن"), SwitchState.Loading, this);

        builder.startSection(null);
        builder.addRow(likeRow);
        builder.addRow(followRow);
        builder.addRow(new ButtonRow2(3, Localizer.localize("ارتباط با دبیر")));

        // The second section starts with only a spinner row. The Conversation branches of onEvent
        // can clear it and refill it with a header row followed by conversation row pairs.
        builder.startSection(null);
        builder.addRow(new SpinnerRowModel(0));

        return builder.getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View item, int index, int section) {
        // Only the contact button reacts. A logged-in user gets a conversation screen carrying
        // this page's title, colors and teacher; anyone else gets the login flow, which is kept in
        // loginDialog.
        if (row != null && row.startIndex == 3)
        {
            if (UserSession.getInstance().isLoggedIn()) {
                ConversationFragment fragment = new ConversationFragment();
                fragment.setTitle(titleText, false).setBackgroundColor(backgroundColor).setTextColor(Color.WHITE);
                fragment.teacher = teacher;
                getToolboxActivity().showItem(fragment);
            } else {
                loginDialog = new PurchaseFlowStep(null, getActivity());
                loginDialog.execute(null);
            }
        }
    }

    @Override
    public boolean onSwitchChanged(SwitchRow row, SwitchRowModel model, NemoSwitch switchView) {
        if (UserSession.getInstance().isLoggedIn()) {
            // The switch is flipped before the request, so the value sent is the new one. For
            // example, a like switch that was off sends setLiked(teacher, true).
            model.toggle();
            if (model.startIndex == 1) {
                TeacherRepository.getInstance().setLiked(teacher, model.isOn());
            } else {
                TeacherRepository.getInstance().setFollowed(teacher, model.isOn());
            }
            // The view and the model both show Loading until the ToggleLike or ToggleFollow event
            // in onEvent sets the server's value through setOn.
            switchView.setSwitchStatus(SwitchState.Loading);
            model.state = SwitchState.Loading;
        } else {
            new PurchaseFlowStep(null, getActivity()).execute(null);
        }
        // Returns true in both branches, including when the login flow is shown and the switch is
        // left unchanged.
        return true;
    }

    //******************** Internal ********************\\

    protected boolean addHeaderView() {
        boolean added = false;
        // Does nothing when the header is already in place or the list layout does not exist yet.
        // The return value tells whether a header was added.
        if (!headerInflated && listLayout != null) {
            titleView = (TeacherProfileTitleView) getLayoutInflater(null).inflate(R.layout.view_teacher_profile_title, listLayout.getHeaderViewParent(), false);
            titleView.setTeacher(teacher);
            headerInflated = true;
            listLayout.addHeaderView(titleView);
            added = true;
        }
        return added;
    }

    //******************** OnRefreshListener ********************\\
    @Override
    public void onRefresh() {
        // Repeats the two loads of onPageShown, always from conversation page 0.
        TeacherRepository.getInstance().fetchTeacher(teacher);
        ConversationRepository.getInstance().loadRoomConversations(teacher.ID, 0);
    }

    //******************** Events ********************\\

    @Override
    public void onEvent(FeatureType feature, int eventType, Object argument) {
        if (feature == FeatureType.Teachers) {
            // Details carries the fetched teacher. Without Relations the switches keep their
            // current state (Loading on first show), but the header still receives the new data.
            if (eventType == LoadRequest.Details.getValue()) {
                ModelUserTeacher model = (ModelUserTeacher)argument;
                if (model.Relations != null) {
                    // Relation flags are ints, and any non-zero value counts as on. Only rows
                    // currently attached to a view get redrawn.
                    likeRow.setOn(model.Relations.Liked != 0);
                    followRow.setOn(model.Relations.Followed != 0);
                    if (followRow.isAttached()) {
                        followRow.getView().refresh();
                    }
                    if (likeRow.isAttached()) {
                        likeRow.getView().refresh();
                    }
                }
                titleView.setTeacher(model);
            } else if (eventType == LoadRequest.ToggleLike.getValue()) {
                ModelUserTeacher model = (ModelUserTeacher)argument;
                likeRow.setOn(model.Relations.Liked != 0);
                if (likeRow.isAttached()) {
                    likeRow.getView().refresh();
                }
            } else if (eventType == LoadRequest.ToggleFollow.getValue()) {
                ModelUserTeacher model = (ModelUserTeacher)argument;
                followRow.setOn(model.Relations.Followed != 0);
                if (followRow.isAttached()) {
                    followRow.getView().refresh();
                }
            }
        }
        else if (feature == FeatureType.Conversation) {
            // Local pages are used only when they are appends whose total equals this teacher's
            // ID; all other pages are ignored.
            if (eventType == MessageStatus.Local.getValue()) {
                ConversationPage page = (ConversationPage)argument;
                if (page.isAppend && page.total == teacher.ID) {
                    ArrayList<RowHolder> slice = (ArrayList) getSections().get(1);
                    // A two-row section, or a page starting at position 0, is reset to a lone
                    // empty header, so reloading from the top does not duplicate rows. Later pages
                    // are appended after the existing rows, in page order.
                    if (slice.size() == 2 || page.position == 0) {
                        slice.clear();
                        conversationRows.clear();
                        slice.add(new HeaderRow(""));
                    }
                    for (ModelConversation item : page.items) {
                        conversationRows.put(item.ID, new ConversationRows(this, item).appendTo(slice));
                    }
                    refreshSections();
                }
            } else if (eventType == MessageStatus.Synced.getValue()) {
                // Pull-to-refresh stops on every Synced event, even one for a page that is then
                // ignored.
                getToolboxActivity().stopRefresh();
                ConversationPage page = (ConversationPage)argument;
                if (page.isAppend && page.total == teacher.ID) {
                    ArrayList<RowHolder> slice = (ArrayList) getSections().get(1);
                    // Unlike the Local branch, only a two-row section is reset here. Each
                    // non-deleted item is inserted just below the header, above the previous one,
                    // so the items end up in reverse page order.
                    if (slice.size() == 2) {
                        slice.clear();
                        conversationRows.clear();
                        slice.add(new HeaderRow(""));
                    }
                    for (ModelConversation item : page.items) {
                        if (!item.isDeleted()) {
                            conversationRows.put(item.ID, new ConversationRows(this, item).insertInto(slice));
                        }
                    }

                    // extraItems update rows already shown. Deleted ones are gathered and removed
                    // in one pass after the loop; the rest are updated in place and redrawn if
                    // attached. Items with no entry in the map are skipped.
                    ArrayList<RowHolder> deletedItems = new ArrayList<>();
                    for (ModelConversation item : page.extraItems) {
                        ConversationRows source = conversationRows.get(item.ID);
                        if (source != null) {
                            if (item.isDeleted()) {
                                deletedItems.add(source.secondRow);
                                deletedItems.add(source.firstRow);
                                conversationRows.remove(item.ID);
                            } else {
                                // The update is applied through the content row's conversation,
                                // and then each of the two rows is redrawn if attached.
                                source.secondRow.conversation.ApplyUpdatesFromModel(item);
                                if (source.secondRow.isAttached()) {
                                    source.secondRow.getView().refresh();
                                }
                                if (source.firstRow.isAttached()) {
                                    source.firstRow.getView().refresh();
                                }
                            }
                        }
                    }
                    slice.removeAll(deletedItems);
                    refreshSections();
                }
            }
        }
    }
}
