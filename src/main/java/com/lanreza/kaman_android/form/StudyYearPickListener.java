package com.lanreza.kaman_android.form;

import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

/**
 * Callback for when user selects a new study year from the dialog picker.
 */
class StudyYearPickListener implements FieldSelectCallback {
    final WelcomeFragment fragment;
    final TitleValueRow2 row;

    StudyYearPickListener(WelcomeFragment fragment, TitleValueRow2 row) {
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

        // Update the study year and, for special exam types, show the study
        // field row; otherwise remove it.
        fragment.studyYear = StudyDataUtils.getStudyYearId(row.value);
        // Index 3 is the slot between study year and submit. Checking the size first means
        // repeated picks never add a second study field row.
        if (StudyDataUtils.isSpecialExamType(fragment.studyYear)) {
            if (fragment.getSections().get(1).size() == 4) {
                fragment.getSections().get(1).add(3,
                        new TitleValueRow2(
                                FormField.StudyField.getCode(),
                                Localizer.localize("رشته تحصیلی"),
                                StudyDataUtils.getStudyFieldLabel(fragment.studyField)
                        ));

                fragment.refreshSections();
            }
        } else {
            // Removes index 3 only when the section has 5 rows, that is, when the study field row
            // is present.
            if (fragment.getSections().get(1).size() == 5) {
                fragment.getSections().get(1).remove(3);
                fragment.refreshSections();
            }
        }
    }
}
