/*
 * Toggles between a question and its answer. From the question view it shows the answer only when
 * the question has one; from the answer or tip view it always returns to the question.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class AnswerToggleListener implements View.OnClickListener {

    final ExamFragment fragment;

    AnswerToggleListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.state == ExamState.Question) {
            if (fragment.currentQuestion.hasAnswer()) {
                fragment.state = ExamState.Answer;
                fragment.updateView();
            }
        } else {
            fragment.state = ExamState.Question;
            fragment.updateView();
        }
    }
}
