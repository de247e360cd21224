/*
 * Shows a single piece of text from a SimpleTextRowModel.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class SimpleTextRow extends BoundLinearLayout<SimpleTextRowModel>
{
    protected TextView textView;

    public SimpleTextRow(Context context)
    {
        super(context);
    }

    public SimpleTextRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        textView.setText(row.text);
        // The model's textSize value is passed to setGravity, which takes Gravity flags such as
        // Gravity.CENTER.
        textView.setGravity(row.textSize);
    }

    @Override
    public void initViews()
    {
        textView = (TextView) findViewById(R.id.nc_simple_text_row_text);
    }

    @Override
    public void updateAppearance()
    {

    }
}
