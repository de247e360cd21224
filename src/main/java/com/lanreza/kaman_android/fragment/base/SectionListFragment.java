package com.lanreza.kaman_android.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

/**
 * Fragment that shows its rows, grouped in sections, in a {@link SectionListLayout}.
 */
public abstract class SectionListFragment extends RowItem
    implements AbsListView.OnScrollListener, OnRowClickListener {

    protected ToolboxHost activity;
    protected SectionListLayout listLayout;

    protected boolean scrollToTopEnabled = true;

    /**
     * False until the first onResume(). onPageShown receives false on the first onResume()
     * call and true after that.
     */
    protected boolean resumed = false;

    public SectionedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // onLoadState can run from both onCreate and onCreateView, so it should be safe to repeat.
        if (savedInstanceState != null) {
            onLoadState(savedInstanceState);
        }

        // Hook up list view if it isn't created yet
        if (listLayout == null) {
            // Built once and kept until onDestroyView() clears it. Later calls return the same
            // layout.
            listLayout = new SectionListLayout(getActivity());
            // Runs before setAdapter, so header and footer views added here are in place before
            // the adapter attaches.
            onPrepareList(inflater);
            listLayout.setAdapter(adapter);
            listLayout.setOnScrollListener(this);
        }

        return listLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onRestoreState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listLayout = null;
        onReleaseList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            onLoadState(savedInstanceState);
        }

        onBeforeAdapter();

        // Built after onBeforeAdapter. Every section from getSectionData needs its header slot, or
        // rebuildIndex throws.
        adapter = new SectionedAdapter(getActivity(), getSectionData());
        adapter.rowClickListener = this;

        // If only a single section with nothing but its header slot is present, invalidate the data
        if (adapter.sections.size() == 1 && adapter.sections.get(0).size() == 1) {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is dropped here. getSections and refreshSections need a non-null adapter.
        adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        onPageShown(resumed);
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    @Override
    public void onHiddenChanged(boolean enter) {
        super.onHiddenChanged(enter);

        if (enter) {
            onPageHidden();
        } else {
            onPageShown(resumed);
        }
    }

    public void onPageShown(boolean resumed) {

    }

    /**
     * Hook called from onPause() and when onHiddenChanged(boolean) receives true.
     */
    public void onPageHidden() {

    }

    /**
     * Called right before the adapter is created. Any data structures required by the adapter
     * must be initialized here.
     */
    public void onBeforeAdapter() {

    }

    /**
     * Supplies the sections for a newly created adapter. By default an empty skeleton is returned.
     */
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        return buildSections();
    }

    /**
     * Called with the bundle passed to onSaveInstanceState(Bundle), so values can be placed into
     * it.
     *
     * @param instance The bundle in which you want to place any values stored
     * @see #onLoadState(Bundle)
     */
    public void onRestoreState(Bundle instance) {
    }

    /**
     * Called with a non-null saved bundle when the fragment or its view is created.
     *
     * @param instance The bundle from which you should pull any values
     * @see #onRestoreState(Bundle)
     */
    public void onLoadState(Bundle instance) {
    }

    /**
     * Called when the section list layout is first created, before the adapter is attached to it.
     * Headers, footers, etc. can be set up here.
     */
    public void onPrepareList(LayoutInflater inflater) {
    }

    /**
     * Called after the reference to the section list layout has been dropped. Clear any references to
     * header/footer views you may have attached here.
     */
    public void onReleaseList() {
    }

    /**
     * Called when a row in the list view is long clicked.
     *
     * @param row           The row that was clicked
     * @param target        The clicked row view
     * @param groupPosition The section that contains the row
     * @param childPosition The index in the section of that row
     * @return Whether the long click was handled
     */
    @Override
    public boolean onRowLongClick(RowHolder row, View target, int groupPosition, int childPosition) {
        return false;
    }

    public ArrayList<ArrayList<RowHolder>> getSections() {
        return adapter.sections;
    }

    /**
     * Updates the display of the array list in a list view layout with the current data.
     */
    public void refreshSections() {
        adapter.notifyDataSetChanged();

        if (listLayout != null) {
            // Setting the adapter again makes the list rebuild its views with the recounted types.
            listLayout.setAdapter(adapter);
        }
    }

    /**
     * Returns the activity hosting this fragment, cast to {@link ToolboxHost}.
     *
     * @return The current toolbox activity managing the container
     */
    public ToolboxHost getToolboxActivity() {
        if (activity == null) {
            // The cast fails if the host does not implement ToolboxHost.
            activity = (ToolboxHost) getActivity();
        }

        return activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An offset of 0 or more means the list is at its top or empty. Refresh is enabled only
        // then, and only while scrollToTopEnabled is true.
        int offset = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();

        if (getActivity() != null) {
            getToolboxActivity().setRefreshEnabled(offset >= 0 && scrollToTopEnabled);
        }
    }

    /**
     * Generates the skeleton for an array list section: a single section holding only a null header.
     *
     * @return The array list containing the empty section skeleton
     */
    public static ArrayList<ArrayList<RowHolder>> buildSections() {
        ArrayList<ArrayList<RowHolder>> sections = new ArrayList<>();
        ArrayList<RowHolder> header = new ArrayList<>();
        // A null header with no rows, so countRows gives 0 for this section.
        header.add(null);
        sections.add(header);
        return sections;
    }
}
