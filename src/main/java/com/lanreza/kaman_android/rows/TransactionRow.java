/*
 * Transaction row view that finds its three text views in initViews and fills them from the bound
 * transaction in populate, so initViews must run before populate.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class TransactionRow extends BoundLinearLayout<TransactionRow2> {

    private TextView titleView;
    private TextView amountView;
    private TextView dateView;

    public TransactionRow(Context context) {
        super(context);
    }

    public TransactionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate() {
        titleView.setText(row.transaction.Description);
        // Divides Amount by 10 and appends the unit text before localizing; for an Amount of
        // 25000, the shown text is 2500 followed by the unit.
        amountView.setText(String.valueOf(Localizer.localize(row.transaction.Amount / 10 + " تومان")));
        // The date is shown exactly as getPersianDate returns it, without the localization applied
        // to the amount.
        dateView.setText(row.transaction.getPersianDate());
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.nc_transaction_row_title);
        amountView = (TextView) findViewById(R.id.nc_transaction_row_amount);
        dateView = (TextView) findViewById(R.id.nc_transaction_row_date);
    }

    @Override
    public void updateAppearance() {

    }
}
