/*
 * Shows a loading-indicator row, and none of the bound SpinnerRowModel's fields are read.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class SpinnerRow extends BoundLinearLayout<SpinnerRowModel>
{
    private ProgressBar progressBar;

    public SpinnerRow(Context context)
    {
        super(context);
    }

    public SpinnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // Sets progress to 1 on every populate, whatever the model holds. On an indeterminate
        // ProgressBar the value has no visible effect.
        progressBar.setProgress(1);
    }

    @Override
    public void initViews()
    {
        progressBar = (ProgressBar) findViewById(R.id.nc_spinner);
    }

    @Override
    public void updateAppearance()
    {

    }
}
