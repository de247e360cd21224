/*
 * Renders a three-segment selector whose localized labels are set once in initViews. populate
 * checks the button at the model's selectedIndex. Each button gets its own
 * NewsSegmentsClickListener built with this row.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public class NewsSegmentsRow extends BoundLinearLayout<NewsSegmentsModel>
{
    /**
     * Holds three buttons filled in layout order, so indexes 0 to 2 line up with selectedIndex.
     */
    private RadioButton[] segmentButtons;
    private SegmentedGroup segmentedGroup;

    public NewsSegmentsRow(Context context)
    {
        super(context);
    }

    public NewsSegmentsRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // selectedIndex must be 0, 1 or 2, and any other value throws
        // ArrayIndexOutOfBoundsException. The group is checked by the chosen button's view id.
        segmentedGroup.check(segmentButtons[row.selectedIndex].getId());
    }

    @Override
    public void initViews()
    {
        segmentButtons = new RadioButton[3];
        segmentedGroup = (SegmentedGroup) findViewById(R.id.nc_news_row_segmented);
        segmentButtons[0] = (RadioButton) findViewById(R.id.nc_news_row_segmented_1);
        segmentButtons[1] = (RadioButton) findViewById(R.id.nc_news_row_segmented_2);
        segmentButtons[2] = (RadioButton) findViewById(R.id.nc_news_row_segmented_3);

        segmentButtons[0].setText(Localizer.localize("تازه"));
        segmentButtons[1].setText(Localizer.localize("خوانده شده"));
        segmentButtons[2].setText(Localizer.localize("بایگانی"));

        // The loop bound of 3 must match the array size created above.
        for (int i = 0; i < 3; ++i)
        {
            segmentButtons[i].setOnClickListener(new NewsSegmentsClickListener(this));
        }
    }

    @Override
    public void updateAppearance()
    {
    }
}
