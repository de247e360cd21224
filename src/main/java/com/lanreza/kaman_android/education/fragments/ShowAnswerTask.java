/*
 * Runs after a pick in a practice or review to switch the current question to its answer view and
 * redraw.
 */
package com.lanreza.kaman_android.education.fragments;

class ShowAnswerTask implements Runnable {

    final OptionClickListener parent;

    ShowAnswerTask(OptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.state = ExamState.Answer;
        parent.fragment.updateView();
    }
}
