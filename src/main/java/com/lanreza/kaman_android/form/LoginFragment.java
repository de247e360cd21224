/*
 * Builds the login screen as sectioned rows: a title and register button, a sign-in section with
 * username and password fields plus submit and forgot-password buttons, and a
 * continue-without-registering button. Typed text reaches the username and password fields through
 * onTextChanged. A submit click starts UserSession sign-in behind a progress dialog, and the
 * result comes back through onEvent while the page is shown. Row clicks map back to LoginField
 * constants and switch the toolbox activity to other screens.
 */
package com.lanreza.kaman_android.form;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.account.screens.RegisterStudent;
import com.lanreza.kaman_android.account.screens.RequestForgottenPasswordFragment;
import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.screens.MainMenuScreen;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.TitleRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class LoginFragment extends SectionListFragment
        implements ActionBarListener, TitleSource, ActionListener, EditTextListener
{
    /**
     * Set only when a sign-in request is sent, and dismissed by onEvent on success or failure; it
     * stays null if no request has been made.
     */
    private AlertDialog progressDialog = null;

    /**
     * Holds the last text typed into each field, null until that field's onTextChanged fires;
     * submit refuses to sign in while either is null.
     */
    private String username = null;
    private String password = null;

    @Override
    public String getLabel() {
        return "Optional Login";
    }

    @Override
    public void onPageShown(boolean resumed)
    {
        // Register for authentication events
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
        // The listener is added on every selection change, whether the fragment is selected or
        // not. onPageHidden removes it.
        scrollToTopEnabled = false;
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden()
    {
        // Stop listening to authentication events
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
    }

    @Override
    public void onBeforeAdapter()
    {
        setTitle(Localizer.localize("آموزشگاه نمونه"), false);
        setSubtitle(null, false);
        setFooter(null, false);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar)
    {
        // Each tap on the left button toggles the side menu: an open menu closes and a
        // closed one opens.
        if (getToolboxActivity().isMenuOpen()) {
            getToolboxActivity().closeMenu();
        } else {
            getToolboxActivity().openMenu();
        }

    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {

    }

    /**
     * Authentication event listener callback
     *
     * @param type Type of event raised
     * @param eventId Unique id of inner event
     * @param data Listener data (Either ModelUser or ModelError instances)
     */
    @Override
    public void onEvent(FeatureType type, int eventId, final Object data)
    {
        // The else-if binds to the inner if, so both branches run only for Authentication events,
        // and other event ids are ignored.
        if (type == FeatureType.Authentication)
            if (eventId == AccountEvent.Authenticated.getValue()) {
                // The guard covers an event arriving without a submit from this fragment, when no
                // progress dialog was opened.
                if (progressDialog != null)
                    progressDialog.dismiss();

                DialogHelper.showWelcomeDialog(getActivity(), (ModelUser) data);
                // After the welcome dialog is shown, the main menu screen replaces this one.
                getToolboxActivity().setItemFlag(new MainMenuScreen(), false);
            } else if (eventId == AccountEvent.Failed.getValue()) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
            }
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData()
    {
        // Each startSection opens a new section whose first entry is its header (null for the
        // first section), giving three sections: title and register, sign-in form, and skip
        // registration.
        RowBuilder builder = new RowBuilder();
        builder.startSection(null)
                .addRow(new TitleRow2(Localizer.localize("آموزشگاه نمونه"),
                        Localizer.localize("آیا در آموزشگاه نمونه ثبت نام کرده اید؟"), R.drawable.actionbar_logo))
                .addRow(new ButtonRow2(LoginField.Register.getCode(), Localizer.localize("ثبت نام رایگان در آموزشگاه نمونه")))
                .startSection(new HeaderRow(Localizer.localize("قبلا ثبت نام کردم")))
                .addRow(new EditTextRowData(LoginField.username.getCode(),
                        Localizer.localize("شماره همراه یا پست الکترونیک"), null, EditTextType.Username, this))
                .addRow(new EditTextRowData(LoginField.password.getCode(),
                        Localizer.localize("رمز عبور"), null, EditTextType.Password, this))
                .addRow(new ButtonRow2(LoginField.submit_btn.getCode(), Localizer.localize("ورود")))
                .addRow(new ButtonRow2(LoginField.RememberPassWord.getCode(), Localizer.localize("رمز عبور را فراموش کردم")))
                .startSection(new HeaderRow(Localizer.localize("بعدا ثبت نام میکنم")))
                .addRow(new ButtonRow2(LoginField.WithoutRegister.getCode(), Localizer.localize("ادامه بدون ثبت نام")));
        return builder.getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View v, int groupPosition, int childPosition)
    {
        // Row codes double as LoginField ordinals, so values()[startIndex] turns a clicked row
        // back into its constant; a code outside the ordinals would throw.
        LoginField clickedField = LoginField.values()[row.startIndex];
        // The username and password rows have no case, so clicking them does nothing here.
        switch (clickedField) {
            case Register: {

                getToolboxActivity().setItemFlag(new RegisterStudent(), true);
                break;
            }
            case submit_btn: {
                // A field that has never been edited is still null, so both must have been typed
                // into at least once before signing in.
                if (this.username == null || this.password == null) {
                    DialogHelper.showMessageDialog(getActivity(), Localizer.localize("خطا!"),
                            Localizer.localize("لطفا تمام قسمت ها را پر کنید"), null);
                    // Both fields are cleared after the warning, so each must be edited again
                    // before submit can pass.
                    this.password = null;
                    this.username = null;
                    break;
                } else {
                    // Sign-in starts only when the network check passes; the dialog opened first
                    // is the one onEvent later dismisses.
                    if (DialogHelper.checkNetworkAndWarn(getActivity())) {
                        progressDialog = DialogHelper.showProgressDialog(getActivity());
                        // The result is not returned here but arrives as an Authentication event
                        // in onEvent.
                        UserSession.getInstance().signIn(username, password);
                    }
                }
                break;
            }
            case RememberPassWord: {
                // This branch places the password-recovery screen with setItemAt, unlike the
                // others, which use setItemFlag.
                getToolboxActivity().setItemAt(new RequestForgottenPasswordFragment(), 1, true);
                break;
            }
            case WithoutRegister: {
                // Skipping registration opens WelcomeFragment, where the profile is picked instead
                // of signing in.
                getToolboxActivity().setItemFlag(new WelcomeFragment(), false);
                break;
            }
        }
    }

    @Override
    public void onTextChanged(EditTextRow etRow, EditTextRowData data)
    {
        // Rows are told apart by startIndex, and any row other than username is treated as the
        // password. The typed text is read from data.text.
        if (LoginField.username.getCode() == data.startIndex) {
            this.username = data.text;
        } else {
            this.password = data.text;
        }
    }
}
