/*
 * Handles a study-year pick. It shows the chosen label in the row, stores the year id on the page,
 * and adds or removes the study field row in section 2 depending on
 * StudyDataUtils.isSpecialExamType. It then saves the page's gender, year and field together.
 * Section 2 holds the gender and year rows, plus the field row when that row is shown.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class YearSelectListener implements FieldSelectCallback {
    final GuestSettingsPage page;
    final TitleValueRow2 row;

    YearSelectListener(GuestSettingsPage page, TitleValueRow2 row) {
        this.page = page;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> result, List<Integer> index) {
        // Only the first selected label is used, so result must hold at least one entry.
        row.value = result.get(0);

        if (row.isAttached())
            row.getView().refresh();

        page.studyYear = StudyDataUtils.getStudyYearId(result.get(0));

        boolean showField = StudyDataUtils.isSpecialExamType(page.studyYear);

        // The study field row is the fourth row of the study section and only exists for some years
        if (showField) {
            // A size of 3 means the field row is absent, so picking two qualifying years in a row
            // adds it only once. The new row shows the label for the page's current studyField.
            if (page.getSections().get(2).size() == 3) {

                page.getSections().get(2).add(new TitleValueRow2(LoginItemType.FieldSelector.getValue(), Localizer.localize("رشته تحصیلی"),StudyDataUtils.getStudyFieldLabel(page.studyField)));

                // The section list was changed directly, so the list is redrawn.
                page.refreshSections();
            }
        } else {
            // Removing index 3 assumes the field row is last. page.studyField keeps its value and
            // is still saved below.
            if (page.getSections().get(2).size() == 4) {
                page.getSections().get(2).remove(3);

                page.refreshSections();
            }
        }

        AppPreferences.getInstance().setProfile(page.gender,page.studyYear, page.studyField);
    }
}
