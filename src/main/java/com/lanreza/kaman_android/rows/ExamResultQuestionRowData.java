/*
 * Row data for the row_exam_result_question layout holding a question and a click listener.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ExamResultQuestionRowData extends RowHolder<ExamResultQuestionRowData> {
    public ModelQuestion question;
    public ExamResultQuestionListener listener;

    public ExamResultQuestionRowData(int ID, ModelQuestion question, ExamResultQuestionListener listener) {
        super(ID, R.layout.row_exam_result_question);
        this.question = question;
        this.listener = listener;
    }

    @Override
    public void copyFrom(ExamResultQuestionRowData m) {
    }
}
