/*
 * Runs a password-change form built from three password edit rows and a submit button.
 * onTextChanged copies each row's text into the matching field, using the row's PassRowType. On
 * submit, the two new entries are validated, UserSession.changePassword is called, and a progress
 * dialog is shown. The result comes back as an Authentication event, which closes the dialog and
 * shows a success or error message. Events are received only while the page is shown.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.Color;
import android.app.AlertDialog;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.dialog.ValidationHelper;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.fragment.base.RowBuilder;

import java.util.ArrayList;

public class PasswordResetFragment extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, EditTextListener {

    /**
     * Each of the three fields stays null until its row reports a text change.
     */
    private String newPassword = null;
    private String confirmPassword = null;
    private String oldPassword = null;
    /**
     * Set on submit and cancelled by either result event. The null checks cover a result event
     * that arrives when no submit has happened.
     */
    private AlertDialog progressDialog;
    boolean showLoading;

    @Override
    public String getLabel() {
        // Fixed English label given through TitleSource, separate from the localized title set in
        // onBeforeAdapter.
        return "Password Reset";
    }

    @Override
    public void onPageShown(boolean resumed) {
        showLoading = false;
        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);
        // Authentication events are handled only between onPageShown and onPageHidden.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication,this);

    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication,this);
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("تغییر رمز عبور"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public void onLeftButtonClick(NemoActionBar bar) {
        // Same left-button behaviour as the other account screens: ProfileSettingsPage in pane 1
        // when two panes are shown, otherwise back.
        if (getToolboxActivity().isTwoPane()) {
            getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, true);
        } else {
            getToolboxActivity().handleBackPress();
        }
    }

    @Override
    public void onRightButtonClick(NemoActionBar bar) {

    }

    @Override
    public void onEvent(FeatureType type, int event, Object data) {
        if (type == FeatureType.Authentication) {
            // On success the user is only told to sign in again with the new password. Nothing in
            // this method signs them out.
            if (event == AccountEvent.PasswordUpdated.getValue()) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                DialogHelper.showMessageDialog(getActivity(),
                        Localizer.localize("تبریک!"),
                        Localizer.localize("رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!"),
                        null
                        );
            }else if(event == AccountEvent.PasswordUpdateFailed.getValue()){
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The failure payload is a ModelError, which the error dialog displays.
                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
            }
        }
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // The edit rows use PassRowType values 0 to 2 as their index, and onTextChanged relies on
        // this to map text back to fields.
        return new RowBuilder()
                .startSection(null)
                .addRow(new EditTextRowData(PassRowType.OldPass.getValue(),
                        Localizer.localize("رمز عبور فعلی"), "",
                        EditTextType.Password, this))
                .addRow(new EditTextRowData(PassRowType.NewPass.getValue(),
                        Localizer.localize("رمز عبور جدید"), "",
                        EditTextType.Password, this))
                .addRow(new EditTextRowData(PassRowType.ConfirmPass.getValue(),
                        Localizer.localize("تکرار رمز جدید"), "",
                        EditTextType.Password, this))
                .addRow(new ButtonRow2(1, Localizer.localize("تغییر رمز عبور")))
                .getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int itemPosition, int parentPosition) {
        // A null row is ignored.
        if(row != null){
            // 1 is the value given to the submit ButtonRow2 in getSectionData.
            if (row.startIndex == 1) {
                // && short-circuits, so validatePassword runs only when the two new passwords
                // match. oldPassword is passed as is and is null if its row never changed.
                if (ValidationHelper.validatePasswordMatch(newPassword, confirmPassword, getActivity())
                        && ValidationHelper.validatePassword(newPassword, getActivity())) {

                    UserSession.getInstance().changePassword(oldPassword,newPassword);
                    // The dialog is kept in progressDialog so that onEvent can cancel it when the
                    // result arrives.
                    progressDialog = DialogHelper.showProgressDialog(getActivity());
                }
            }
        }
    }

    @Override
    public void onTextChanged(EditTextRow row, EditTextRowData data) {
        // The row index is used as a position in PassRowType.values(). For example, index 2 gives
        // ConfirmPass and its text goes into confirmPassword.
        PassRowType pType = PassRowType.values()[data.startIndex];

        switch (pType){
            case NewPass:
                // The row's text is what gets stored for each password.
                newPassword = data.text;
                break;
            case ConfirmPass:
                confirmPassword = data.text;
                break;
            case OldPass:
                oldPassword = data.text;
                break;
            default:
                break;
        }
    }
}
