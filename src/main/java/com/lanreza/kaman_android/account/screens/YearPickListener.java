/*
 * Takes the study-year picker's result: updates the clicked row and the page's year code, shows or
 * hides the field row in the study section to match the new year, then saves all three profile
 * codes.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

import static com.lanreza.kaman_android.core.LocalizationUtils.localize;

class YearPickListener implements FieldSelectCallback {
    final TitleValueRow2 row ;
    final ProfileSettingsPage page;

    YearPickListener(final ProfileSettingsPage settingsPage, final TitleValueRow2 valueRow)
    {
        page = settingsPage;
        row = valueRow;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
            row.value = values.get(0);
            if(row.isAttached())
                row.getView().refresh();

            page.yearCode = StudyDataUtils.getStudyYearId(values.get(0));

            // the field selector is only shown for some study years
            if(StudyDataUtils.isSpecialExamType(page.yearCode))
            {
                // Section 3 is the study section, present whenever this picker can be opened; it
                // has 3 entries without the field row and 4 with it at index 3, so the size checks
                // add or remove it at most once, e.g. picking a qualifying year twice adds the row
                // only the first time.
                if(page.getSections().get(3).size() == 3)
                {
                    page.getSections().get(3).add(new TitleValueRow2(ProfileAction.FieldSelector.getCode(), localize("رشته تحصیلی"),
                            StudyDataUtils.getStudyFieldLabel(page.fieldCode)));
                    page.refreshSections();
                }
            }
            else {
                if(page.getSections().get(3).size() == 4)
                {
                    page.getSections().get(3).remove(3);
                    page.refreshSections();
                }
            }

        AppPreferences.getInstance().setProfile(page.genderCode, page.yearCode, page.fieldCode);
    }
}
