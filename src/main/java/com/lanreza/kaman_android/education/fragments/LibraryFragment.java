/*
 * Shows the library as two list sections: filter rows for study year and, for special exam types,
 * study field, then the book rows. getSectionData reads the saved year and field from
 * AppPreferences and picks a publish-status floor from the user session. onPageShown registers
 * this fragment for Education events and queries books. onEvent either rebuilds the book section
 * (LocalBooks) or merges changes into it (Synced), keeping booksById in step with the rows. The
 * picker listeners change selectedYear or selectedField and query again.
 */
package com.lanreza.kaman_android.education.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LibraryFlag;
import com.lanreza.kaman_android.core.types.PublishState;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.images.ContentChanges;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.rows.BookRowData;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.SpinnerRowModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class LibraryFragment extends SectionListFragment implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener {
    /**
     * Year filter used as a bit mask: a book is listed only if its Year shares a bit with it. Set
     * in getSectionData and by SelectYearListener.
     */
    protected int selectedYear;
    /**
     * Field filter used as a bit mask against each book's Field, in the same way as selectedYear.
     */
    protected int selectedField;
    /**
     * Books now in the book section, keyed by ID; onRowClick resolves clicks through it, and a
     * sync uses it to choose between adding a row and merging into the listed model.
     */
    protected HashMap<Integer, ModelBook> booksById = new HashMap<Integer, ModelBook>();
    /**
     * Lowest PublishStatus a book may have and still be listed.
     */
    protected int publishStatusFilter;

    @Override
    public String getLabel() {
        return "Library";
    }

    @Override
    public void onPageShown(boolean resumed) {
        // Registration is paired with the removal in onPageHidden, so Education events reach this
        // fragment only while its page is shown.
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);

        EducationRepository.getInstance().queryBooks(selectedYear, selectedField);

        getToolboxActivity().setRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
    }

    @Override
    public void onBeforeAdapter() {

        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
    }

    @Override
    public void onLoadState(Bundle outState) {
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {

    }

    @Override
    public void onReleaseList() {

    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        selectedYear = AppPreferences.getInstance().getLibYear();
        selectedField = AppPreferences.getInstance().getLibField();
        // Not logged in gives the Published floor; a logged-in sandbox user gets the Sandbox
        // floor; any other logged-in user gets Published.
        publishStatusFilter = !UserSession.getInstance().isLoggedIn() ? PublishState.Published.getValue() : (UserSession.getInstance().getUser().isSandbox() ? PublishState.Sandbox.getValue() : PublishState.Published.getValue());

        RowBuilder builder = new RowBuilder();

        // The first TitleValueRow2 argument is a FilterAction value, which onRowClick maps back to
        // the action through FilterAction.values().
        builder.startSection(new HeaderRow(Localizer.localize("فیلتر کتابخانه")))
                .addRow(new TitleValueRow2(FilterAction.SelectYear.getValue(), Localizer.localize("سال تحصیلی"), StudyDataUtils.getStudyYearLabel(selectedYear)));

        // The field row is added only for special exam types, so section 0 holds two rows without
        // it and three with it; SelectYearListener depends on those counts.
        if (StudyDataUtils.isSpecialExamType(selectedYear))
            builder.addRow(new TitleValueRow2(FilterAction.SelectField.getValue(), Localizer.localize("رشته تحصیلی"), StudyDataUtils.getStudyFieldLabel(selectedField)));

        // This becomes section index 1, which onEvent reads through getSections().get(1).
        builder.startSection(new HeaderRow(Localizer.localize("کتاب ها")));

        // Placeholder row; the LocalBooks event clears the whole section and replaces it with the
        // header and the matching books.
        builder.addRow(new SpinnerRowModel(0));

        return builder.getSections();
    }

    @Override
    public void onRowClick(RowHolder item, View view, int position, int longClick) {
        if(item != null) {
            // A position of 0 is treated as the filter section; any other position as a book row.
            if(position == 0) {
                // The lookup depends on each action's value matching its ordinal; a startIndex
                // outside 0..2 throws.
                FilterAction filterAction = FilterAction.values()[item.startIndex];

                switch (filterAction) {
                    case SelectYear:
                        TitleValueRow2 row = (TitleValueRow2) item;

                        // The picker opens on the index of the row's current label;
                        // SelectYearListener then updates the row, the filters and the saved
                        // preference.
                        DialogHelper.showSinglePicker(getActivity(), Localizer.localize("سال تحصیلی"), StudyDataUtils.studyYearValues, StudyDataUtils.getStudyYearIndex(row.value), new SelectYearListener(this, row));
                        break;

                    case SelectField:
                        TitleValueRow2 row2 = (TitleValueRow2) item;
                        DialogHelper.showSinglePicker(getActivity(), Localizer.localize("رشته تحصیلی"), StudyDataUtils.studyFieldValues, StudyDataUtils.getStudyFieldIndex(row2.value), new SelectFieldListener(this, row2));
                        break;
                }
            }
            else {
                // Here startIndex is taken as a book ID; an ID not in booksById yields null and
                // the click does nothing.
                ModelBook book = booksById.get(item.startIndex);

                if(book != null) {
                    StudyMapFragment fragment = new StudyMapFragment();
                    fragment.book = book;

                    // The opened screen takes this fragment's background and text colours.
                    fragment.setBackgroundColor(getBackgroundColor()).setTextColor(getTextColor());

                    getToolboxActivity().setItemFlag((BaseFragment)fragment, true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Fetches education data, then queries again with the current year and field filter.
        EducationRepository.getInstance().fetchEducation();

        EducationRepository.getInstance().queryBooks(selectedYear, selectedField);
    }

    @Override
    public void onEvent(FeatureType featureType, int event, Object data) {
        if(featureType == FeatureType.Education) {
            if(event == SyncTarget.Synced.getValue()) {
                ContentChanges changes = (ContentChanges)data;

                getToolboxActivity().stopRefresh();

                // Section 1 is the book section built in getSectionData.
                ArrayList<RowHolder> books = getSections().get(1);

                // Books
                for(ModelBook book : changes.bookChanges) {
                    // The badge is cleared before filtering, so books that are skipped are cleared
                    // as well.
                    book.Badge = 0;

                    // A book is skipped if it shares no bit with selectedYear or selectedField,
                    // has the HideInLibrary flag, or sits below the publish floor. Example:
                    // selectedYear 4 with Year 6 passes (4 & 6 = 4), but Year 3 is skipped (4 & 3
                    // = 0).
                    if((book.Year & selectedYear) == 0 || (selectedField & book.Field) == 0 || ((book.Flags & LibraryFlag.HideInLibrary.getValue()) != 0) || (publishStatusFilter > book.PublishStatus))
                        continue;

                    // A new ID appends a row. A known ID merges into the model already listed, so
                    // its row keeps that same object.
                    if(!booksById.containsKey(book.ID)) {
                        books.add(new BookRowData(book));

                        booksById.put(book.ID, book);
                    }
                    else {
                        ModelBook oldBook = booksById.get(book.ID);

                        oldBook.ApplyUpdatesFromModel(book);

                        if(oldBook.ViewDataSource != null) {
                        }
                    }
                }

                // Full book entries pass through the same badge reset, filter and add-or-merge
                // steps as bookChanges.
                for(ModelBook book : changes.books) {
                    book.Badge = 0;

                    if((book.Year & selectedYear) == 0 || (selectedField & book.Field) == 0 || ((book.Flags & LibraryFlag.HideInLibrary.getValue()) != 0 || (publishStatusFilter > book.PublishStatus)))
                        continue;

                    if(!booksById.containsKey(book.ID)) {
                        books.add(new BookRowData(book));

                        booksById.put(book.ID, book);
                    }
                    else {
                        ModelBook oldBook = booksById.get(book.ID);

                        oldBook.ApplyUpdatesFromModel(book);
                    }
                }

                // Redraws the list after rows were appended or models updated.
                refreshSections();
            }
            else if(event == SyncTarget.LocalBooks.getValue()) {
                ArrayList<ModelBook> books = (ArrayList<ModelBook>) data;
                ArrayList<RowHolder> bookRows = getSections().get(1);

                // The rows and the ID map are cleared together so that booksById matches exactly
                // the books listed below.
                bookRows.clear();
                booksById.clear();

                // clear() also removed the section's header row, so it is put back first.
                bookRows.add(new HeaderRow(Localizer.localize("کتاب ها")));

                for(ModelBook book : books) {
                    book.Badge = 0;

                    if((book.Year & selectedYear) == 0 || (selectedField & book.Field) == 0  || ((book.Flags & LibraryFlag.HideInLibrary.getValue()) != 0) || (publishStatusFilter > book.PublishStatus))
                        continue;

                    bookRows.add(new BookRowData(book, true));

                    booksById.put(book.ID, book);
                }

                refreshSections();
            }
        }
    }
}
