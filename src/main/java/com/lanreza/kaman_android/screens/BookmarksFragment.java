/*
 * Shows the user's bookmarked books, hierarchy nodes and study maps as up to three list sections,
 * and opens the matching screen when a row is tapped. onPageShown registers listeners and asks
 * EducationRepository for the bookmarks. The reply arrives in onEvent, which rebuilds the sections
 * and records which section index holds each kind of row. onRowClick and onRowLongClick rely on
 * those indices to decide how to cast and handle a row. When nothing is bookmarked, a single
 * section with a hint text and a tip image is shown instead.
 */
package com.lanreza.kaman_android.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.images.ContentLists;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.BookRowData;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.HierarchyRowData;
import com.lanreza.kaman_android.rows.SimpleImageRowModel;
import com.lanreza.kaman_android.rows.SimpleTextRowModel;
import com.lanreza.kaman_android.rows.StudyMapRowModel;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.education.fragments.HierarchyFragment;
import com.lanreza.kaman_android.education.fragments.StudyMapFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BookmarksFragment extends StudyMapFragment {
    /**
     * Each of these holds the position of its kind's section in the list built by onEvent, or -1
     * when that kind has no section; onRowClick compares the tapped section against them.
     */
    protected int bookSectionIndex;
    protected int hierarchySectionIndex;
    protected int studyMapSectionIndex;

    @Override
    public String getLabel() {
        return "Bookmarks";
    }

    @Override
    public void onPageShown(boolean resumed) {
        // Listeners are added before the bookmark load is requested. The result then comes back
        // through onEvent, and onPageHidden removes the same three listeners.
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);
        StudymapRepository.getInstance().setListener(this);
        DownloadManager.getInstance().addListener(this);
        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
        EducationRepository.getInstance().loadBookmarkedBooks();
        scrollToTopEnabled = false;
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
        DownloadManager.getInstance().removeListener(this);
        StudymapRepository.getInstance().clearListener(this);
    }

    @Override
    public void onBeforeAdapter() {
        // A fresh map is made before each adapter so that entries from an earlier list don't
        // linger; onEvent fills it with study maps keyed by ID.
        this.itemsById = new HashMap<>();
    }

    @Override
    public void onRestoreState(Bundle item) {
    }

    @Override
    public void onLoadState(Bundle item) {
    }

    @Override
    public void onPrepareList(LayoutInflater layoutInflater) {
    }

    @Override
    public void onReleaseList() {
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        return buildSections();
    }

    @Override
    public void setRows(ArrayList<RowHolder> rows, boolean afterAnimation) {
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int position) {
        if (row != null) {
            // Section numbers are matched against the indices set in onEvent, and a kind without a
            // section holds -1, so it never matches. A book row opens a HierarchyFragment tinted
            // with the book's colour and white text.
            if (section == this.bookSectionIndex) {
                BookRowData bookRow = (BookRowData) row;
                HierarchyFragment fragment = new HierarchyFragment();
                fragment.setBackgroundColor(bookRow.book.getColor()).setTextColor(Color.WHITE);
                fragment.book = bookRow.book;
                getToolboxActivity().setItemFlag((BaseFragment) fragment, true);
            } else if (section == this.hierarchySectionIndex) {
                ModelHierarchy node = ((HierarchyRowData) row).hierarchy;
                // A leaf node opens a StudyMapFragment for that node, and any other node opens a
                // HierarchyFragment; both take this screen's own colours.
                if (node.isLeaf()) {
                    StudyMapFragment fragment2 = new StudyMapFragment();
                    fragment2.hierarchy = node;
                    fragment2.setBackgroundColor(getBackgroundColor()).setTextColor(getTextColor());
                    getToolboxActivity().setItemFlag((BaseFragment) fragment2, true);
                    return;
                }
                HierarchyFragment fragment3 = new HierarchyFragment();
                fragment3.hierarchy = node;
                fragment3.setBackgroundColor(getBackgroundColor()).setTextColor(getTextColor());
                getToolboxActivity().setItemFlag((BaseFragment) fragment3, true);
            } else if (section == this.studyMapSectionIndex) {
                StudyMapRowModel studyMapRow = (StudyMapRowModel) row;
                // Study maps that are neither free to view nor owned ignore the tap; the rest go
                // to StudyMapFragment's own row click.
                if (studyMapRow.studyMap.isFreeView() || studyMapRow.studyMap.isOwned) {
                    super.onRowClick(row, view, section, position);
                }
            }
        }
    }

    @Override
    public boolean onRowLongClick(RowHolder row, View view, int section, int position) {
        // Long presses use the same free-or-owned check as taps, and false is returned on every
        // path.
        if (section == this.studyMapSectionIndex) {
            StudyMapRowModel studyMapRow = (StudyMapRowModel) row;
            if (studyMapRow.studyMap.isFreeView() || studyMapRow.studyMap.isOwned) {
                super.onRowLongClick(row, view, section, position);
                return false;
            }
        }
        return false;
    }

    @Override
    public void onEvent(FeatureType featureType, int featureAction, Object data) {
        if (featureType == FeatureType.Education && featureAction == SyncTarget.LocalBookMarks.getValue()) {
            // The indices are reset first so that a section from the previous load, such as books,
            // can't still match after its list comes back empty.
            this.studyMapSectionIndex = -1;
            this.hierarchySectionIndex = -1;
            this.bookSectionIndex = -1;
            ContentLists lists = (ContentLists) data;
            ArrayList<ArrayList<RowHolder>> sections = getSections();
            sections.clear();
            // With all three lists empty, only the hint section is added and every index stays -1,
            // so rows in it match no branch of onRowClick.
            if (lists.studyMaps.size() == 0 && lists.hierarchies.size() == 0 && lists.books.size() == 0) {
                ArrayList<RowHolder> introRows = new ArrayList<>(lists.books.size());
                introRows.add(new SimpleTextRowModel("از این قسمت برای دسترسی سریع به منابع آموزشی استفاده کنید." + "\n" + "انگشت خود را از چپ به راست روی عنوان کتاب، سرفصل یا منابع بکشید و با تپ روی آیکون دسترسی سریع هر کدام از آن ها را به این قسمت اضافه کنید مثل تصویر پایین. با برداشتن آیکون دسترسی سریع هر کدام از عناوین از این قسمت حذف خواهند شد."));
                introRows.add(new SimpleImageRowModel(getResources().getDrawable(R.drawable.quick_access_tip)));
                sections.add(introRows);
                refreshSections();
                return;
            }
            // Sections are appended in the fixed order books, hierarchies, study maps, each led by
            // a HeaderRow, and each index is the list size after adding. Example: no books, two
            // hierarchies and three study maps give hierarchySectionIndex 0, studyMapSectionIndex
            // 1 and bookSectionIndex -1.
            if (lists.books.size() > 0) {
                ArrayList<RowHolder> bookRows = new ArrayList<>(lists.books.size());
                bookRows.add(new HeaderRow("کتاب ها"));
                Iterator binert = lists.books.iterator();
                while (binert.hasNext()) {
                    bookRows.add(new BookRowData((ModelBook) binert.next()));
                }
                sections.add(bookRows);
                this.bookSectionIndex = sections.size() - 1;
            }
            if (lists.hierarchies.size() > 0) {
                ArrayList<RowHolder> hierarchyRows = new ArrayList<>(lists.hierarchies.size());
                hierarchyRows.add(new HeaderRow("سرفصل ها"));
                Iterator it = lists.hierarchies.iterator();
                while (it.hasNext()) {
                    ModelHierarchy hierarchy = (ModelHierarchy) it.next();
                    hierarchyRows.add(new HierarchyRowData(hierarchy.ID, hierarchy, hierarchy.getBookColor(), hierarchy.BookTitle));
                }
                sections.add(hierarchyRows);
                this.hierarchySectionIndex = sections.size() - 1;
            }
            if (lists.studyMaps.size() > 0) {
                ArrayList<RowHolder> studymapRows = new ArrayList<>(lists.studyMaps.size());
                studymapRows.add(new HeaderRow("مطالب آموزشی"));
                Iterator it2 = lists.studyMaps.iterator();
                while (it2.hasNext()) {
                    ModelStudyMap studyMap = (ModelStudyMap) it2.next();
                    // Each study map is also put in itemsById under its ID; if an ID repeats, the
                    // later map replaces the earlier one.
                    this.itemsById.put(studyMap.ID, studyMap);
                    studymapRows.add(new StudyMapRowModel(studyMap, studyMap.BookTitle, studyMap.getBookColor(), true, true, studyMap.isOwned, null));
                }
                sections.add(studymapRows);
                this.studyMapSectionIndex = sections.size() - 1;
            }
            refreshSections();
        }
    }
}
