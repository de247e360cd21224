/*
 * Browses one level of a book's content tree: the root nodes of a book, or the direct children of
 * a hierarchy node. onPageShown registers for Education events and asks EducationRepository for
 * the relevant nodes, and createRow decides which delivered nodes become rows. A tap opens
 * StudyMapFragment for a leaf or another HierarchyFragment one level down. A long press downloads
 * an owned leaf or runs a BundleStep for an unowned node's bundle. The book and hierarchy pair is
 * carried across state saves through PendingBundle, keyed by a per-page tag stored in the Bundle.
 */
package com.lanreza.kaman_android.education.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.flow.BundleStep;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.images.ContentChanges;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;
import com.lanreza.kaman_android.fragment.base.RowItem;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.rows.HierarchyRowData;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class HierarchyFragment extends ModelListFragment<ModelHierarchy, HierarchyRowData> implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener {
    /**
     * Loading, title, label and row filtering use hierarchy when it is non-null and book
     * otherwise.
     */
    public ModelBook book;
    public ModelHierarchy hierarchy;

    public HierarchyFragment() {
        this.hierarchy = null;
        this.book = null;
    }

    @Override
    public String getLabel() {
        StringBuilder sb = new StringBuilder().append("Hierarchy");
        // Example: a node titled X gives "Hierarchy X", a book titled Y gives "Hierarchy Book Y",
        // and neither gives "Hierarchy".
        String str = this.hierarchy != null ? " " + this.hierarchy.Title : this.book != null ? " Book " + this.book.Title : "";
        return sb.append(str).toString();
    }

    @Override
    public void onPageShown(boolean resumed) {
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);
        if (this.hierarchy != null) {
            // Pages opened from another node have no book, so the node alone drives loading and
            // the title.
            EducationRepository.getInstance().loadChildHierarchy(this.hierarchy);
            setTitle(Localizer.localize(this.hierarchy.Title), false);
        } else {
            EducationRepository.getInstance().loadHierarchyOfBook(this.book);
            setTitle(Localizer.localize(this.book.Title), false);
        }
        getToolboxActivity().setRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        super.onPageShown(resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
        // Clears every Purchases listener, not only ones tied to this page.
        ListenerRegistry.getInstance().clearListeners(FeatureType.Purchases);
    }

    @Override
    public void onLoadState(Bundle savedInstanceState) {
        // The per-page tag written by onRestoreState is read from the fixed key. Items come back
        // in addItem order: hierarchy first, then book.
        String tag = savedInstanceState.getString("HierarchyFragment");
        if (PendingBundle.getInstance().restoreTag(tag)) {
            Object[] items = PendingBundle.getInstance().collectItems(tag);
            this.hierarchy = (ModelHierarchy) items[0];
            this.book = (ModelBook) items[1];
        }
    }

    @Override
    public void onRestoreState(Bundle outstate) {
        // the tag is unique per book or hierarchy node
        String tag = new StringBuilder().append("HierarchyFragment").append(this.book != null ? "B" + this.book.ID : "H" + this.hierarchy.ID).toString();
        PendingBundle.getInstance().beginTag(tag).addItem(this.hierarchy).addItem(this.book);
        outstate.putString("HierarchyFragment", tag);
    }

    @Override
    public HierarchyRowData createRow(ModelHierarchy item) {
        if (this.hierarchy != null) {
            // Only direct children are kept (of a book: its roots, parent 0). In both branches
            // PublishStatus must reach environment.
            if (item.Parent_Id == this.hierarchy.ID && item.PublishStatus >= this.environment) {
                return new HierarchyRowData(item.ID, item, this.backgroundColor);
            }
        } else if (item.BookId == this.book.ID && item.Parent_Id == 0 && item.PublishStatus >= this.environment) {
            return new HierarchyRowData(item.ID, item, this.backgroundColor);
        }
        return null;
    }

    @Override
    public void setRows(ArrayList<RowHolder> arrayList, boolean groupable) {
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        return buildSections();
    }

    @Override
    public void onRowClick(RowHolder rowModel, View view, int groupId, int index) {
        // itemsById is looked up by the row's startIndex. If there is no match, the tap does
        // nothing.
        ModelHierarchy item = (ModelHierarchy) this.itemsById.get(rowModel.startIndex);
        if (item != null) {
            RowItem fragment;
            // A leaf opens its study map. Any other node opens a deeper HierarchyFragment with
            // book left null, so the node drives that page. Both new pages take this page's
            // colours.
            if (item.isLeaf()) {
                fragment = new StudyMapFragment();
                ((StudyMapFragment) fragment).hierarchy = item;
                fragment.setBackgroundColor(getBackgroundColor()).setTextColor(getTextColor());
                getToolboxActivity().setItemFlag((BaseFragment) fragment, true);
                return;
            }
            fragment = new HierarchyFragment();
            ((HierarchyFragment) fragment).hierarchy = item;
            fragment.setBackgroundColor(getBackgroundColor()).setTextColor(getTextColor());
            getToolboxActivity().setItemFlag((BaseFragment) fragment, true);
        }
    }

    @Override
    public boolean onRowLongClick(RowHolder rowModel, View view, int groupId, int index) {
        // Returns true for every non-null row, even when no action follows.
        if (rowModel == null) {
            return false;
        }
        ModelHierarchy item = (ModelHierarchy) this.itemsById.get(rowModel.startIndex);
        // A node without a Bundle ignores the long press.
        if (!(item == null || item.Bundle == null)) {
            if (item.isOwned()) {
                boolean isLeaf = item.isLeaf();
                // An owned node that is not a leaf is not downloaded.
                if (isLeaf) {
                    DownloadManager.getInstance().downloadHierarchy(getActivity(), item);
                }
            } else {
                // Purchases listeners are cleared before the step runs, and the step itself is
                // given no listener.
                ListenerRegistry.getInstance().clearListeners(FeatureType.Purchases);
                BundleStep step = new BundleStep(null, getActivity(), item.Bundle);
                step.listener = null;
                step.execute(null);
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        EducationRepository.getInstance().fetchEducation();
    }

    @Override
    public void onEvent(FeatureType type, int event, Object data) {
        if (type == FeatureType.Education) {
            if (event == SyncTarget.LocalHierarchy.getValue()) {
                // A local load adds nodes, while a sync applies its change set through updateItems
                // instead of reloading the level.
                addItems((ArrayList) data);
            } else if (event == SyncTarget.Synced.getValue()) {
                // Here the Synced payload is a ContentChanges, unlike BookListFragment, which
                // ignores the payload and reloads.
                ContentChanges changes = (ContentChanges) data;
                getToolboxActivity().stopRefresh();
                updateItems(changes.hierarchyChanges, changes.hierarchies);
            }
        }
    }
}
