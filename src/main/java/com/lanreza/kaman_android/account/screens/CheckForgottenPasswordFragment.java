/*
 * Lets the user enter a password-reset code and have it checked. onTextChanged keeps the latest
 * field text in code, and the submit row sends it with the password model to
 * UserSession.checkVerification while a progress dialog is shown. The result arrives later as an
 * Authentication event in onEvent. ResetPasswordChecked replaces pane slot 1 with
 * ResetForgottenPasswordFragment carrying the same password and code, and ResetPasswordFailed
 * shows the error carried in the event data.
 */
package com.lanreza.kaman_android.account.screens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelPassword;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.LabelRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class CheckForgottenPasswordFragment extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, EditTextListener {
    /**
     * Not assigned in this class; whatever it holds is passed to checkVerification and then to the
     * next screen unchanged.
     */
    public ModelPassword password;
    /**
     * Null until the text row first reports a change; while null, submit shows a prompt instead of
     * sending a request.
     */
    private String code = null;
    /**
     * Set on submit and cancelled by either result event; stays null if no submit has happened.
     */
    private AlertDialog progressDialog;

    @Override
    public String getLabel() {
        return "CheckForgottenPassword";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        // Listens for authentication events while shown; onPageHidden removes the listener.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("بازیابی رمزعبور"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        // Same as onRightButtonClick: closes the detail pane in dual pane, otherwise pops.
        if (this.getToolboxActivity().isTwoPane())
            this.getToolboxActivity().refreshContent();
        else
            this.getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
        if (this.getToolboxActivity().isTwoPane())
            this.getToolboxActivity().refreshContent();
        else
            this.getToolboxActivity().handleBackPress();
    }

    @Override
    public void onEvent(FeatureType type, int eventType, Object data) {
        if (type == FeatureType.Authentication) {
            // Both branches cancel the progress dialog first; the null check covers a result event
            // that arrives without a submit from this screen.
            if (eventType == AccountEvent.ResetPasswordChecked.getValue()) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Slot 1 is replaced with the reset screen, built from the same password model and
                // the code just checked.
                this.getToolboxActivity().setItemAt(new ResetForgottenPasswordFragment().withArguments(password, this.code), 1, true);
            } else if (eventType == AccountEvent.ResetPasswordFailed.getValue()) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The event data is cast to ModelError, so this branch relies on the failure event
                // carrying one.
                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
            }
        }
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        return new RowBuilder()
                .startSection(null)
                .addRow(new LabelRow2(-1, Localizer.localize("کد بازیابی برای شما ارسال شد. چنانچه طی ۳۰ دقیقه به دست شما نرسید یکبار دیگر تلاش کنید یا با پشتیبانی نوا تماس بگیرید. ")))
                .addRow(new EditTextRowData(PasswordRowId.TextView.getValue(), Localizer.localize("کد ارسال شده را وارد کنید"), null, EditTextType.CommonString, this))
                .addRow(new ButtonRow2(PasswordRowId.Submit_btn.getValue(), Localizer.localize("بررسی کد")))
                .getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int index) {
        // Row ids are PasswordRowId values, which match their ordinals, so indexing values() maps
        // back: the submit row has startIndex 2, and values()[2] is Submit_btn.
        PasswordRowId typeId = PasswordRowId.values()[row.startIndex];

        // Only the submit row has a case; taps on other rows fall through and do nothing.
        switch (typeId) {
            case Submit_btn:
                if (code != null) {
                    this.progressDialog = DialogHelper.showProgressDialog(getActivity());
                    UserSession.getInstance().checkVerification(code, this.password);
                } else {
                    DialogHelper.showMessageDialog(getActivity(), null, Localizer.localize("لطفا تمام قسمت ها را پر کنید"), null);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(EditTextRow sender, EditTextRowData data) {
        // Overwrites code on every change, so submit sends the field's latest text.
        this.code = data.text;
    }
}
