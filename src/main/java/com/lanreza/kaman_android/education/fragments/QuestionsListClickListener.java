/*
 * Opens the questions dialog for the exam, and the picked question comes back through
 * QuestionSelectListener.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

class QuestionsListClickListener implements View.OnClickListener {

    final ExamFragment fragment;

    QuestionsListClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ExamQuestionsDialog dialog = new ExamQuestionsDialog();
        dialog.exam = fragment.exam;
        dialog.listener = new QuestionSelectListener(this);

        // Only fresh exams and fresh practice pass this session's picks; a review opens the dialog
        // without them.
        if (fragment.resumeIndex < 0 || fragment.practiceDone)
            dialog.answerIndexes = fragment.answers;

        dialog.show(fragment.getActivity().getSupportFragmentManager(), "QuestionsList");
    }
}
