/*
 * Handles a province choice by recording the province name and position on the owner. It then
 * resets the city to the first city of that province and writes that city into the owner's city
 * row.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class ProvincePickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final RowHolder row;

    ProvincePickerListener(RegisterStudent regDlg, RowHolder rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.state = values.get(0);
        ((TitleValueRow2) row).value = owner.state;
        owner.provinceIndex = indices.get(0);
        // Resetting city and cityIndex keeps the city inside the new province, because the city
        // picker lists getProvinceCities(provinceIndex) and opens at cityIndex.
        owner.city = StudyDataUtils.getProvinceCities(owner.provinceIndex)[0];
        owner.cityIndex = 0;
        owner.cityRow.value = owner.city;
        // Both rows changed, so each row that is attached to a view is redrawn.
        if (row.getView() != null) row.getView().refresh();
        if (owner.cityRow.getView() != null) owner.cityRow.getView().refresh();
    }
}
