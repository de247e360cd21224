/*
 * Handles the picker result for the study field row. It shows the chosen label in the row and
 * stores the matching field id on the page. It then saves the page's gender, year and field
 * together.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class FieldSelectListener implements FieldSelectCallback {
    final GuestSettingsPage page;
    final TitleValueRow2 row;

    FieldSelectListener(GuestSettingsPage page, TitleValueRow2 row) {
        this.page = page;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> result, List<Integer> index) {
        // Only the first selected label is used, so result must hold at least one entry.
        row.value = result.get(0);

        if (row.isAttached())
            row.getView().refresh();

        // The field id comes from the label text, not from the index list.
        page.studyField = StudyDataUtils.getStudyFieldId(result.get(0));

        // Gender and year are saved as they currently are on the page, so the profile is stored as
        // soon as the pick is made.
        AppPreferences.getInstance().setProfile(page.gender,page.studyYear, page.studyField);
    }
}
