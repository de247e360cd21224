/*
 * Stores a chosen field of study. It writes the first selected label into the row and redraws it
 * if attached, converts the label to an id on the BookListFragment, persists the year and field
 * pair, then reapplies the action bar mode.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class FieldSelectListener implements FieldSelectCallback {
    final TitleValueRow2 row;
    final BookListFragment fragment;

    FieldSelectListener(BookListFragment fragment, TitleValueRow2 row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> selected, List<Integer> selectedIndices) {
        // Only the first selection is used; an empty list would throw here.
        row.value = selected.get(0);
        if (row.isAttached())
            row.getView().refresh();
        // The id is set on the fragment before saving, so setProfileYearField receives the new
        // field together with the unchanged educationLevel.
        fragment.fieldOfStudy = StudyDataUtils.getStudyFieldId(selected.get(0));
        AppPreferences.getInstance().setProfileYearField(fragment.educationLevel, fragment.fieldOfStudy);
        fragment.applyActionBarMode();
    }
}
