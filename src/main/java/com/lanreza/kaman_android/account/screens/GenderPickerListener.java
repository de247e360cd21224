/*
 * Handles a gender choice from the single picker by writing the chosen name to the owner and
 * redrawing the row with it. It also saves the picked position as genderIndex, which is the start
 * position when RegisterStudent opens the gender picker again.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

/**
 * Stores the gender name, which comes from genderValues. onRightButtonClick turns it into an id
 * with getGenderId.
 */
class GenderPickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final RowHolder row;

    GenderPickerListener(RegisterStudent regDlg, RowHolder rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.gender = values.get(0);
        ((TitleValueRow2) row).value = owner.gender;
        row.getView().refresh();

        owner.genderIndex = indices.get(0);
    }
}
