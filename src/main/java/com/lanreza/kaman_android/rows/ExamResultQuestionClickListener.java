/*
 * Click handler for an exam result question row that forwards the click, with both the row and its
 * data, to the row data's listener if one is set.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class ExamResultQuestionClickListener implements View.OnClickListener {
    final ExamResultQuestionRow row;

    ExamResultQuestionClickListener(ExamResultQuestionRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (this.row.row.listener != null) {
            this.row.row.listener.onQuestionClick(this.row, this.row.row);
        }
    }
}
