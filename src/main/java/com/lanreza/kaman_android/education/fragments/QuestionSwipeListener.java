/*
 * Turns swipes on the exam view into navigation: left goes back and right goes forward, each kept
 * inside exam.Questions. Both return true, so every swipe counts as handled even at either end.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.rows.base.SwipeTouchListener;

class QuestionSwipeListener extends SwipeTouchListener {

    final ExamFragment fragment;

    QuestionSwipeListener(ExamFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public boolean onSwipeLeft() {
        if (fragment.questionIndex > 0) {
            fragment.questionIndex--;
            fragment.updateView();
        }
        return true;
    }

    @Override
    public boolean onSwipeRight() {
        if (fragment.questionIndex < fragment.exam.Questions.length - 1) {
            fragment.questionIndex++;
            fragment.updateView();
        }
        return true;
    }
}
