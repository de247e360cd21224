package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * Lists a teacher with a localized full name, a localized brief description, and a count badge
 * that appears only when Badge is positive.
 */
public class TeacherRow extends BoundLinearLayout<TeacherRowModel> {

    protected TextView titleView;
    protected TextView subtitleView;
    protected BadgeView badgeView;

    public TeacherRow(Context context) {
        super(context);
    }

    public TeacherRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate() {
        titleView.setText(Localizer.localize(row.teacher.getFullName()));
        subtitleView.setText(Localizer.localize(row.teacher.Teacher.BriefDesc));

        // A zero or negative Badge hides the badge but keeps its space, because it uses INVISIBLE
        // rather than GONE.
        if (row.teacher.Badge > 0) {
            // The count is shown as a plain integer, for example "3", in white on dark gray.
            badgeView.setText(String.format("%d", row.teacher.Badge));
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgeBackgroundColor(Color.DKGRAY);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.nc_teacher_row_title);
        subtitleView = (TextView) findViewById(R.id.nc_teacher_row_subtitle);
        badgeView = (BadgeView) findViewById(R.id.nc_teacher_row_badge);
    }

    @Override
    public void updateAppearance() {
        // The pressed state is light gray over a white background. Unlike StudyMapRow, it does not
        // depend on the model.
        SectionedAdapter.applyPressedBackground(this, Color.LTGRAY, Color.WHITE);
    }
}
