/*
 * Stores the study field chosen in the picker on the edited student as an id and shows its label
 * on the field row.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class StudyFieldPickListener implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final RowHolder row;

    StudyFieldPickListener(EditProfileFragment fragment, RowHolder row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        // The label is turned into the id kept in user.Student.Field.
        fragment.user.Student.Field = StudyDataUtils.getStudyFieldId(values.get(0));
        ((TitleValueRow2) row).value = values.get(0);
        row.getView().refresh();

    }
}
