/*
 * Moves one question forward on click and redraws; on the last question nothing happens, which
 * keeps questionIndex inside exam.Questions.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final ExamFragment fragment;

    NextClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.questionIndex < fragment.exam.Questions.length - 1) {
            fragment.questionIndex++;
            fragment.updateView();
        }
    }
}
