package com.lanreza.kaman_android.form;

import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.screens.MainMenuScreen;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.ImageRow2;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

/**
 * Form interface for a new app user. The fragment presents only a few form
 * input entries which need to be set to be able to proceed.
 * Everything is saved through the AppPreferences class when the form is submitted.
 */
public class WelcomeFragment extends SectionListFragment implements TitleSource
{
    /**
     * Profile ids held by the form. The pick listeners write them, and Submit_Button saves them.
     */
    int studyYear;
    int studyField;
    int genderId;

    @Override
    public String getLabel()
    {
        return "Welcome";
    }

    /**
     * Called when a single row entry is selected.
     * @param clickedRow Row instance clicked
     * @param v Clicked view
     * @param groupPosition Section index
     * @param childPosition Row index within the section
     */
    @Override
    public void onRowClick(RowHolder clickedRow, View v, int groupPosition, int childPosition)
    {
        // Looks the field up by position in FormField.values(). An out-of-range startIndex throws
        // ArrayIndexOutOfBoundsException.
        FormField clickedField = FormField.values()[clickedRow.startIndex];
        switch (clickedField) {
            case Gender: {
                TitleValueRow2 row = (TitleValueRow2) clickedRow;
                // The picker opens at the index of the row's current label, and the listener
                // writes the pick back into this same row.
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("جنسیت"),
                        StudyDataUtils.genderValues,
                        StudyDataUtils.getGenderIndex(row.value),
                        new GenderPickListener(this, row));
                break;
            }
            case StudyYear: {
                TitleValueRow2 row = (TitleValueRow2) clickedRow;
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("سال تحصیلی"),
                        StudyDataUtils.studyYearValues,
                        StudyDataUtils.getStudyYearIndex(row.value),
                        new StudyYearPickListener(this, row));
                break;
            }
            case StudyField: {
                TitleValueRow2 row = (TitleValueRow2) clickedRow;
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("رشته تحصیلی"),
                        StudyDataUtils.studyFieldValues,
                        StudyDataUtils.getStudyFieldIndex(row.value),
                        new StudyFieldPickListener(this, row));
                break;
            }
            case Submit_Button:
                // Saves the ids held now: those read in getSectionData, unless a picker has
                // changed them.
                AppPreferences.getInstance().setProfile(genderId, studyYear, studyField);
                getToolboxActivity().setItemFlag(new MainMenuScreen(), false);
                break;
        }
    }

    /**
     * Updates the action bar when the selection of this fragment changes.
     * @param isSelected Whether this fragment is selected or not.
     */
    @Override
    public void onPageShown(boolean resumed)
    {
        scrollToTopEnabled = false;
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden()
    {

    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("آموزشگاه نمونه"), false);
        setSubtitle(null, false);
        setFooter(null, false);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    /**
     * Default form input section and rows loader.
     */
    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData()
    {
        // Read the current profile values from the session
        studyYear = UserSession.getInstance().getProfileYear();
        genderId = UserSession.getInstance().getGender();
        studyField = UserSession.getInstance().getProfileField();

        // Section 1 holds the header, gender, study year, an optional study field and the submit
        // button. That is 4 rows without the field and 5 with it, and StudyYearPickListener relies
        // on this layout.
        RowBuilder builder = new RowBuilder()
                .startSection(null)
                .addRow(new ImageRow2(R.drawable.logo))
                .startSection(new HeaderRow(Localizer.localize("اطلاعات کاربری")))
                .addRow(new TitleValueRow2(FormField.Gender.getCode(), Localizer.localize("جنسیت"),
                        StudyDataUtils.getGenderLabel(genderId)))
                .addRow(new TitleValueRow2(FormField.StudyYear.getCode(), Localizer.localize("سال تحصیلی"),
                        StudyDataUtils.getStudyYearLabel(studyYear)));

        // The study field row is added only for special exam types and takes index 3 of section 1.
        if (StudyDataUtils.isSpecialExamType(studyYear))
            builder.addRow(new TitleValueRow2(FormField.StudyField.getCode(), Localizer.localize("رشته تحصیلی"),
                    StudyDataUtils.getStudyFieldLabel(studyField)));

        builder.addRow(new ButtonRow2(FormField.Submit_Button.getCode(), Localizer.localize("ادامه")));
        return builder.getSections();
    }
}
