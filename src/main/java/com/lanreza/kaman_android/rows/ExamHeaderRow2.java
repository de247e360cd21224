/*
 * Row data for the row_exam_header layout holding one Category under the name exam.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.Category;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ExamHeaderRow2 extends RowHolder<ExamHeaderRow2> {
    public Category exam;

    public ExamHeaderRow2(int ID, Category f) {
        super(ID, R.layout.row_exam_header);
        this.exam = f;
    }

    @Override
    public void copyFrom(ExamHeaderRow2 m) {
        this.exam = m.exam;
    }
}
