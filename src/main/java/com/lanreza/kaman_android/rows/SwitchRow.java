/*
 * Binds a title and a NemoSwitch to a SwitchRowModel. populate copies the model's title and state
 * into the views and makes this row the switch's listener. A tap then reaches onSwitchClick, which
 * passes the decision to the model's listener.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;
import com.lanreza.kaman_android.rows.custom_views.SwitchClickListener;

public class SwitchRow extends BoundLinearLayout<SwitchRowModel> implements ScreenCallback, SwitchClickListener {

    private TextView titleView;
    private NemoSwitch switchView;

    public SwitchRow(Context context) {
        super(context);
    }

    public SwitchRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        titleView.setText(row.title);

        switchView.setSwitchStatus(row.state);
        // Set again on each populate, so a reused row always reports to the model currently bound.
        switchView.setSwitchListener(this);
    }

    @Override
    public void initViews() {
        titleView = (TextView)(this.findViewById(R.id.nc_switch_row_title));
        switchView = (NemoSwitch) (this.findViewById(R.id.nc_switch_row_switch));
    }

    @Override
    public void updateAppearance() {

    }

    @Override
    public boolean onSwitchClick(NemoSwitch nwSwitch)
    {
        // Returns false when the model has no listener. Otherwise the listener's boolean is
        // returned to the switch unchanged, with this row, the model and the switch view as
        // arguments.
        return row.listener != null? row.listener.onSwitchChanged(this, row, switchView) : false;
    }

}
