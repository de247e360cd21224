/*
 * Receives the three-column birthday choice from the picker that RegisterStudent.onRowClick opens,
 * with the columns in year, month, day order. It copies the names and positions into the owner's
 * birthday arrays and shows the date on the row as day month year. It then rebuilds owner.birthday
 * as a date string, which onRightButtonClick submits and which the next opening of the picker
 * reads back.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class BirthdayPickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final RowHolder row;

    BirthdayPickerListener(RegisterStudent regDlg, RowHolder rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.birthdayParts[0] = values.get(0);
        owner.birthdayParts[1] = values.get(1);
        owner.birthdayParts[2] = values.get(2);
        owner.birthdayValues[0] = indices.get(0);
        owner.birthdayValues[1] = indices.get(1);
        owner.birthdayValues[2] = indices.get(2);

        ((TitleValueRow2) row).value = owner.birthdayParts[2] + " " + owner.birthdayParts[1] + " " + owner.birthdayParts[0];
        row.getView().refresh();

        // The month arrives as a name, so getMonthIndex turns it into a number, while the year and
        // day are numeric strings parsed directly.
        owner.birthday = PersianDateConverter.getInstance().toDateString(Integer.parseInt(values.get(0)),
                StudyDataUtils.getMonthIndex(values.get(1)), Integer.parseInt(values.get(2)));
    }
}
