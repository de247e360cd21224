/*
 * Result row for one answered question. Title text and side strip take the answer colour from
 * StudyDataUtils.getAnswerColor, and a star button shows whether the question's Badge is set.
 * populate also attaches an ExamResultQuestionClickListener to the star.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class ExamResultQuestionRow extends BoundLinearLayout<ExamResultQuestionRowData> {

	protected TextView titleView;
	protected View sideColorView;
	protected ImageButton starButton;
	
	public ExamResultQuestionRow(Context context) {
		super(context);
	}

	public ExamResultQuestionRow(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void initViews() {
		titleView = (TextView) this.findViewById(R.id.nc_exam_result_row_title);
		sideColorView = this.findViewById(R.id.nc_exam_result_row_side_color);
		starButton = (ImageButton)this.findViewById(R.id.nc_exam_result_row_badge); 
	}

	@Override
	public void populate() {
		// The listener is set again on every populate; the star is made non-focusable so it does
		// not take focus away from the row.
		starButton.setOnClickListener(new ExamResultQuestionClickListener(this));
		starButton.setFocusable(false);
		
		String res;
		int color;
		
		// Any non-zero Badge counts as starred, and the bitmap is looked up by resource name
		// through MediaCache.
		if(row.question.Badge != 0){
			res = "fragment_exam_star_full";
		} else {
			res = "fragment_exam_star_empty";
		}
		
		color = StudyDataUtils.getAnswerColor(this.row.question);
		
		titleView.setText(StudyDataUtils.questionOrderLabel(row.question));
		titleView.setTextColor(color);
		starButton.setImageBitmap(MediaCache.getInstance().getResourceBitmap(res));
		sideColorView.setBackgroundColor(color);

	}

	@Override
	public void updateAppearance() {
		SectionedAdapter.applyPressedBackground(this, StudyDataUtils.getAnswerColor(this.row.question), android.R.color.white);
	}
}
