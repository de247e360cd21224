/*
 * Handles taps on the four option buttons of a selectable exam, storing this session's pick and
 * then moving on after a short delay.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final ExamFragment fragment;
    final int optionIndex;

    OptionClickListener(ExamFragment fragment, int optionIndex) {
        this.fragment = fragment;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(View v) {
        // Button i stands for option 4 - i, so button 0 stores 4 and button 3 stores 1; tapping
        // the stored option again clears the pick.
        if (fragment.answers.containsKey(fragment.currentQuestion.ID) &&
                4 - fragment.answers.get(fragment.currentQuestion.ID) == optionIndex) {
            fragment.answers.remove(fragment.currentQuestion.ID);
            fragment.optionGroup.clearCheck();
        } else {
            // The follow-up runs 500 ms later: a fresh session advances to the next question, a
            // practice or review shows the answer.
            if (fragment.resumeIndex < 0)
                fragment.handler.postDelayed(new AdvanceQuestionTask(this), 500);
            else
                fragment.handler.postDelayed(new ShowAnswerTask(this), 500);
            fragment.answers.put(fragment.currentQuestion.ID, 4 - optionIndex);
        }
    }
}
