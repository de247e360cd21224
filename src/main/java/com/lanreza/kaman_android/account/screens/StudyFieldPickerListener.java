/*
 * Handles a study field choice. The chosen label goes to owner.studyField, which
 * onRightButtonClick converts with getStudyFieldId, the label is shown on the row, and its
 * position becomes the picker's next start index.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class StudyFieldPickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final RowHolder row;

    StudyFieldPickerListener(RegisterStudent regDlg, RowHolder rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.studyField = values.get(0);
        ((TitleValueRow2) row).value = owner.studyField;
        row.getView().refresh();

        owner.studyFieldIndex = indices.get(0);
    }
}
