/*
 * Handles the picker result for the gender row. It shows the chosen label in the row, converts it
 * to a gender id on the page, and saves the page's gender, year and field together.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class GenderSelectListener implements FieldSelectCallback {
    final GuestSettingsPage page;
    final TitleValueRow2 row;

    GenderSelectListener(GuestSettingsPage page, TitleValueRow2 row) {
        this.page = page;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> result, List<Integer> index) {
        // Only the first selected label is used, so result must hold at least one entry.
        row.value = result.get(0);

        if (row.isAttached())
            row.getView().refresh();

        // row.value was just set to result.get(0), so this converts the picked label.
        page.gender = StudyDataUtils.getGenderId(row.value);

        AppPreferences.getInstance().setProfile(page.gender,page.studyYear, page.studyField);
    }
}
