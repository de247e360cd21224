/*
 * Toggles the tip view for questions that have one: from the question it shows the tip, from any
 * other view it returns to the question, and questions without a tip ignore the click.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class TipToggleListener implements View.OnClickListener {

    final ExamFragment fragment;

    TipToggleListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentQuestion.hasTip()) {
            if (fragment.state == ExamState.Question) {
                fragment.state = ExamState.Tip;
            } else {
                fragment.state = ExamState.Question;
            }
            fragment.updateView();
        }
    }
}
