/*
 * Copies the city chosen in the single picker into the edited user and into the city row's shown
 * value.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class CityPickListener implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final RowHolder row;

    CityPickListener(EditProfileFragment fragment, RowHolder row) {
        this.fragment = fragment;
        this.row = row;
    }

    /**
     * Only the first selected value is used, and that one string becomes both user.City and the
     * row's text.
     */
    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        ((TitleValueRow2) row).value = fragment.user.City = values.get(0);
        ((TitleValueRow2) row).getView().refresh();
    }
}
