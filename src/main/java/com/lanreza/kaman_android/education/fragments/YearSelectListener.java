/*
 * Stores a chosen education year. It puts the label in the row and converts it to an id, then
 * shows a field-of-study row in section 0 only for special exam types. Finally it saves the year
 * and field together and reapplies the action bar mode. Section 0 holds two rows normally and a
 * third field row when the year needs one.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class YearSelectListener implements FieldSelectCallback {
    final TitleValueRow2 row;
    final BookListFragment fragment;

    YearSelectListener(BookListFragment fragment, TitleValueRow2 row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> selected, List<Integer> selectedIndices) {
        // Only the first selection is used; an empty list would throw here.
        row.value = selected.get(0);
        if (row.isAttached())
            row.getView().refresh();
        fragment.educationLevel = StudyDataUtils.getStudyYearId(selected.get(0));
        // The size checks keep the section consistent. A third row is added only when there are
        // exactly two, and index 2 is removed only when there are three, so choosing two special
        // years in a row adds no duplicate.
        if (StudyDataUtils.isSpecialExamType(fragment.educationLevel)) {
            // need extra row
            if (fragment.getSections().get(0).size() == 2) {
                // The new row uses SelectField's id of -2 and shows the label of the field already
                // stored on the fragment.
                fragment.getSections().get(0).add(new TitleValueRow2(SelectionMode.SelectField.getValue(), Localizer.localize("رشته تحصیلی"), StudyDataUtils.getStudyFieldLabel(fragment.fieldOfStudy)));
                fragment.refreshSections();
            }
        } else if (fragment.getSections().get(0).size() == 3) {
            // remove extra row
            fragment.getSections().get(0).remove(2);
            fragment.refreshSections();
        }
        // Saved even after the field row is removed; fieldOfStudy keeps its previous value and is
        // stored alongside the new year.
        AppPreferences.getInstance().setProfileYearField(fragment.educationLevel, fragment.fieldOfStudy);
        fragment.applyActionBarMode();
    }
}
