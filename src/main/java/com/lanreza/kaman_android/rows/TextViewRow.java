package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

/**
 * Shows a TextRow's text in a single TextView, looked up in initViews by the id Title and filled
 * in populate.
 */
public class TextViewRow extends BoundLinearLayout<TextRow> {

    private TextView titleView = null;

    public TextViewRow(Context context) {
        super(context);
    }

    public TextViewRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // The text is set as given, with no localization, unlike TeacherRow.
        titleView.setText((row.text));
    }

    @Override
    public void initViews() {
        titleView = (TextView)(this.findViewById(R.id.Title));
    }

    @Override
    public void updateAppearance() {

    }

}
