/*
 * Runs after a pick in a fresh exam to step to the next question and redraw; on the last question
 * it leaves the index unchanged.
 */
package com.lanreza.kaman_android.education.fragments;

class AdvanceQuestionTask implements Runnable {

    final OptionClickListener parent;

    AdvanceQuestionTask(OptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.fragment.questionIndex < parent.fragment.exam.Questions.length - 1) {
            parent.fragment.questionIndex++;
            parent.fragment.updateView();
        }
    }
}
