/*
 * Takes the study-field picker's result: puts the chosen label in the clicked row, redraws it if
 * on screen, stores its id on the settings page and saves all three profile codes.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class FieldPickListener implements FieldSelectCallback {

    final TitleValueRow2 row ;
    final ProfileSettingsPage page;

    FieldPickListener(final ProfileSettingsPage settingsPage, final TitleValueRow2 valueRow)
    {
        page = settingsPage;
        row = valueRow;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        // Only the first chosen value is read, so the list must not be empty.
        row.value = values.get(0);
        if(row.isAttached())
            row.getView().refresh();
        page.fieldCode = StudyDataUtils.getStudyFieldId(values.get(0));

        AppPreferences.getInstance().setProfile(page.genderCode, page.yearCode, page.fieldCode);
    }
}
