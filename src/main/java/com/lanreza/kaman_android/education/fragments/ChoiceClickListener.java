/*
 * Records a self-graded result for exams without selectable options: button 0 means answered
 * correctly and stores Answer, button 1 means answered wrongly and stores some other option.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {

    final ExamFragment fragment;
    final int optionIndex;

    ChoiceClickListener(ExamFragment fragment, int optionIndex) {
        this.fragment = fragment;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(View v) {
        if (fragment.answers.containsKey(fragment.currentQuestion.ID)) {
            int option = fragment.answers.get(fragment.currentQuestion.ID);
            // Clicking the button that matches the stored result undoes it: button 0 owns a stored
            // value equal to Answer, button 1 owns any other value.
            if (optionIndex == 0 && option == fragment.currentQuestion.Answer ||
                    optionIndex == 1 && option != fragment.currentQuestion.Answer) {
                fragment.answers.remove(fragment.currentQuestion.ID);
                fragment.optionGroup.clearCheck();

                return;
            }
        }

        if (optionIndex == 0) {
            fragment.answers.put(fragment.currentQuestion.ID, fragment.currentQuestion.Answer);
            fragment.optionGroup.setTintColor(fragment.correctColor);
        } else {
            // A wrong result only has to differ from Answer, so Answer 1 gives 2 and any other
            // Answer gives Answer - 1, for example 3 gives 2.
            int falseOption = fragment.currentQuestion.Answer == 1 ? 2 : fragment.currentQuestion.Answer - 1;
            fragment.answers.put(fragment.currentQuestion.ID, falseOption);
            fragment.optionGroup.setTintColor(fragment.wrongColor);
        }
    }
}
