/*
 * Handles a city choice from the single picker by storing the name on the owner for submission,
 * showing it on the row, and keeping its position so the next city picker opens there.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class CityPickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final RowHolder row;

    CityPickerListener(RegisterStudent regDlg, RowHolder rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.city = values.get(0);
        ((TitleValueRow2) row).value = owner.city;
        row.getView().refresh();
        owner.cityIndex = indices.get(0);
    }
}
