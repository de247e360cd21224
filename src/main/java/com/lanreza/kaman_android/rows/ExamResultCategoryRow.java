/*
 * Result row for one category of a finished exam: populate shows the category title and a
 * percentage score computed from that category's slice of row.exam.Questions, and updateAppearance
 * sets the pressed background.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class ExamResultCategoryRow extends BoundLinearLayout<ExamResultCategoryRowData> {

	protected TextView titleView;
	protected TextView percentView;
	
	public ExamResultCategoryRow(Context context) {
		super(context);
	}

	public ExamResultCategoryRow(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void initViews() {
		titleView = (TextView)this.findViewById(R.id.nc_exam_result_category_row_title);
		percentView = (TextView)this.findViewById(R.id.nc_exam_result_category_row_percent);
	}

	@Override
	public void populate() {
		titleView.setText(row.category.Category.title);
		
		
		float total = row.category.CategoryQuestionsCount;
		float wrong = 0;
		float correct = 0;
		
		// Scans CategoryQuestionsCount questions starting at StartCategoryIndex; a LastAnswer of 0
		// or less counts as unanswered and adds to neither tally.
		for(int i=0;i<total;++i){
			ModelQuestion question = row.exam.Questions[i+row.category.StartCategoryIndex];
			if(question.LastAnswer > 0){
				if(question.LastAnswer == question.Answer){
					++correct;
				} else {
					++wrong;
				}
			}
		}
		
		// each wrong answer cancels a third of a correct one
		float val = 3*correct-wrong; 
		// Example: total 10, correct 6, wrong 3 gives (18-3)/30*100 = 50.00; the score goes
		// negative when wrong exceeds three times correct, and a total of 0 gives NaN.
		val /= (total*3);
		val *= 100;
		
		percentView.setText("٪ "+String.format("%.2f", val));
	}

	@Override
	public void updateAppearance() {
		// Here white is passed first and the category colour second, the reverse order of the
		// other rows' calls.
		SectionedAdapter.applyPressedBackground(this, android.R.color.white, row.category.Category.color);
	}
}
