/*
 * Handles the birthday multi-picker by turning the selected year, month name and day into the
 * user's Birthday string and showing the same parts on the row in day, month, year order.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class BirthDayPickListener implements FieldSelectCallback {
    final EditProfileFragment fragment;
    final RowHolder row;

    BirthDayPickListener(EditProfileFragment fragment, RowHolder row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indexes) {
        // values come in the column order built by EditProfileFragment.onRowClick: year, month
        // name, day. For example, year "1370", month m and day "5" are shown as "5 m 1370". A
        // non-numeric year or day makes parseInt throw NumberFormatException.
        fragment.user.Birthday = PersianDateConverter.getInstance().toDateString(Integer.parseInt(values.get(0)), StudyDataUtils.getMonthIndex(values.get(1)), Integer.parseInt(values.get(2)));
        ((TitleValueRow2) row).value = values.get(2) + " " + values.get(1) + " " + values.get(0);
        ((TitleValueRow2) row).getView().refresh();
    }
}
