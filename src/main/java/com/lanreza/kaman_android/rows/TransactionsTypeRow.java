/*
 * Segmented control row that filters transactions into four tabs. It maps between the checked
 * radio button and the model's selection index, 0 to 3, and reports each change to the model's
 * listener. initViews must run before populate, because populate reads the tabs array.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public class TransactionsTypeRow extends BoundLinearLayout<SegmentControlRow> implements RadioGroup.OnCheckedChangeListener {

    protected SegmentedGroup segmentGroup;
    protected RadioButton[] tabs;

    public TransactionsTypeRow(Context context) {
        super(context);
    }

    public TransactionsTypeRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate() {
        // A selection outside 0 to 3 throws ArrayIndexOutOfBoundsException. RadioGroup.check
        // notifies the change listener when the checked id changes, so populating can itself reach
        // onCheckedChanged and the row listener.
        segmentGroup.check(tabs[row.selection].getId());
    }

    @Override
    public void initViews() {
        segmentGroup = (SegmentedGroup) findViewById(R.id.nc_segment_row_group);
        // The array order fixes the index mapping: 0 all, 1 purchases, 2 charges, 3 gifts.
        tabs = new RadioButton[4];
        tabs[0] = (RadioButton) findViewById(R.id.nc_segment_row_transactions_all);
        tabs[1] = (RadioButton) findViewById(R.id.nc_segment_row_transactions_purchases);
        tabs[2] = (RadioButton) findViewById(R.id.nc_segment_row_transactions_charges);
        tabs[3] = (RadioButton) findViewById(R.id.nc_segment_row_transactions_gifts);

        // The listener is attached here, once per view, and stays for the view's lifetime.
        segmentGroup.setOnCheckedChangeListener(this);
        tabs[0].setText(Localizer.localize("همه"));
        tabs[1].setText(Localizer.localize("خریدها"));
        tabs[2].setText(Localizer.localize("شارژ حساب"));
        tabs[3].setText(Localizer.localize("هدیه ها"));
    }

    @Override
    public void updateAppearance() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (tabs[0].getId() == checkedId) {
            row.selection = 0;
        } else if (tabs[1].getId() == checkedId) {
            row.selection = 1;
        } else if (tabs[2].getId() == checkedId) {
            row.selection = 2;
        } else {
            row.selection = 3;
        }

        // The selection is written before the listener is called, so the listener sees the new
        // index.
        if (row.listener != null) {
            row.listener.onTransactionsTypeAction(this, row);
        }

    }
}
