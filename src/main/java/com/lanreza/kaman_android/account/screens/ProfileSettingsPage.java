/*
 * Builds the account settings list and routes taps on its rows: navigation buttons open other
 * pages, sign-out swaps in the guest page, and study rows open single-choice pickers whose
 * listeners write back into this page. Each time the page is shown it subscribes to transaction
 * events and asks the session for the balance. The BalanceFetched event then rewrites the balance
 * row and adds or drops the top-up button. The gender, year and field codes live in
 * package-private fields so the picker listeners can update them and persist the profile.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelBalance;
import com.lanreza.kaman_android.rows.ProfileTitleListener;
import com.lanreza.kaman_android.rows.ProfileTitleRow;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.ProfileTitleModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import static com.lanreza.kaman_android.core.LocalizationUtils.localize;

public class ProfileSettingsPage extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, ProfileTitleListener {

    /**
     * Study-profile codes, loaded from the session when the list is built for a non-student and
     * then overwritten by the picker listeners.
     */
    int yearCode;
    int genderCode;
    int fieldCode;

    /**
     * Created in getSectionData and kept so the balance event can change its label; null until the
     * list has been built.
     */
    private ProfileTitleModel balanceRow = null;


    @Override
    public String getLabel(){
        return  "Profile Settings";
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // The balance row starts with a loading label until BalanceFetched replaces it.
        balanceRow = new ProfileTitleModel
                (UserSession.getInstance().getUser(), localize("در حال دریافت موجودی شما"), this);
        RowBuilder sb = new RowBuilder().startSection(null)
                .addRow(balanceRow)
                .startSection(new HeaderRow("اطلاعات کاربری"))
                .addRow(new ButtonRow2(ProfileAction.ChangeUserInformation.getCode(), localize("تغییر مشخصات")))
                .addRow(new ButtonRow2(ProfileAction.ChangePassword.getCode(), localize("تغییر رمز عبور")))
                .addRow(new ButtonRow2(ProfileAction.PaymentHistory.getCode(), localize("تاریخچه خریدها و پرداخت ها")))
                .addRow(new ButtonRow2(ProfileAction.DownloadManagement.getCode(), localize("مدیریت دانلود ها")))
                .startSection(new HeaderRow("خروج"))
                .addRow(new ButtonRow2(ProfileAction.Exit_btn.getCode(), localize("خروج از این نام کاربری")));

        // The study-information section exists only for non-students; it becomes section 3,
        // holding the gender and year rows, plus the field row when the session's year is valid.
        if(!UserSession.getInstance().getUser().isStudent())
        {
            yearCode = UserSession.getInstance().getProfileYear();
            genderCode = UserSession.getInstance().getGender();
            fieldCode = UserSession.getInstance().getProfileField();

            sb.startSection(new HeaderRow(localize("اطلاعات تحصیلی")))
                    .addRow(new TitleValueRow2(ProfileAction.GenderSelector.getCode(), localize("جنسیت"),
                            StudyDataUtils.getGenderLabel(genderCode)))
                    .addRow(new TitleValueRow2(ProfileAction.YearSelector.getCode(), localize("سال تحصیلی"),
                            StudyDataUtils.getStudyYearLabel(yearCode)));

            if(UserSession.getInstance().isYearValid())
                sb.addRow(new TitleValueRow2(ProfileAction.FieldSelector.getCode(), localize("رشته تحصیلی"),
                        StudyDataUtils.getStudyFieldLabel(fieldCode)));
        }

        return sb.getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int sectionId, int rowId) {
        // The row's startIndex is used as an ordinal into ProfileAction, so it must equal one of
        // the codes passed to the row constructors above; Default has no case and does nothing.
        switch (ProfileAction.values()[row.startIndex]) {
            case IncreaseBalance:

                // Each navigation case replaces the item at position 1 of the toolbox activity
                // with a new page.
                getToolboxActivity().setItemAt(new AddCreditFragment(), 1, true);
                break;
            case ChangeUserInformation:
                getToolboxActivity().setItemAt(new EditProfileFragment(), 1, true);
                break;
            case ChangePassword:
                getToolboxActivity().setItemAt(new PasswordResetFragment(), 1, true);
                break;
            case PaymentHistory:
                getToolboxActivity().setItemAt(new TransactionsFragment(), 1, true);
                break;
            case DownloadManagement:
                getToolboxActivity().setItemAt(new DownloadsFragment(), 1, true);
                break;
            case Exit_btn:
                // Without a network the tap is ignored and the user stays signed in.
                if (!DialogHelper.checkNetworkAndWarn(getActivity()))
                    return;

                UserSession.getInstance().signOut();
                getToolboxActivity().setItemAt(new GuestSettingsPage(), 1, false);

                break;
            case GenderSelector:
            {
                // Study rows are built as TitleValueRow2, so the cast holds; the picker preselects
                // the index of the row's current label and hands the result to a listener tied to
                // this page and row.
                TitleValueRow2 valueRow = (TitleValueRow2) row;
                DialogHelper.showSinglePicker(this.getActivity(), localize("جنسیت"), StudyDataUtils.genderValues,
                        StudyDataUtils.getGenderIndex(valueRow.value),
                        new GenderPickListener(this, valueRow));
                break;
            }
            case YearSelector:
            {
                TitleValueRow2 valueRow = (TitleValueRow2) row;
                // Choosing a year also adds or removes the field row, which YearPickListener
                // handles.
                DialogHelper.showSinglePicker(this.getActivity(), localize("سال تحصیلی"), StudyDataUtils.studyYearValues,
                            StudyDataUtils.getStudyYearIndex(valueRow.value),
                                new YearPickListener(this, valueRow));
                break;
            }
            case FieldSelector:
            {
                TitleValueRow2 valueRow = (TitleValueRow2) row;
                DialogHelper.showSinglePicker(this.getActivity(), localize("رشته تحصیلی"), StudyDataUtils.studyFieldValues,
                        StudyDataUtils.getStudyFieldIndex(valueRow.value),
                                new FieldPickListener(this, valueRow));
                break;
            }
        }
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        // Registered before loadBalance so the BalanceFetched event is not missed; onPageHidden
        // removes it again.
        ListenerRegistry.getInstance().addListener(FeatureType.Transactions, this);
        UserSession.getInstance().loadBalance();
    }

    @Override
    public void onPageHidden() {
        // Unsubscribing here pairs with the subscription in onPageShown, so a hidden page no
        // longer gets balance events.
        ListenerRegistry.getInstance().removeListener(FeatureType.Transactions, this);

        // Logged-in non-students also get refreshDevice called on the session when the page is
        // hidden.
        if(UserSession.getInstance().isLoggedIn())
        {
            if(!UserSession.getInstance().getUser().isStudent())
                UserSession.getInstance().refreshDevice();
        }
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(localize("تنظیمات"), false);
        setSubtitle(localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }


    @Override
    public void onLeftButtonClick(NemoActionBar bar) {
        // Both action bar callbacks do the same thing: close the panel in Details mode, otherwise
        // go back.
        if(getActionBarContent() == ViewMode.Details)
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar bar) {
        if(getActionBarContent() == ViewMode.Details)
            getToolboxActivity().refreshContent();
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onEvent(FeatureType sender, int event, final Object hint) {
        if(sender == FeatureType.Transactions)
        {
            if(event == WalletEvent.BalanceFetched.getValue())
            {
                // The event can arrive before the list is built or after the fragment is detached;
                // in either case it is dropped.
                if(balanceRow == null || !isAdded())
                    return;

                ModelBalance balance = (ModelBalance) hint;
                // The balance is formatted with UK number rules and a comma grouping separator.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.UK);
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                symbols.setGroupingSeparator(',');
                formatter.setDecimalFormatSymbols(symbols);

                // The value is divided by 10 before formatting, e.g. 1250000 shows as 125,000
                // followed by the currency word; a zero or negative balance shows a fixed label
                // with an icon token instead.
                if(balance.Balance > 0)
                {
                    balanceRow.label = localize(formatter.format(balance.Balance / 10) + "  تومان");
                }
                else {
                    balanceRow.label = localize("همه دنیا {fa-heart}");
                }

                if(balanceRow.isAttached())
                    balanceRow.getView().refresh();

                // the first section holds the charge button as its third entry when it is shown
                if(balance.HideChargeButton)
                {
                    ArrayList<RowHolder> section = getSections().get(0);
                    // Removing only at size 3 and adding only at size 2 keeps repeated events from
                    // deleting another row or stacking a second button; refreshSections then
                    // redraws the list.
                    if(section.size() == 3)
                        section.remove(2);

                    refreshSections();
                }
                else
                {
                    ArrayList<RowHolder> section = getSections().get(0);
                    if(section.size() == 2)
                        section.add(new ButtonRow2(ProfileAction.IncreaseBalance.getCode(), localize("افزایش موجودی حساب")));

                    refreshSections();
                }

            }
            else if(event == WalletEvent.BalanceFetchFailed.getValue())
            {

            }
        }
    }

    @Override
    public void onProfileTitleClicked(ProfileTitleRow row, ProfileTitleModel model) {
        // Tapping the profile title opens the same edit page as the change-information button.
        getToolboxActivity().setItemAt(new EditProfileFragment(), 1, true);
    }
}
