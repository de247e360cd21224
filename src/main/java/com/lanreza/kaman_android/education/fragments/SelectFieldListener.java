/*
 * Handles a pick from the study-field picker. It shows the chosen title on the row, redrawing the
 * view only when the row is attached, and converts the title into selectedField on the owning
 * LibraryFragment. It then queries books with the owner's year and new field and saves the field
 * to AppPreferences.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class SelectFieldListener implements FieldSelectCallback {
    final LibraryFragment owner;
    final TitleValueRow2 row;

    SelectFieldListener(LibraryFragment owner, TitleValueRow2 row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> title, List<Integer> selected) {
        // Only the first picked title is used; an empty list would throw.
        row.value = title.get(0);

        if(row.isAttached()) {
            row.getView().refresh();
        }

        owner.selectedField = StudyDataUtils.getStudyFieldId(title.get(0));

        EducationRepository.getInstance().queryBooks(owner.selectedYear, owner.selectedField);

        AppPreferences.getInstance().setLibField(owner.selectedField);
    }
}
