/*
 * Applies a study-year choice to the row and the edited student, then adds or removes the
 * study-field row in section 2 depending on whether the new year has a field.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class StudyYearPickListener implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final TitleValueRow2 row;

    StudyYearPickListener(EditProfileFragment fragment, TitleValueRow2 row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        // The row shows the chosen label, while the stored year is the id looked up from that
        // label.
        row.value = values.get(0);
        if (row.isAttached())
            row.getView().refresh();
        fragment.user.Student.Year = StudyDataUtils.getStudyYearId(values.get(0));
        if (fragment.user.Student.isStudyYearWithField()) {
            // Adding only when section 2 holds 2 entries keeps a second field row from being
            // inserted when the user switches between two years that both have a field.
            if (fragment.getSections().get(2).size() == 2) {
                fragment.getSections().get(2).add(2, new TitleValueRow2(UserField.StudyField.getIndex(), Localizer.localize("رشته تحصیلی"), Localizer.localize(StudyDataUtils.getStudyFieldLabel(fragment.user.Student.Field))));
                fragment.refreshSections();
            }
        } else if (fragment.getSections().get(2).size() == 3) {
            fragment.getSections().get(2).remove(2);
            fragment.refreshSections();
        }
    }
}
