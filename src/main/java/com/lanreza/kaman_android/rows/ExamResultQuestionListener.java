/*
 * Callback for a click on an exam result question row.
 */
package com.lanreza.kaman_android.rows;

public interface ExamResultQuestionListener {
    void onQuestionClick(ExamResultQuestionRow r, ExamResultQuestionRowData m);
}
