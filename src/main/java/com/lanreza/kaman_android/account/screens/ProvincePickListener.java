/*
 * Applies a province choice to the edited user and the province row, then resets the city to the
 * first city of that province so the two stay consistent.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class ProvincePickListener implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final RowHolder row;

    ProvincePickListener(EditProfileFragment fragment, RowHolder row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        ((TitleValueRow2) row).value = fragment.user.State = values.get(0);
        // The picker position is kept so the next City picker lists this province's cities.
        fragment.provinceIndex = indexes.get(0);
        // For example, choosing position 5 sets City to getProvinceCities(5)[0], which stops an
        // old city staying paired with a new province.
        fragment.cityRow.value = fragment.user.City = StudyDataUtils.getProvinceCities(indexes.get(0))[0];
        if (row.isAttached())
            row.getView().refresh();
        if (fragment.cityRow.isAttached())
            fragment.cityRow.getView().refresh();
    }
}
