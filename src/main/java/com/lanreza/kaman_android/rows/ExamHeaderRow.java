/*
 * Header row for an exam from an ExamHeaderRow2: populate shows row.exam.title and
 * updateAppearance fills the whole row with row.exam.color, both after initViews has found the
 * title view.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class ExamHeaderRow extends BoundLinearLayout<ExamHeaderRow2> {

	protected TextView titleView;

	public ExamHeaderRow(Context context) {
		super(context);
	}

	public ExamHeaderRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void populate() {
		this.titleView.setText(row.exam.title);
	}

	@Override
	public void initViews() {
		this.titleView = (TextView) this.findViewById(R.id.nc_exam_header_title);
	}

	@Override
	public void updateAppearance() {
		this.setBackgroundColor(row.exam.color);
	}

}
