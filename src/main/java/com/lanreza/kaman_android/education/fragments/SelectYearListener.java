/*
 * Handles a pick from the study-year picker. It updates the year row and converts the title into
 * selectedYear on the owning LibraryFragment. It adds or removes the field row to match the new
 * year, queries books again, and saves the year to AppPreferences.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class SelectYearListener implements FieldSelectCallback {
    final LibraryFragment owner;
    final TitleValueRow2 row;

    SelectYearListener(LibraryFragment owner, TitleValueRow2 row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> title, List<Integer> selected) {
        row.value = title.get(0);

        if(row.isAttached()) {
            row.getView().refresh();
        }

        owner.selectedYear = StudyDataUtils.getStudyYearId(title.get(0));

        // Section 0 holds the header and the year row, plus the field row only for special exam
        // types, as laid out by getSectionData.
        if(StudyDataUtils.isSpecialExamType(owner.selectedYear)) {
            // Add the field selector
            if(owner.getSections().get(0).size() == 2) {
                owner.getSections().get(0).add(new TitleValueRow2(FilterAction.SelectField.getValue(), Localizer.localize("رشته تحصیلی"), StudyDataUtils.getStudyFieldLabel(owner.selectedField)));

                owner.refreshSections();
            }
        }
        else {
            // A size of 3 means a field row is present at index 2, and it is dropped for years
            // that are not special exam types.
            if(owner.getSections().get(0).size() == 3) {
                owner.getSections().get(0).remove(2);

                owner.refreshSections();
            }
        }

        // The query keeps the owner's selectedField even when the field row was just removed.
        EducationRepository.getInstance().queryBooks(owner.selectedYear, owner.selectedField);

        AppPreferences.getInstance().setLibYear(owner.selectedYear);
    }
}
