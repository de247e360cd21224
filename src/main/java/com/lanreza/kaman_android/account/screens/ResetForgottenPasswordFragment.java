/*
 * Runs the last step of password recovery: a screen where the user enters and confirms a new
 * password. A caller supplies the ModelPassword and token through withArguments before showing it.
 * Edits to the two password rows are stored in fields. On submit, the entries are checked for a
 * match and then for validity, hashed with PasswordHasher, and sent with the model and token to
 * UserSession.resetPassword while a progress dialog is shown. The Authentication result arrives in
 * onEvent while the page is shown: success shows a confirmation message, and failure shows the
 * error and returns to GuestSettingsPage.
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
import com.lanreza.kaman_android.core.dialog.PasswordHasher;
import com.lanreza.kaman_android.core.dialog.ValidationHelper;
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

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class ResetForgottenPasswordFragment extends SectionListFragment
        implements
        ActionBarListener,
        TitleSource,
        ActionListener,
        EditTextListener
{

    /**
     * Assigned after the reset request is sent. onEvent cancels it but does not set it back to
     * null.
     */
    private AlertDialog progressDialog;
    /**
     * Both fields are set only by withArguments and are passed unchanged to resetPassword; they
     * stay null if it was never called.
     */
    private ModelPassword model;
    private String token;
    /**
     * Both entries stay null until their row is first edited.
     */
    private String newPassword = null;
    private String confirmPassword=null;

    /**
     * Returns this so the call can be chained on construction, as in new
     * ResetForgottenPasswordFragment().withArguments(model, token).
     */
    public ResetForgottenPasswordFragment withArguments(ModelPassword model,String token)
    {
        this.model=model;
        this.token = token;
        return this;
    }
    @Override
    public String getLabel()
    {
        return "ResetForgottenPassword";
    }

    @Override
    public void onPageShown(boolean resumed)
    {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener((ActionBarListener)this);
        getToolboxActivity().updateActionBar((ActionBarState)this, resumed);

        // Subscribes to Authentication events on each selection change. onPageHidden removes the
        // subscription.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
    }

    @Override
    public void onPageHidden()
    {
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
    public void onLeftButtonClick(NemoActionBar actionBar)
    {
        // Two-pane layouts put a new ProfileSettingsPage at position 1 instead of going back.
        if( getToolboxActivity().isTwoPane() )
            getToolboxActivity().setItemAt(new ProfileSettingsPage(),1,true);
        else
            getToolboxActivity().handleBackPress();
    }

    /**
     * The right button is ignored on this screen.
     */
    @Override
    public void onRightButtonClick(NemoActionBar actionBar)
    {
    }

    @Override
    public void onEvent(FeatureType type, int eventCode, Object data)
    {
        if( type == FeatureType.Authentication )
        {
            // On success, only a message dialog is shown; the screen stays where it is.
            if( eventCode == AccountEvent.ResetPasswordSuccess.getValue())
            {
                if(progressDialog!=null)
                {
                    progressDialog.cancel();

                }
                DialogHelper.showMessageDialog(getActivity(),Localizer.localize("تبریک!"),Localizer.localize("رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!"),null);
            }
            else if( eventCode == AccountEvent.ResetPasswordFailed.getValue())
            {
                if(progressDialog!=null)
                {
                    progressDialog.cancel();

                }
                // On failure, the error is shown and the user is sent back to GuestSettingsPage.
                // Two-pane layouts replace position 1, passing false; single-pane layouts pop the
                // back stack to that page's class name.
                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
                if(getToolboxActivity().isTwoPane())
                    getToolboxActivity().setItemAt(new GuestSettingsPage(),1,false);
                else
                    getToolboxActivity().popBackStackTo(GuestSettingsPage.class.getName());

            }
        }
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData()
    {

        // The label uses code -1, which is outside ResetView. The other rows use ResetView codes,
        // which equal their ordinals, so onRowClick and onTextChanged can index values() with
        // startIndex; for example, code 2 gives ConfirmPass.
        return new RowBuilder()
                .startSection(null)
                .addRow(new LabelRow2(-1, Localizer.localize("کلمه رمز جدید را وارد کنید.")))
                .addRow(new EditTextRowData(ResetView.NewPass.getCode(),Localizer.localize("رمز عبور"),"",EditTextType.Password,this))
                .addRow(new EditTextRowData(ResetView.ConfirmPass.getCode(),Localizer.localize("تکرار رمز عبور"),"",EditTextType.Password,this))
                .addRow(new ButtonRow2(ResetView.Submit_Button.getCode(), Localizer.localize("تغییر رمز عبور")))
                .getSections();
    }
    @Override
    public void onRowClick(RowHolder holder, View v, int postion, int offset)
    {
        switch (ResetView.values()[holder.startIndex])
        {
            case Submit_Button:

                // The match check runs first. Because of &&, validatePassword runs only when both
                // entries match. Either field is still null if its row was never edited.
                if (ValidationHelper.validatePasswordMatch(newPassword,confirmPassword,getActivity())&& ValidationHelper.validatePassword(newPassword,getActivity()))
                {
                    // only the hashed password is sent to the server
                    HashMap<String,String> bodyParams = new HashMap<>();
                    // If hashing throws NoSuchAlgorithmException, the trace is printed and
                    // execution continues, so resetPassword is still called, with a map that has
                    // no "password" entry.
                    try {
                        bodyParams.put("password", PasswordHasher.hash(newPassword));

                    } catch (NoSuchAlgorithmException  e) {
                        e.printStackTrace();
                    }

                    // The request is sent before the progress dialog is created and stored, which
                    // is the reverse of the order used on the request screen.
                    UserSession.getInstance().resetPassword(bodyParams,model,token);
                    progressDialog = DialogHelper.showProgressDialog(getActivity());


                }

        }
    }
    @Override
    public void onTextChanged(EditTextRow editTextRow, EditTextRowData rowData)
    {

        // Each edit copies the row's text into the field for its ResetView code. Other codes
        // are ignored.
        switch (ResetView.values()[rowData.startIndex])
        {
            case NewPass:
                newPassword=rowData.text;
                break;

            case ConfirmPass:
                confirmPassword=rowData.text;
                break;
        }
    }
}
