/*
 * Row data for the row_exam_list layout describing an array of questions with a current index, a
 * total, a column count, a listener and an optional integer-to-integer answers map.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.HashMap;

public class ExamListRowData extends RowHolder<ExamListRowData> {
    public boolean hasAnswers;
    public HashMap<Integer, Integer> answers;
    public ModelQuestion[] questions;
    public int currentIndex, total, columns;
    public ExamListListener listener;

    /**
     * Builds a row without answers: answers stays null and hasAnswers false.
     */
    public ExamListRowData(int ID, ModelQuestion[] questions, int currentIndex, int total, int columns, ExamListListener listener) {
        super(ID, R.layout.row_exam_list);
        this.questions = questions;
        this.currentIndex = currentIndex;
        this.total = total;
        this.columns = columns;
        this.listener = listener;
        this.hasAnswers = false;
        // Both constructors set the inherited enabled flag to false.
        this.enabled = false;
    }

    /**
     * Sets the same fields as the other constructor, with c, t and cm as current index, total and
     * columns; hasAnswers follows whether a is null, so passing null gives the same row as the
     * other constructor.
     */
    public ExamListRowData(int ID, ModelQuestion[] questions, int c, int t, int cm, ExamListListener listener, HashMap<Integer, Integer> a) {
        super(ID, R.layout.row_exam_list);
        this.questions = questions;
        this.currentIndex = c;
        this.total = t;
        this.columns = cm;
        this.listener = listener;
        this.answers = a;
        this.hasAnswers = (a != null);
        this.enabled = false;
    }

    @Override
    public void copyFrom(ExamListRowData m) {
        this.questions = m.questions;
        this.currentIndex = m.currentIndex;
        this.total = m.total;
        this.answers = m.answers;
        this.hasAnswers = m.hasAnswers;
        this.columns = m.columns;
        this.listener = m.listener;
    }
}
