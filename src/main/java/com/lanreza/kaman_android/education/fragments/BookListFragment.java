/*
 * Lists either books or book categories, depending on the cached study year and on whether a
 * category page is open. getSectionData builds the year and field picker rows and a placeholder
 * section, and sets categorySection. onPageShown registers for Education events and asks
 * EducationRepository for books or category badges. onEvent then replaces the placeholder section
 * with the delivered rows, and createRow filters each ModelBook by bitmask and publish tests.
 * Tapping a picker row opens a single-choice dialog, a category row opens a nested list limited to
 * that category, and a book row opens a HierarchyFragment.
 */
package com.lanreza.kaman_android.education.fragments;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.Category;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.GradeLevel;
import com.lanreza.kaman_android.core.types.PublishState;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelBookCategory;
import com.lanreza.kaman_android.rows.BookRowData;
import com.lanreza.kaman_android.rows.CategoryRow2;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.SpinnerRowModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends ModelListFragment<ModelBook, BookRowData> implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener {
    /**
     * When true, createRow drops every book whose Category differs from categoryId. Only the
     * nested list opened from a category row sets it.
     */
    public boolean categoryOnly;
    /**
     * Index of the section that onEvent rewrites. It is 1 at top level, where section 0 holds the
     * pickers, and 0 inside a category, which has a single section.
     */
    protected int categorySection;
    /**
     * 0 means the top-level list. Any other value is the id of the browsed category, and it forces
     * loadBooks instead of category badges.
     */
    public int categoryId;
    /**
     * These three are copied from UserSession in each getSectionData call, so they hold the values
     * from the last rebuild.
     */
    protected int educationLevel;
    protected int fieldOfStudy;
    protected int publishStatus;

    public BookListFragment() {
        this.categoryOnly = false;
        this.categoryId = 0;
        this.categorySection = 0;
    }

    @Override
    public String getLabel() {
        return "Books";
    }

    @Override
    public void onPageShown(boolean resumed) {
        this.scrollToTopEnabled = false;
        // This is registered before any load is requested, so onEvent is already in place when
        // results are published.
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);
        // At top level, the Pish year queries category badges and every other year loads books. A
        // category page always loads books.
        if (this.categoryId == 0) {
            if (this.educationLevel == GradeLevel.Pish.getValue()) {
                EducationRepository.getInstance().queryBookCategoryBadges();
            } else {
                EducationRepository.getInstance().loadBooks();
            }
        } else {
            EducationRepository.getInstance().loadBooks();
        }
        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
        // A swipe on the activity calls onRefresh, which runs fetchEducation. The Synced event
        // later stops the indicator and reloads.
        getToolboxActivity().setRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        super.onPageShown(resumed);
    }

    @Override
    public void onPageHidden() {
        // Drops the Education listener added in onPageShown.
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        this.educationLevel = UserSession.getInstance().getProfileYear();
        this.fieldOfStudy = UserSession.getInstance().getProfileField();
        // Signed-out users and logged-in non-sandbox users get Published. Only a logged-in sandbox
        // user gets Sandbox.
        this.publishStatus = !UserSession.getInstance().isLoggedIn() ? PublishState.Published.getValue() : UserSession.getInstance().getUser().isSandbox() ? PublishState.Sandbox.getValue() : PublishState.Published.getValue();
        RowBuilder rowBuilder = new RowBuilder();
        if (this.categoryId == 0) {
            this.categorySection = 1;
            rowBuilder.startSection(new HeaderRow(Localizer.localize("\u0645\u0642\u0637\u0639 \u062a\u062d\u0635\u06cc\u0644\u06cc"))).addRow(new TitleValueRow2(SelectionMode.SelectYear.getValue(), Localizer.localize("\u0633\u0627\u0644 \u062a\u062d\u0635\u06cc\u0644\u06cc"), StudyDataUtils.getStudyYearLabel(this.educationLevel)));
            // The field row is added only for years that isSpecialExamType accepts.
            if (StudyDataUtils.isSpecialExamType(this.educationLevel)) {
                rowBuilder.addRow(new TitleValueRow2(SelectionMode.SelectField.getValue(), Localizer.localize("\u0631\u0634\u062a\u0647 \u062a\u062d\u0635\u06cc\u0644\u06cc"), StudyDataUtils.getStudyFieldLabel(this.fieldOfStudy)));
            }
            if (this.educationLevel == GradeLevel.Pish.getValue()) {
                rowBuilder.startSection(new HeaderRow(Localizer.localize("\u0645\u0628\u0627\u062d\u062b")));
            } else {
                rowBuilder.startSection(new HeaderRow(Localizer.localize("\u06a9\u062a\u0627\u0628 \u0647\u0627")));
            }
            // The SpinnerRowModel is a placeholder that onEvent clears when the real rows arrive.
            rowBuilder.addRow(new SpinnerRowModel(0));
        } else {
            // A category page has one headerless section, so rows go to index 0.
            this.categorySection = 0;
            rowBuilder.startSection(null).addRow(new SpinnerRowModel(0));
        }
        return rowBuilder.getSections();
    }

    @Override
    public void onRowClick(RowHolder rowModel, View view, int groupId, int index) {
        TitleValueRow2 row;
        // Negative startIndex values belong to the picker rows built in getSectionData. An unknown
        // negative value does nothing.
        if (rowModel.startIndex < 0) {
            switch (rowModel.startIndex) {
                case -2:
                    // field of study picker
                    row = (TitleValueRow2) rowModel;
                    // The dialog opens on the index of the row's current value.
                    // FieldSelectListener gets both this fragment and the row.
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("\u0631\u0634\u062a\u0647 \u062a\u062d\u0635\u06cc\u0644\u06cc"), StudyDataUtils.studyFieldValues, StudyDataUtils.getStudyFieldIndex(row.value), new FieldSelectListener(this, row));
                    return;
                case -1:
                    // study year picker
                    row = (TitleValueRow2) rowModel;
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("\u0633\u0627\u0644 \u062a\u062d\u0635\u06cc\u0644\u06cc"), StudyDataUtils.studyYearValues, StudyDataUtils.getStudyYearIndex(row.value), new YearSelectListener(this, row));
                    return;
                default:
                    return;
            }
        } else if (this.educationLevel != GradeLevel.Pish.getValue() || this.categoryId != 0) {
            ModelBook book = ((BookRowData) rowModel).book;
            HierarchyFragment newFragment = new HierarchyFragment();
            newFragment.setBackgroundColor(book.getColor()).setTextColor(Color.WHITE);
            newFragment.book = book;
            getToolboxActivity().setItemFlag((BaseFragment) newFragment, true);
        } else {
            Category category = ((CategoryRow2) rowModel).category;
            BookListFragment newListFragment = new BookListFragment();
            newListFragment.categoryOnly = true;
            newListFragment.categoryId = category.id;
            // The nested list takes the category's colours and title. Its categoryOnly flag and
            // categoryId restrict its books to this category.
            newListFragment.setTextColor(Color.WHITE).setBackgroundColor(category.color).setTitle(category.title, false);
            getToolboxActivity().showItem((BaseFragment) newListFragment);
        }
    }

    @Override
    public BookRowData createRow(ModelBook book) {
        boolean accepted;
        // A book passes only if its Field, Year and Gender masks each share at least one bit with
        // the matching inherited value, and its PublishStatus is at least environment. Example:
        // Year 0b0110 AND profileYear 0b0100 gives 0b0100, so the book passes; against 0b0001 the
        // result is 0 and the book is dropped.
        if ((book.Field & this.profileField) == 0 || (book.Year & this.profileYear) == 0 || (book.Gender & this.gender) == 0 || book.PublishStatus < this.environment) {
            accepted = false;
        } else {
            accepted = true;
        }
        // Returning null leaves the book out of the list.
        if (accepted && this.categoryOnly && this.categoryId != book.Category) {
            return null;
        }
        if (accepted) {
            return new BookRowData(book);
        }
        return null;
    }

    @Override
    public void setRows(ArrayList<RowHolder> arrayList, boolean groupable) {
    }

    @Override
    public void onRefresh() {
        EducationRepository.getInstance().fetchEducation();
    }

    /**
     * Repeats the load choice of onPageShown without registering the listener again.
     */
    public void applyActionBarMode() {
        if (this.categoryId == 0) {
            if (this.educationLevel == GradeLevel.Pish.getValue()) {
                EducationRepository.getInstance().queryBookCategoryBadges();
            } else {
                EducationRepository.getInstance().loadBooks();
            }
        } else {
            EducationRepository.getInstance().loadBooks();
        }
    }

    @Override
    public void onEvent(FeatureType type, int event, Object data) {
        if (type == FeatureType.Education) {
            if (event == SyncTarget.LocalBooks.getValue()) {
                // The section is emptied and given a fresh header, so repeated loads replace rows
                // rather than append them. The raw list then goes to addItemsToSection for that
                // same index.
                ArrayList<RowHolder> rows = (ArrayList) getSections().get(this.categorySection);
                rows.clear();
                rows.add(new HeaderRow(Localizer.localize("\u06a9\u062a\u0627\u0628 \u0647\u0627")));
                addItemsToSection((ArrayList) data, this.categorySection);
            } else if (event == SyncTarget.Synced.getValue()) {
                getToolboxActivity().stopRefresh();
                // The sync only brings what changed, and it is stored by now: the list (books or
                // categories) is loaded again from the database.
                applyActionBarMode();
            } else if (event == SyncTarget.LocalCategories.getValue()) {
                List<ModelBookCategory> categories = (List) data;
                ArrayList<RowHolder> categoryRows = (ArrayList) getSections().get(this.categorySection);
                categoryRows.clear();
                // Uses the same header choice as getSectionData for the current year.
                if (this.educationLevel == GradeLevel.Pish.getValue()) {
                    categoryRows.add(new HeaderRow(Localizer.localize("\u0645\u0628\u0627\u062d\u062b")));
                } else {
                    categoryRows.add(new HeaderRow(Localizer.localize("\u06a9\u062a\u0627\u0628 \u0647\u0627")));
                }
                for (ModelBookCategory category : categories) {
                    // Each category becomes one row keyed by its id and carrying its Badge.
                    categoryRows.add(new CategoryRow2(category.Category.id, category.Category, category.Badge));
                }
                // The rows were changed in place, so the list is redrawn.
                refreshSections();
            }
        }
    }
}
