/*
 * Runs the screen for adding credit to the user's account. onPageShown registers for Transactions
 * events and then asks UserSession to load charges, while getSectionData shows only an intro label
 * and a spinner row. When BanksFetched arrives, onEvent stores the charge list and rebuilds the
 * rows as an amount picker, a bank row and a go-to-bank button. onCreditSelected and the bank
 * picker dialog record the choices in fragment fields. Clicking GoToBank turns those choices into
 * a URL path and opens it in a WebFragment.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.screens.WebFragment;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelChargeList;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.AddCreditListener;
import com.lanreza.kaman_android.rows.AddCreditRow;
import com.lanreza.kaman_android.rows.AddCreditRow2;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.LabelRow2;
import com.lanreza.kaman_android.rows.SpinnerRowModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class AddCreditFragment extends SectionListFragment implements ActionBarListener, ActionListener, AddCreditListener {

    /**
     * Seeds both the amount row and currentAmount each time BanksFetched arrives.
     */
    public int initialAmount;
    /**
     * Index into chargeList.Banks and bankTitles; each bank fetch resets it to 0.
     */
    int selectedBankIndex;
    private ModelChargeList chargeList;
    /**
     * Parallel to chargeList.Banks: entry i is the title of bank i, which is the form the single
     * picker dialog needs.
     */
    private String[] bankTitles;
    /**
     * Checked against the 1000 minimum before GoToBank builds a URL.
     */
    private int currentAmount;
    /**
     * Both flags are read on every onPageShown, so a pop that was requested happens the next time
     * the page is shown.
     */
    boolean shouldPopBack;
    boolean popAllBackStack;
    boolean showLoading;

    @Override
    public void onPageShown(boolean resumed) {
        // When shouldPopBack is set, the back stack is popped before anything else;
        // popAllBackStack picks -1 (all of it) rather than 0 (one step) as the argument.
        if (shouldPopBack) {
            getToolboxActivity().popBackStack(popAllBackStack ? -1 : 0, null);
        }
        // Registered in onPageShown and removed in onPageHidden, so Transactions events
        // arriving while hidden are not handled. Registering before loadCharges lets its result
        // reach onEvent.
        ListenerRegistry.getInstance().addListener(FeatureType.Transactions, this);
        showLoading = false;
        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        UserSession.getInstance().loadCharges();
        getToolboxActivity().getAppComponent().trackScreen("AddCredit");

    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Transactions, this);
    }

    @Override
    public void onRestoreState(Bundle outstate) {
        // Written under the same key that onLoadState reads, so a selected amount survives state
        // recreation.
        outstate.putInt("CurrentAmount", currentAmount);
    }

    @Override
    public void onLoadState(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, which would fail the 1000 minimum check
        // until an amount is chosen again.
        currentAmount = savedInstanceState.getInt("CurrentAmount");
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("افزایش موجودی حساب"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public void onRowClick(RowHolder row, View view, int itemPosition, int parentPosition) {
        // The row's startIndex is used as a position in BankAction.values(), so the lookup returns
        // the intended constant only if each BankAction getValue equals its position.
        BankAction action = BankAction.values()[row.startIndex];
        switch (action) {
            case SelectBank:
                TitleValueRow2 row2 = (TitleValueRow2) row;
                // Opens with the current selectedBankIndex preselected and hands
                // BankPickerListener this fragment and the clicked row.
                DialogHelper.showSinglePicker(getActivity(), Localizer.localize("بانک پذیرنده"), bankTitles, selectedBankIndex, new BankPickerListener(this, row2));
                break;
            case GoToBank:
                // Example: 500 shows the minimum-amount error dialog, while 1000 or more goes on
                // to the bank.
                if (currentAmount >= 1000) {
                    String os = "Android" + (getToolboxActivity().isTwoPane() ? " Tablet" : "");
                    String version = String.format("API %d", Build.VERSION.SDK_INT);
                    // Example: user 7, bank ID 3, amount 50000 on a phone at API 30 gives
                    // "/increase/7/bank/3/raw/50000/os/Android/osv/API 30". The space in "API 30"
                    // and in "Android Tablet" is inserted as is.
                    String path = String.format("/increase/%d/bank/%d/raw/%d/os/%s/osv/%s",
                            UserSession.getInstance().getUser().ID,
                            chargeList.Banks[selectedBankIndex].ID,
                            currentAmount,os,version);
                    WebFragment webFragment = new WebFragment().setUrlWithLabel(NetworkManager.getInstance().buildUrl(path), true, true);
                    // The web page goes to pane 0 in two-pane layout and to pane 1 otherwise.
                    int position = getToolboxActivity().isTwoPane() ? 0 : 1;
                    // In Details mode the current item is replaced in place. Otherwise the page is
                    // shown with an IntentResultListener callback bound to this fragment.
                    if (getActionBarContent() == ViewMode.Details) {
                        getToolboxActivity().setItemAt(webFragment, position, false);
                    } else {
                        getToolboxActivity().showItemAtWithCallback(webFragment, position, new IntentResultListener(this));
                    }
                } else {
                    DialogHelper.showMessageDialog(getActivity(), Localizer.localize("خطا!"), Localizer.localize("حداقل مبلغ واریزی ۱۰۰۰ ریال است!"), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftButtonClick(NemoActionBar bar) {
        // In two-pane layout the left button brings ProfileSettingsPage back into pane 1. A single
        // pane just goes back.
        if (getToolboxActivity().isTwoPane()) {
            getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, true);
        } else {
            getToolboxActivity().handleBackPress();
        }
    }

    @Override
    public void onRightButtonClick(NemoActionBar bar) {
        if (getToolboxActivity().isTwoPane()) {
            getToolboxActivity().refreshContent();
        } else {
            getToolboxActivity().handleBackPress();
        }
    }

    @Override
    public void onCreditSelected(AddCreditRow row, AddCreditRow2 changedRow, int price) {
        // Kept only in memory. It is read when GoToBank is clicked and saved by onRestoreState.
        currentAmount = price;
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // These are the rows shown until banks arrive: the intro label plus a spinner row. Both
        // carry index 0.
        RowBuilder builder = new RowBuilder();
        builder.startSection(null)
                .addRow(new LabelRow2(0,
                        Localizer.localize("مبلغی که می خواهید در حساب کمان شما شارژ شود را به همراه درگاه " +
                                "بانک مورد نظر انتخاب کنید.\n" +
                                "دقت داشته باشید که از تمام کارت های عضو شتاب می توان پرداخت را انجام داد، " +
                                "نیازی نیست درگاه بانک با کارت شما یکسان باشد")))
                .addRow(new SpinnerRowModel(0));
        return builder.getSections();
    }


    @Override
    public void onEvent(FeatureType type, int event, Object data) {
        if (type == FeatureType.Transactions) {
            // The error payload is a ModelError, and the amount and bank rows are not built in
            // that case.
            if (event == WalletEvent.BankFetchedError.getValue()) {
                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
            } else if (event == WalletEvent.BanksFetched.getValue()) {
                chargeList = (ModelChargeList) data;
                RowBuilder builder = new RowBuilder();
                builder.startSection(null)
                        .addRow(new LabelRow2(0,
                                Localizer.localize("مبلغی که می خواهید در حساب کمان شما شارژ شود را به همراه درگاه " +
                                        "بانک مورد نظر انتخاب کنید.\n" +
                                        "دقت داشته باشید که از تمام کارت های عضو شتاب می توان پرداخت را انجام داد، " +
                                        "نیازی نیست درگاه بانک با کارت شما یکسان باشد")));
                // Rebuilt on every fetch so that it stays index-aligned with the new
                // chargeList.Banks.
                bankTitles = new String[chargeList.Banks.length];
                for (int i = 0; i < bankTitles.length; i++) {
                    bankTitles[i] = chargeList.Banks[i].Title;
                }
                // Each fetch discards any earlier amount, including one restored by onLoadState,
                // and selects the first bank.
                currentAmount = initialAmount;
                selectedBankIndex = 0;
                builder.addRow(new AddCreditRow2(BankAction.AddCreditEvent.getValue(), initialAmount, chargeList.Gifts, this));
                // Reads Banks[0] directly, so the fetched list must contain at least one bank.
                builder.addRow(new TitleValueRow2(BankAction.SelectBank.getValue(), Localizer.localize("بانک"), chargeList.Banks[selectedBankIndex].Title));
                builder.addRow(new ButtonRow2(BankAction.GoToBank.getValue(), Localizer.localize("انتقال به سایت بانک")));
                // The adapter's sections are replaced directly, and refreshSections then redraws
                // the list.
                adapter.sections = builder.getSections();
                refreshSections();
            }
        }
    }
}
