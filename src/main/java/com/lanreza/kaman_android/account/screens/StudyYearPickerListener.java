/*
 * Handles a study year choice by storing the label and picker position on the owner and redrawing
 * the row when it is attached. It then adds or removes the study field row, so that row appears
 * only for years that isSpecialExamType accepts.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

import static com.lanreza.kaman_android.core.LocalizationUtils.localize;

class StudyYearPickerListener implements FieldSelectCallback
{
    final RegisterStudent owner;

    final TitleValueRow2 row;

    StudyYearPickerListener(RegisterStudent regDlg, TitleValueRow2 rw)
    {
        owner = regDlg;
        row = rw;
    }

    @Override
    public void onSelected(List<String> values, List<Integer> indices)
    {
        owner.studyYear = values.get(0);
        row.value = owner.studyYear;

        if (row.isAttached())
        {
            row.getView().refresh();
        }

        owner.studyYearIndex = indices.get(0);

        // The study field row only exists for some study years
        if (StudyDataUtils.isSpecialExamType(StudyDataUtils.getStudyYearId(owner.studyYear)))
        {
            // The third section has two rows without the study field row and three with it, so its
            // size tells whether the row is present. This stops a second copy being inserted or
            // the wrong row being removed, and refreshSections then redraws the list.
            if (owner.getSections().get(2).size() == 2)
            {
                owner.getSections().get(2).add(2, new TitleValueRow2(
                        FormField.StudyField.getCode(), localize("\u0631\u0634\u062a\u0647 \u062a\u062d\u0635\u06cc\u0644\u06cc"), localize(owner.studyField)));

                owner.refreshSections();
            }
        }
        else
        {
            if (owner.getSections().get(2).size() == 3)
            {
                owner.getSections().get(2).remove(2);
                owner.refreshSections();
            }
        }
    }
}
