/*
 * Runs the first step of password recovery: a screen with an instruction label, a text field for
 * the phone number or email used at sign-up, and a submit button. Typing copies the field's text
 * into identifier, and the button sends it through UserSession.requestVerification while a
 * progress dialog is shown. The outcome comes back as an Authentication event, which reaches
 * onEvent only between onPageShown and onPageHidden because those two methods add and remove the
 * listener. On success the screen is replaced by CheckForgottenPasswordFragment carrying the
 * returned ModelPassword; on failure an error dialog is shown and the screen stays.
 */
package com.lanreza.kaman_android.account.screens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.education.UserSession;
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

public class RequestForgottenPasswordFragment extends SectionListFragment
        implements
        ActionBarListener,
        TitleSource,
        ActionListener,
        EditTextListener
{

    /**
     * Set when submit starts a request, then cancelled and cleared by onEvent on either result
     * event, so a second event does not cancel it twice.
     */
    private AlertDialog progressDialog;

    /**
     * Null until onTextChanged first runs, so tapping submit on an untouched field shows the
     * fill-in message instead of sending a request.
     */
    private String identifier = null;

    @Override
    public String getLabel()
    {
        return "RequestForgottenPassword";
    }

    @Override
    public void onPageShown(boolean resumed)
    {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener((ActionBarListener)this);
        getToolboxActivity().updateActionBar((ActionBarState)this, resumed);

        // Subscribes to Authentication events on each selection change. onPageHidden is the only
        // place shown that unsubscribes.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
    }

    @Override
    public void onPageHidden()
    {
        // Without this removal, result events would still reach a hidden page and could replace
        // content or show dialogs over another screen.
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
    }

    @Override
    public void onBeforeAdapter() {

        // Sets localized title and subtitle, removes the footer, and uses black text on a light
        // grey background.
        setTitle(Localizer.localize("بازیابی رمزعبور"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar)
    {
        // Two-pane layouts close the side panel and single-pane layouts go back. onRightButtonClick
        // does the same.
        if( getToolboxActivity().isTwoPane() )
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar)
    {
        if( getToolboxActivity().isTwoPane() )
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onEvent(FeatureType type, int eventCode, Object data)
    {
        // Only Authentication events are handled, and only two event codes; any other code is
        // ignored.
        if( type == FeatureType.Authentication )
        {

            // The request succeeded; data is cast to ModelPassword and handed on to the next step.
            if( eventCode == AccountEvent.ResetPasswordRequest.getValue())
            {

                if(progressDialog!=null)
                {
                    progressDialog.cancel();
                    progressDialog=null;
                }
                // The password field is set directly on the new fragment before setItemAt places
                // it at position 1.
                CheckForgottenPasswordFragment c = new CheckForgottenPasswordFragment();
                c.password = (ModelPassword) data;
                getToolboxActivity().setItemAt( c, 1, true);
            }

            else if( eventCode == AccountEvent.ResetPasswordFailed.getValue())
            {
                if(progressDialog!=null)
                {
                    progressDialog.cancel();
                    progressDialog=null;
                }
                // The screen stays in place, so the user can correct the identifier and submit
                // again.
                DialogHelper.showErrorDialog(getActivity(),(ModelError)data);
            }
        }
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData()
    {

        // Builds one untitled section with three rows. The edit and button rows use RequestView
        // codes 1 and 2, and the label uses 0 (Default). Because onRowClick indexes
        // RequestView.values() by startIndex, each code must equal its constant's ordinal: a click
        // on the button gives values()[2], which is Submit_btn.
        return new RowBuilder()
                .startSection(null)
                .addRow(new LabelRow2(0, Localizer.localize("برای بازیابی رمز از شماره همراه یا پست الکترونیک که در هنگام ثبت نام وارد کرده اید استفاده کنید.\n" +
                        "یک کد رهگیری برای شما پیامک/ایمیل میشود، با وارد کردن آن در فیلد پایین میتوانید یک رمز جدید وارد کنید.\n" +
                                "توجه داشته باشید با در نظر گرفتن آنتن دهی اوپراتور دریافت کد بازیابی از طریق پیامک ممکن است کمی طول بکشد.")))
                .addRow(new EditTextRowData(RequestView.TextView.getCode(), Localizer.localize("شماره همراه یا پست الکترونیک که با آن ثبت نام کرده اید"), null, EditTextType.Username, this))
                .addRow(new ButtonRow2(RequestView.Submit_btn.getCode(), Localizer.localize("ارسال کد بازبابی")))
                .getSections();
    }
    @Override
    public void onRowClick(RowHolder holder, View v, int postion, int offset)
    {
        // Default and TextView have no case, so clicks on the label or the text field do nothing.
        switch (RequestView.values()[holder.startIndex])
        {
            case Submit_btn:
                // Only null is checked here; the text's format is not validated.
                if(identifier!=null) {
                    // The dialog is stored before the request is sent so that onEvent can cancel
                    // it when the result arrives.
                    progressDialog = DialogHelper.showProgressDialog(getActivity());
                    UserSession.getInstance().requestVerification(identifier);
                }else
                    DialogHelper.showMessageDialog(getActivity(),Localizer.localize("خطا!"),Localizer.localize("لطفا تمام قسمت ها را پر کنید"),null);
        }
    }
    @Override
    public void onTextChanged(EditTextRow editTextRow,EditTextRowData rowData)
    {
        // The typed text is read from the row data's text field.
        identifier = rowData.text;
    }
}
