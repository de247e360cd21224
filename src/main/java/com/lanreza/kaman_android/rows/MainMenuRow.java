/*
 * Renders a main-menu entry. initViews looks up the title, color strip and badge views once,
 * populate fills them from the bound row, and updateAppearance sets the pressed-state background.
 * The row's id serves as a color int for the strip, the badge and the pressed background, and its
 * sortOrder drives the badge count. populate and updateAppearance need initViews to have run
 * first, because they use the fields it assigns.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.readystatesoftware.viewbadger.BadgeView;

public class MainMenuRow extends BoundLinearLayout<MainMenuRow2>
{
    //<editor-fold desc="members">
    private TextView titleView;
    private View colorView;
    private BadgeView badgeView;
    //</editor-fold>

    //<editor-fold desc="ctor">
    public MainMenuRow(Context context)
    {
        super(context);
    }

    public MainMenuRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    //</editor-fold>

    //<editor-fold desc="override">
    @Override
    public void initViews()
    {
        titleView = (TextView) findViewById(R.id.nc_mainmenu_row_title);
        colorView = findViewById(R.id.nc_mainmenu_row_color);
        badgeView = (BadgeView) findViewById(R.id.nc_mainmenu_row_badge);
    }

    @Override
    public void updateAppearance()
    {
        // Passes the row's id as one of the two colors, together with white.
        SectionedAdapter.applyPressedBackground(this, row.id,
                android.R.color.white);
    }

    @Override
    public void populate()
    {
        titleView.setText(row.title);
        // The id is used as a color int, so the strip matches the badge background below.
        colorView.setBackgroundColor(row.id);

        // Only a positive sortOrder shows a badge, and zero or a negative value hides it. For
        // example, sortOrder 3 shows "3" on a badge colored by id.
        if (row.sortOrder > 0)
        {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeBackgroundColor(row.id);
            badgeView.setText(String.format("%d", row.sortOrder));
            badgeView.setTextColor(Color.WHITE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between rows with and without a count.
            badgeView.setVisibility(View.INVISIBLE);
        }
    }
    //</editor-fold>
}
