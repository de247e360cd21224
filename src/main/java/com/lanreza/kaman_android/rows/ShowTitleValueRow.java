/*
 * Shows a title and a value from a TitledRowModel, with the value taken from the model's subtitle.
 * updateAppearance passes white for both colors of the pressed-state background.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class ShowTitleValueRow extends BoundLinearLayout<TitledRowModel>
{
    private TextView titleView = null;
    private TextView valueView = null;

    public ShowTitleValueRow(Context context)
    {
        super(context);
    }

    public ShowTitleValueRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        titleView.setText(row.title);
        valueView.setText(row.subtitle);
    }

    @Override
    public void initViews()
    {
        // The layout must declare exactly these ids. Otherwise findViewById returns null and
        // populate throws.
        titleView = (TextView) findViewById(R.id.Title);
        valueView = (TextView) findViewById(R.id.Value);
    }

    @Override
    public void updateAppearance()
    {
        SectionedAdapter.applyPressedBackground(this, Color.WHITE, Color.WHITE);
    }
}
