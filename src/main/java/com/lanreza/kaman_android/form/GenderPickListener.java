package com.lanreza.kaman_android.form;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

/**
 * Callback for when user selects a new gender from the dialog picker.
 */
class GenderPickListener implements FieldSelectCallback {
    final WelcomeFragment fragment;
    final TitleValueRow2 row;

    GenderPickListener(WelcomeFragment fragment, TitleValueRow2 row) {
        this.fragment = fragment;
        this.row = row;
    }

    /**
     * Uses only the first picked value, so an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public void onSelected(List<String> selectedValues, List<Integer> selectedIndexes) {
        // Replace old value with new value label and update
        row.value = selectedValues.get(0);
        if (row.isAttached()) row.getView().refresh();

        // The id is looked up from the label just written, so picker labels must be ones
        // getGenderId recognises.
        fragment.genderId = StudyDataUtils.getGenderId(row.value);
    }
}
