/*
 * Receives a question picked in the questions dialog, looks up its index in the exam and shows it
 * in the question view, leaving any answer or tip view.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.models.ModelQuestion;

class QuestionSelectListener implements ExamQuestionListener {

    final QuestionsListClickListener parent;

    QuestionSelectListener(QuestionsListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onQuestionSelected(ModelQuestion question) {
        parent.fragment.state = ExamState.Question;
        parent.fragment.questionIndex = parent.fragment.exam.getQuestionIndex(question);
        parent.fragment.updateView();
    }
}
