/*
 * Builds the app's main dashboard as a single list of colored menu rows and opens the matching
 * screen when a row is tapped. Rows come from two parallel string arrays in resources. The colors
 * and localized labels parsed there are kept for onRowClick, which styles each opened screen with
 * them. While the menu is visible it listens for Education, News and Teachers events. A Synced
 * event triggers a local badge count. The count event that follows writes the number into the
 * matching row and redraws it. The action bar's left button opens a settings page chosen by login
 * state, and the right button goes through the host's back handling.
 */
package com.lanreza.kaman_android.screens;

import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.CountSource;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.education.NewsRepository;
import com.lanreza.kaman_android.education.TeacherRepository;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.rows.MainMenuRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.account.screens.GuestSettingsPage;
import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.education.fragments.BookListFragment;
import com.lanreza.kaman_android.education.fragments.LibraryFragment;

import java.util.ArrayList;

public class MainMenuScreen extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener {
    /**
     * Both arrays are filled in getSectionData and read in onRowClick at the clicked position, so
     * they must be built before any row click is handled.
     */
    private int[] colors;
    private String[] labels;


    @Override
    public String getLabel() {
        return "MainMenu";
    }


    @Override
    public void onBeforeAdapter() {
        // Sets the action bar's title and subtitle keys, hides the footer, uses black text on
        // white, and starts the education fetch before the list adapter is built.
        setTitle("actionbar_logo", true).setSubtitle("actionbar_settings_black", true).setFooter(null, false)
                .setBackgroundColor(Color.WHITE).setTextColor(Color.BLACK);
        EducationRepository.getInstance().fetchEducation();
    }

    @Override
    public void onPageShown(boolean resumed) {
        // Listeners are added before the fetches below so any event those fetches raise reaches
        // onEvent. onPageHidden removes all three.
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);
        ListenerRegistry.getInstance().addListener(FeatureType.News, this);
        ListenerRegistry.getInstance().addListener(FeatureType.Teachers, this);

        EducationRepository.getInstance().fetchEducation();
        NewsRepository.getInstance().fetchNews();
        EducationRepository.getInstance().queryBooksBadgeTotal();
        NewsRepository.getInstance().countUnreadNews();
        TeacherRepository.getInstance().loadBadgeCounter();

        TeacherRepository.getInstance().fetchTeachers();

        // Cleared each time the screen is shown, not only on first creation.
        scrollToTopEnabled = false;
        // This screen is made the action bar listener before updateActionBar runs, so the two
        // button taps reach onLeftButtonClick and onRightButtonClick.
        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        // Content is refreshed only in two-pane mode, when nothing is pending and this screen is
        // shown again.
        if (getToolboxActivity().isTwoPane() && !getToolboxActivity().hasPendingItems() && resumed)
            getToolboxActivity().refreshContent();
    }
    
    /**
     * Pairs with the addListener calls in onPageShown. Each of the three features must be
     * removed here or this screen keeps receiving its events.
     */
    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.News, this);
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
        ListenerRegistry.getInstance().removeListener(FeatureType.Teachers, this);
    }


    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // Entry i of dashboard pairs with entry i of DashboardColor. Each color string must be a
        // form Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
        String[] dashboardLabels = getResources().getStringArray(R.array.dashboard);
        String[] dashboardColors = getResources().getStringArray(R.array.DashboardColor);

        ArrayList<ArrayList<RowHolder>> sectionData = new ArrayList<>();
        ArrayList<RowHolder> section = new ArrayList<>();
        // The leading null placeholder shifts every row by one. Dashboard index i sits at section
        // position i+1, which is why onEvent reads get(1), get(3) and get(7) for indices 0, 2 and
        // 6.
        section.add(null);
        sectionData.add(section);

        colors = new int[dashboardColors.length];
        labels = new String[dashboardColors.length];
        for (int i = 0; i < dashboardLabels.length; i++) {
            colors[i] = Color.parseColor(dashboardColors[i]);
            labels[i] = Localizer.localize(dashboardLabels[i]);
            section.add(new MainMenuRow2(labels[i], colors[i], i));
        }

        return sectionData;
    }

    @Override
    public void onRowClick(RowHolder rowHolder, View view, int section, int position) {
        // Every case but 5 builds a fragment with white text plus the entry's color and label,
        // then opens it with showItem. Case 5 places a WebFragment on a bundled asset page in slot
        // 1 and records a screen view. Positions without a case do nothing.
        switch (position) {
            case 0:
                BookListFragment fragment = new BookListFragment();
                fragment.setTextColor(Color.WHITE)
                        .setBackgroundColor(colors[position])
                        .setTitle(labels[position], false);
                getToolboxActivity().showItem(fragment);
                break;
            case 1:
                BookmarksFragment fragment1 = new BookmarksFragment();
                fragment1.setTextColor(Color.WHITE)
                        .setBackgroundColor(colors[position])
                        .setTitle(labels[position], false);
                getToolboxActivity().showItem(fragment1);
                break;
            case 3:
                LibraryFragment fragment2 = new LibraryFragment();
                fragment2.setTitle(labels[position], false)
                        .setBackgroundColor(colors[position])
                        .setTextColor(Color.WHITE);
                getToolboxActivity().showItem(fragment2);
                break;
            case 2:
                NewsScreen fragment3 = new NewsScreen();
                fragment3.setTextColor(Color.WHITE)
                        .setBackgroundColor(colors[position])
                        .setTitle(labels[position], false);
                getToolboxActivity().showItem(fragment3);
                break;
            case 4:

                ShareFragment fragment4 = new ShareFragment();
                fragment4.setTitle(labels[position], false)
                        .setBackgroundColor(colors[position])
                        .setTextColor(Color.WHITE);
                getToolboxActivity().showItem(fragment4);
                break;
            case 5:

                WebFragment fragment5 = new WebFragment().setUrl("file:///android_asset/moshavere/main.html", false);
                getToolboxActivity().getAppComponent().trackScreen("Moshavere");
                getToolboxActivity().setItemAt(fragment5, 1, true);

                break;
            case 7:
                ConversationFragment fragment6 = new ConversationFragment();
                fragment6.setTitle(labels[position], false).setBackgroundColor(colors[position]).setTextColor(Color.WHITE);
                // The conversation opens with a fixed peerUserId rather than one taken from the
                // tapped row.
                fragment6.peerUserId = 986;
                getToolboxActivity().showItem(fragment6);
                break;
            case 6:
                TeachersListFragment fragment7 = new TeachersListFragment();
                fragment7.setTextColor(Color.WHITE)
                        .setBackgroundColor(colors[position])
                        .setTitle(labels[position], false);
                getToolboxActivity().showItem(fragment7);
                break;
            default:
                break;
        }
    }


    /**
     * The settings page placed in slot 1 depends on login state at the moment the button is tapped.
     */
    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        if (!UserSession.getInstance().isLoggedIn()) {
            getToolboxActivity().setItemAt(new GuestSettingsPage(), 1, false);
        } else {
            getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, false);
        }
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
        // The right button hands off to the host's own back handling.
        getToolboxActivity().handleBackPress();
    }

    @Override
    public void onEvent(FeatureType feature, int eventId, Object data) {
        // All three features follow one pattern. Synced asks the repository for a fresh local
        // count. The count event then unboxes data, which must be an Integer, into the row's
        // sortOrder and redraws the row only if its view is attached.
        if (feature == FeatureType.News) {
            if (eventId == CountSource.Synced.getValue()) {
                NewsRepository.getInstance().countUnreadNews();

            } else if (eventId == CountSource.LocalCount.getValue()) {
                // Position 3 holds dashboard index 2, the row that opens NewsScreen.
                MainMenuRow2 row = (MainMenuRow2) ((ArrayList) getSections().get(0)).get(3);
                if (row != null) {
                    row.sortOrder = (int) data;
                    if (row.isAttached())
                        row.getView().refresh();
                }
            }
        } else if (feature == FeatureType.Education) {
            if (eventId == SyncTarget.Synced.getValue()) {
                EducationRepository.getInstance().queryBooksBadgeTotal();

            } else if (eventId == SyncTarget.LocalBooksBadge.getValue()) {
                // Position 1 holds dashboard index 0, the row that opens BookListFragment.
                MainMenuRow2 row = (MainMenuRow2) ((ArrayList) getSections().get(0)).get(1);
                if (row != null) {
                    row.sortOrder = (int) data;
                    if (row.isAttached())
                        row.getView().refresh();
                }
            }
        } else if (feature == FeatureType.Teachers) {
            if (eventId == LoadRequest.Synced.getValue()) {
                TeacherRepository.getInstance().loadBadgeCounter();

            } else if (eventId == LoadRequest.Badge.getValue()) {
                // Position 7 holds dashboard index 6, the row that opens TeachersListFragment.
                MainMenuRow2 row = (MainMenuRow2) ((ArrayList) getSections().get(0)).get(7);
                if (row != null) {
                    row.sortOrder = (int) data;
                    if (row.isAttached())
                        row.getView().refresh();
                }
            }
        }
    }
}
