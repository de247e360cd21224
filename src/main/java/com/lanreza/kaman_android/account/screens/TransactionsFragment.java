/*
 * Lists the user's wallet transactions with a segment filter and a summary line. onPageShown
 * registers for Transactions events and asks UserSession to load. The fetched array arrives in
 * onEvent, is cached in transactions, and is drawn by showTransactions, which rebuilds section 0
 * as header slot, filter row, summary row, then the matching transaction rows. Changing the
 * segment redraws from the cache, or shows a spinner and reloads when nothing has been fetched
 * yet. getSectionData supplies the first layout: the filter row plus a spinner.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.Color;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.TransactionType;
import com.lanreza.kaman_android.core.types.WalletEvent;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelTransaction;
import com.lanreza.kaman_android.rows.SegmentControlRow;
import com.lanreza.kaman_android.rows.SimpleTextRowModel;
import com.lanreza.kaman_android.rows.SpinnerRowModel;
import com.lanreza.kaman_android.rows.TransactionRow2;
import com.lanreza.kaman_android.rows.TransactionsTypeRow;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.base.TransactionsTypeCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionsFragment extends ModelListFragment<ModelTransaction, TransactionRow2> implements ActionBarListener, TitleSource, ActionListener, TransactionsTypeCallback {
    /**
     * Last fetched array, null until the first fetch event; reused when the filter changes, so no
     * new request is made.
     */
    private ModelTransaction[] transactions;

    private SegmentControlRow filterRow = null;
    /**
     * 0 shows every transaction, 1 NoneConsumable and Registration types, 2 IncreaseBalance, 3
     * GiftIncreaseBalance; any other value matches nothing in showTransactions.
     */
    private int filterType = 0;
    /**
     * Sum of Amount over the transactions that passed the filter in the last showTransactions
     * call.
     */
    private int total = 0;

    @Override
    public String getLabel() {
        return "Transactions";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        // Registered on each selection and removed in onPageHidden. Events for other features are
        // ignored in onEvent.
        ListenerRegistry.getInstance().addListener(FeatureType.Transactions, this);
        UserSession.getInstance().loadTransactions();
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Transactions, this);
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("تاریخچه خریدها و پرداخت ها"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public TransactionRow2 createRow(ModelTransaction item) {
        // The transaction ID doubles as the row id.
        return new TransactionRow2(item.ID, item);
    }

    @Override
    public void setRows(ArrayList<RowHolder> rows, boolean animated) {
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        // Built with the current filterType so a rebuild keeps the selected segment;
        // showTransactions and showEmptyState reuse this same instance.
        filterRow = new SegmentControlRow(0, filterType, this);
        return new RowBuilder()
                .startSection(null)
                .addRow(filterRow)
                .addRow(new SpinnerRowModel(0))
                .getSections();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int index) {
    }

    @Override
    public void onEvent(FeatureType type, int eventType, Object data) {
        if (type == FeatureType.Transactions) {
            // All three fetch events carry a ModelTransaction array and are drawn the same way
            // under the current filter.
            if (eventType == WalletEvent.FetchedTransactions.getValue() || eventType == WalletEvent.FetchedPurchases.getValue() || eventType == WalletEvent.FetchedCharges.getValue()) {
                this.transactions = (ModelTransaction[]) data;
                this.showTransactions(this.transactions);
            } else if (eventType == WalletEvent.FetchFailed.getValue()) {
                DialogHelper.showErrorDialog(getActivity(), (ModelError) data);
            }
        }
    }

    protected void showTransactions(ModelTransaction[] transactions) {
        ArrayList<RowHolder> dataList = this.getSections().get(0);
        // Section 0 is rebuilt from scratch each time, so no rows from an earlier filter survive.
        dataList.clear();
        dataList.add(null);
        dataList.add(filterRow);

        // total restarts at zero so it covers only the rows that pass this filter.
        this.total = 0;
        for (ModelTransaction transaction : transactions) {
            // && binds tighter than ||, so each line pairs one filter number with its types; with
            // filterType 2, for example, only IncreaseBalance rows are summed and listed.
            if (this.filterType == 0 ||
                    this.filterType == 1 && (transaction.Type == TransactionType.NoneConsumable.getValue() || transaction.Type == TransactionType.Registration.getValue()) ||
                    this.filterType == 2 && transaction.Type == TransactionType.IncreaseBalance.getValue() ||
                    this.filterType == 3 && transaction.Type == TransactionType.GiftIncreaseBalance.getValue()) {
                this.total += transaction.Amount;
                dataList.add(new TransactionRow2(transaction.ID, transaction));
            }
        }

        // Integer division by 10 truncates before abs, so a total of -12345 becomes -1234, then
        // 1234, formatted with US grouping as 1,234.
        String nmbr = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(this.total / 10));
        String valueText = null;

        // The sentence is chosen by filter, and the final else also covers any filterType outside
        // 0 to 2.
        if (this.filterType == 0) {
            valueText = String.format("موجودی حساب کاربری شما %s تومان است", nmbr);
        } else if (this.filterType == 1) {
            valueText = String.format("شما مجموعا %s تومان از نوا خرید کرده اید", nmbr);
        } else if (this.filterType == 2) {
            valueText = String.format("شما مجموعا %s تومان حسابتان را شارژ کرده اید", nmbr);
        } else {
            valueText = String.format("شما مجموعا %s تومان هدیه از نوا گرفته اید", nmbr);
        }

        // Summary row goes between the filter row and the transaction rows
        dataList.add(2, new SimpleTextRowModel(Localizer.localize(valueText), 17));
        this.refreshSections();
    }

    protected void showEmptyState() {
        // Used when the filter changes before any fetch: it keeps the header slot and the filter
        // row and puts a spinner where the list goes.
        ArrayList<RowHolder> dataList = this.getSections().get(0);
        dataList.clear();
        dataList.add(null);
        dataList.add(filterRow);
        dataList.add(new SpinnerRowModel(0));
        this.refreshSections();

        this.total = 0;
    }

    @Override
    public void onTransactionsTypeAction(TransactionsTypeRow row, SegmentControlRow segment) {
        // Reacting only to a real change avoids a redraw or reload when the same segment is tapped
        // again.
        if (this.filterType != segment.selection) {
            this.filterType = segment.selection;
            if (this.transactions != null) {
                this.showTransactions(this.transactions);
            } else {
                this.showEmptyState();
                // The reload's result comes back through onEvent, which draws it under the new
                // filterType.
                UserSession.getInstance().loadTransactions();
            }
        }
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        // In dual pane, slot 1 shows ProfileSettingsPage instead of going back.
        if (this.getToolboxActivity().isTwoPane())
            this.getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, true);
        else
            this.getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
    }
}
