/*
 * Builds the guest settings screen as a list of three sections: an intro with a register button, a
 * sign-in section with username and password fields, and a study profile section with gender, year
 * and, for some years, field selectors. onBeforeAdapter loads the stored values that
 * getSectionData turns into rows. Edits reach onTextChanged, and clicks reach onRowClick, which
 * dispatches on LoginItemType. The selector listeners write back into gender, studyYear and
 * studyField. Authentication results arrive through onEvent only between onPageShown and
 * onPageHidden.
 */
package com.lanreza.kaman_android.account.screens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.TitleRow2;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class GuestSettingsPage extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, EditTextListener {
    /**
     * onTextChanged keeps these in step with the edit rows. username starts as the last login
     * username, and password starts empty.
     */
    String username;
    String password;

    /**
     * These profile ids are shared with the selector listeners, which write them directly and save
     * all three after each pick.
     */
    int gender;
    int studyYear;
    int studyField;

    /**
     * The progress dialog shown while sign-in runs. onEvent dismisses it and resets it to null on
     * either authentication outcome.
     */
    AlertDialog authDialog;

    @Override
    public String getLabel() {
        return "Guest Settings";
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        if (getActionBarContent() == ViewMode.Details)
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
        // Keeps the guest's profile choices before leaving the page
        AppPreferences.getInstance().setProfile(gender,studyYear,studyField);

        if (getActionBarContent() == ViewMode.Details)
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onEvent(FeatureType type, int eventId, Object eventData) {
        if (type == FeatureType.Authentication) {
            if (eventId == AccountEvent.Authenticated.getValue()) {
                // The null check covers results that arrive when no sign-in dialog from this page
                // is showing.
                if (authDialog != null) {
                    authDialog.dismiss();
                    authDialog = null;
                }

                DialogHelper.showWelcomeDialog(getActivity(), (ModelUser) eventData);

                // After a successful sign-in, toolbox item 1 becomes the profile page in place of
                // this guest page.
                getToolboxActivity().setItemAt(new ProfileSettingsPage(),1,false);
            } else if (eventId == AccountEvent.Failed.getValue()) {
                if (authDialog != null) {
                    authDialog.dismiss();
                    authDialog = null;
                }

                DialogHelper.showErrorDialog(getActivity(), (ModelError) eventData);
            }
        }
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("تنظیمات"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(Localizer.localize("ثبت"), false);

        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);

        studyYear = UserSession.getInstance().getProfileYear();
        gender = UserSession.getInstance().getGender();
        studyField = UserSession.getInstance().getProfileField();

        username = AppPreferences.getInstance().getLastLoginUsername();
        password = "";
    }

    @Override
    public void onPageShown(boolean resumed) {
        // Registering the listener here and removing it in onPageHidden limits authentication
        // handling to the time the page is shown.
        scrollToTopEnabled = false;

        // Authentication events reach onEvent from selection until onPageHidden removes this
        // listener.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);

        // Clears the footer text set in onBeforeAdapter.
        setFooter(null, false);

        getToolboxActivity().setActionBarListener(this);

        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        RowBuilder builder = new RowBuilder()
                .startSection(null)
                .addRow(new TitleRow2(Localizer.localize("آیا در ExampleApp ثبت نام کرده اید؟"), Localizer.localize("با ثبت نام میتوانید از مزایایی مثل شرکت در همایش ها و کارگاه ها، گرفتن آخرین اخبار، مشاوره تحصیلی و... استفاده کنید"), R.drawable.logo_dashboard_info))
                .addRow(new ButtonRow2(LoginItemType.RegisterNow.getValue(),Localizer.localize("ثبت نام رایگان در ExampleApp")))
                .startSection(new HeaderRow(Localizer.localize("ورود")))
                .addRow(new EditTextRowData(LoginItemType.UsernameText.getValue(), Localizer.localize("شماره همراه یا پست الکترونیک"), username, EditTextType.Username, this))
                .addRow(new EditTextRowData(LoginItemType.PasswordText.getValue(), Localizer.localize("رمز عبور"), "", EditTextType.Password, this))
                .addRow(new ButtonRow2(LoginItemType.SignIn.getValue(),Localizer.localize("ورود")))
                .addRow(new ButtonRow2(LoginItemType.ForgotPassword.getValue(), Localizer.localize("رمز عبور را فراموش کردم")))
                .startSection(new HeaderRow(Localizer.localize("اطلاعات تحصیلی")))
                .addRow(new TitleValueRow2(LoginItemType.GenderSelector.getValue(),Localizer.localize("جنسیت"),StudyDataUtils.getGenderLabel(gender)))
                .addRow(new TitleValueRow2(LoginItemType.YearSelector.getValue(), Localizer.localize("سال تحصیلی"),StudyDataUtils.getStudyYearLabel(studyYear)));

        // The first build shows the field row only when UserSession reports a valid year. Later
        // year picks add or remove it in YearSelectListener using isSpecialExamType.
        if(UserSession.getInstance().isYearValid())
            builder.addRow(new TitleValueRow2(LoginItemType.FieldSelector.getValue(), Localizer.localize("رشته تحصیلی"),StudyDataUtils.getStudyFieldLabel(studyField)));

        return builder.getSections();
    }

    @Override
    public void onTextChanged(EditTextRow row, EditTextRowData data) {
        // Rows are told apart by startIndex. The edited text arrives in data.text.
        if (data.startIndex == LoginItemType.UsernameText.getValue()) {
            username = data.text;
        } else if (data.startIndex == LoginItemType.PasswordText.getValue()) {
            password = data.text;
        }
    }

    @Override
    public void onRowClick(RowHolder holder, View view, int section, int index) {
        // Rows are created with getValue() as their startIndex, so this lookup needs getValue() to
        // equal each constant's ordinal, otherwise the wrong case runs.
        LoginItemType item = LoginItemType.values()[holder.startIndex];

        switch (item) {
            case SignIn:
                // When the network check fails, nothing else happens for this click.
                if (DialogHelper.checkNetworkAndWarn(getActivity())) {
                    // Both fields must be non-empty. For example, a filled username with password
                    // "" shows the fill-all-fields message and sends no request.
                    if (username == null || username.isEmpty() || password == null || password.isEmpty())
                        DialogHelper.showMessageDialog(getActivity(), Localizer.localize("خطا!"), Localizer.localize("لطفا تمام قسمت ها را پر کنید"), null);
                    else {
                        // The dialog is kept so that onEvent can dismiss it on the Authenticated
                        // or Failed event.
                        authDialog = DialogHelper.showProgressDialog(getActivity());

                        UserSession.getInstance().signIn(username, password);
                    }
                }
                break;
            case ForgotPassword:
                getToolboxActivity().setItemAt( new RequestForgottenPasswordFragment(), 1, true);
                break;
            case RegisterNow:
                getToolboxActivity().setItemAt(new RegisterStudent(),1,true);
                break;
            case GenderSelector: {
                // The cast relies on the selector rows being TitleValueRow2, as built in
                // getSectionData. The row's current label picks the preselected index, and the
                // listener receives the row so it can update it.
                TitleValueRow2 valueRow = (TitleValueRow2) holder;

                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("جنسیت"),StudyDataUtils.genderValues,
                        StudyDataUtils.getGenderIndex(valueRow.value), new GenderSelectListener(this, valueRow));
            }
            break;
            case YearSelector: {
                TitleValueRow2 valueRow = (TitleValueRow2) holder;

                // Same pattern as the gender picker, with study year values and
                // YearSelectListener.
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("سال تحصیلی"),StudyDataUtils.studyYearValues,
                        StudyDataUtils.getStudyYearIndex(valueRow.value), new YearSelectListener(this, valueRow));
            }
                break;
            case FieldSelector: {
                TitleValueRow2 valueRow = (TitleValueRow2) holder;

                // Same pattern again, with study field values and FieldSelectListener.
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("رشته تحصیلی"),StudyDataUtils.studyFieldValues,
                        StudyDataUtils.getStudyFieldIndex(valueRow.value), new FieldSelectListener(this, valueRow));
            }
                break;
        }
    }
}
