/*
 * Lists news items, filtered by the user's audience masks and by a segment header that picks
 * unread, read or archived items. On show, the screen registers for News events and loads stored
 * news. That list returns as a Local event and is added through addItems. A swipe refresh fetches
 * from the server instead. Its Synced event stops the refresh indicator and merges the changes
 * through updateItems. Picking a segment resets the sections to one null placeholder and reloads,
 * so createRow runs again under the new filterMode.
 */
package com.lanreza.kaman_android.screens;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.CountSource;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.education.NewsRepository;
import com.lanreza.kaman_android.images.NewsChanges;
import com.lanreza.kaman_android.models.ModelNews;
import com.lanreza.kaman_android.rows.NewsRowModel;
import com.lanreza.kaman_android.rows.NewsSegmentsModel;
import com.lanreza.kaman_android.rows.NewsSegmentsRow;
import com.lanreza.kaman_android.rows.base.NewsSegmentsCallback;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;

import java.util.ArrayList;

public class NewsScreen extends ModelListFragment<ModelNews, NewsRowModel> implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener, NewsSegmentsCallback {

    private NewsSegmentsRow segmentsRow;
    /**
     * Holds the selectedIndex of the segment header: 0 unread, 1 read, any other value archived.
     */
    private int filterMode;


    @Override
    public String getLabel() {
        return "News";
    }


    @Override
    public void onPageShown(boolean resumed) {
        // Registered before loadNews so the Local event it raises reaches onEvent. Removed again
        // in onPageHidden.
        ListenerRegistry.getInstance().addListener(FeatureType.News, this);
        NewsRepository.getInstance().loadNews();

        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
        // Swipe refreshes call onRefresh on this screen.
        getToolboxActivity().setRefreshListener(this);

        super.onPageShown(resumed);
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {
        // The header is inflated only once per instance. filterMode is reset to 0 only at that
        // point, so later onPrepareList calls keep the chosen segment.
        if (segmentsRow == null) {
            segmentsRow = (NewsSegmentsRow) getLayoutInflater(null).inflate(R.layout.row_news_segments, listLayout.getHeaderViewParent(), false);
            segmentsRow.initViews();
            segmentsRow.setRow(new NewsSegmentsModel(this));
            segmentsRow.refresh();
            filterMode = 0;
            listLayout.addHeaderView(segmentsRow);
        }
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.News, this);
    }

    @Override
    public void setRows(ArrayList<RowHolder> targetSection, boolean sectionHeaderAdded) {
    }

    /**
     * Example: ViewYear 6 (binary 110) with profileYear 4 gives 4, so the year check passes. With
     * profileYear 1 it gives 0 and the item gets no row.
     */
    @Override
    public NewsRowModel createRow(ModelNews item) {
        // Each View* mask must share at least one bit with its paired value. As in
        // NewsRepository.loadNews, a ViewField or ViewExam of 0 matches everyone.
        if ((item.ViewField == 0 || (item.ViewField & profileField) != 0) && (item.ViewYear & profileYear) != 0 && (item.ViewGender & gender) != 0 && (item.ViewExam == 0 || (item.ViewExam & exams) != 0)) {
            // 0: unread, 1: read, otherwise: archived
            if (filterMode == 0) {
                // Unread mode also drops archived items that are still new. Read mode does not
                // check the archive flag at all.
                if (item.FeedVisitStatus == VisitState.New.getValue() && !item.isArchived()) {
                    return new NewsRowModel(item.ID, item);
                }
            } else if (filterMode == 1) {
                if (item.FeedVisitStatus == VisitState.Old.getValue()) {
                    return new NewsRowModel(item.ID, item);
                }
            } else if (item.isArchived()) {
                return new NewsRowModel(item.ID, item);
            }
        }
        // Items that fail the audience check or the current segment's check yield null.
        return null;
    }

    @Override
    public void onRowClick(RowHolder rowHolder, View view, int section, int rowId) {
        // The item is found by rowHolder.startIndex, not by rowId. A missing entry makes the tap
        // do nothing.
        ModelNews news = itemsById.get(rowHolder.startIndex);
        if (news != null) {
            FeedFragment fragment = new FeedFragment();
            fragment.news = news;

            if (rowHolder.isAttached()) {
                rowHolder.getView().refresh();
                ((View) rowHolder.getView()).invalidate();
            }
            // The FeedFragment opens in slot 1 after the tapped row has been redrawn.
            getToolboxActivity().setItemAt(fragment, 1, true);
        }
    }


    @Override
    public void onRefresh() {
        // The result comes back as a CountSource.Synced event, handled in onEvent.
        NewsRepository.getInstance().fetchNews();
    }

    /**
     * filterMode is set before loadNews so createRow applies the new filter. Sections are reset to the
     * single null placeholder before the reload.
     */
    @Override
    public void onSegmentsAction(NewsSegmentsRow holder, NewsSegmentsModel model) {
        filterMode = model.selectedIndex;
        getSections().clear();
        ArrayList<RowHolder> section = new ArrayList<>();
        section.add(null);
        getSections().add(section);
        NewsRepository.getInstance().loadNews();
    }

    @Override
    public void onEvent(FeatureType feature, int eventId, Object data) {
        if (feature == FeatureType.News) {
            if (eventId == CountSource.Local.getValue()) {
                // data must be an ArrayList of ModelNews, since the cast is unchecked.
                addItems((ArrayList<ModelNews>) data);
            } else if (eventId == CountSource.Synced.getValue()) {
                NewsChanges changes = (NewsChanges) data;
                // The swipe indicator is stopped before the synced changes are merged into the
                // list.
                getToolboxActivity().stopRefresh();
                updateItems(changes.news, changes.latestNews);
            }
        }
    }
}
