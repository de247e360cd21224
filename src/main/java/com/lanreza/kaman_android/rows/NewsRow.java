/*
 * Renders a news item's title and date, shading it light gray when FeedVisitStatus equals
 * VisitState.Old and white otherwise. updateAppearance sets the pressed-state background from dark
 * gray and the same gray-or-white color. populate sets the plain background, so both methods rely
 * on the same visit check.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class NewsRow extends BoundLinearLayout<NewsRowModel>
{
    //<editor-fold desc="members">
    private TextView titleView;
    private TextView dateView;
    //</editor-fold>

    //<editor-fold desc="ctor">
    public NewsRow(Context context)
    {
        super(context);
    }

    public NewsRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    //</editor-fold>

    //<editor-fold desc="override">
    @Override
    public void initViews()
    {
        titleView = (TextView) findViewById(R.id.nc_news_row_title);
        dateView = (TextView) findViewById(R.id.nc_news_row_date);
    }

    @Override
    public void updateAppearance()
    {
        // FeedVisitStatus holds the raw value, so the enum is compared through getValue.
        if (row.news.FeedVisitStatus == VisitState.Old.getValue())
        {
            SectionedAdapter.applyPressedBackground(this, Color.DKGRAY, Color.LTGRAY);
        }
        else
        {
            SectionedAdapter.applyPressedBackground(this, Color.DKGRAY, Color.WHITE);
        }
    }

    @Override
    public void populate()
    {
        // Title and date are shown exactly as the model holds them, with no formatting here.
        titleView.setText(row.title);
        dateView.setText(row.date);

        // Must stay in step with updateAppearance: Old means LTGRAY, anything else means WHITE.
        if (row.news.FeedVisitStatus == VisitState.Old.getValue())
        {
            setBackgroundColor(Color.LTGRAY);
        }
        else
        {
            setBackgroundColor(Color.WHITE);
        }
    }
    //</editor-fold>
}
