/*
 * Callback for picking a question in an exam list row, giving the row, the counter view and the
 * question.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.custom_views.ExamCounterView;

public interface ExamListListener {
    void onQuestionSelected(ExamListRow r, ExamCounterView c, ModelQuestion q);
}
