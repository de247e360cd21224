/*
 * Moves one question back on click and redraws, doing nothing at index 0 so questionIndex never
 * goes negative.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final ExamFragment fragment;

    PrevClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.questionIndex > 0) {
            fragment.questionIndex--;
            fragment.updateView();
        }
    }
}
