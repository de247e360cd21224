/*
 * Row data for the row_exam_result_category layout pairing an exam with one of its
 * ModelExam.ExamCategoriesInfo entries.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ExamResultCategoryRowData extends RowHolder<ExamResultCategoryRowData> {
    public ModelExam exam;
    public ModelExam.ExamCategoriesInfo category;

    public ExamResultCategoryRowData(int ID, ModelExam exam, ModelExam.ExamCategoriesInfo category) {
        super(ID, R.layout.row_exam_result_category);
        this.exam = exam;
        this.category = category;
    }

    @Override
    public void copyFrom(ExamResultCategoryRowData m) {
        this.exam = m.exam;
        this.category = m.category;
    }
}
