package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

/**
 * Shows a TitleValueRow2 model as a title label beside a value label, with a pressed-state
 * background.
 */
public class TitleValueRow extends BoundLinearLayout<TitleValueRow2> {

    protected TextView titleView;
    protected TextView valueView;

    public TitleValueRow(Context context) {
        super(context);
    }

    public TitleValueRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // Both texts are set as given, with no localization or formatting.
        titleView.setText(row.title);
        valueView.setText(row.value);
    }

    @Override
    public void initViews()
    {
        titleView = (TextView)findViewById(R.id.nc_title_value_row_title);
        valueView = (TextView)findViewById(R.id.nc_title_value_row_value);
    }

    @Override
    public void updateAppearance() {
        // The pressed state is dark gray over a white background, whatever the model.
        SectionedAdapter.applyPressedBackground(this, Color.DKGRAY, Color.WHITE);
    }
}
