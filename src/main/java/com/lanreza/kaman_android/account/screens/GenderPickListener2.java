/*
 * Writes the gender chosen in the single picker into the edited user as an id and shows the chosen
 * label on the row.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class GenderPickListener2 implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final RowHolder row;

    GenderPickListener2(EditProfileFragment fragment, RowHolder row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        // The label is turned into the gender id stored on user, while the label itself is what
        // the row shows.
        fragment.user.Gender = StudyDataUtils.getGenderId(values.get(0));

        ((TitleValueRow2) row).value = values.get(0);
        ((TitleValueRow2) row).getView().refresh();
    }
}
