/*
 * Starts and reviews the exam for the ExamListFragment it holds. The primary action clears the
 * pending-result flag and opens a new ExamFragment from the beginning (resumeIndex -1), with an
 * ExamResultListener as its callback. The secondary action shows the results directly.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.rows.custom_views.ExamTitleListener;

class ExamListActions implements ExamTitleListener {
    final ExamListFragment fragment;

    ExamListActions(ExamListFragment parent) {
        fragment = parent;
    }

    @Override
    public void onPrimaryAction() {
        fragment.showResultPending = false;

        ExamFragment examFragment = new ExamFragment();
        examFragment.exam = fragment.exam;
        examFragment.studyMap = fragment.studyMap;
        examFragment.resumeIndex = -1;

        if (fragment.getToolboxActivity().isTwoPane())
            fragment.getToolboxActivity().refreshContent();

        fragment.getToolboxActivity().showItemAtWithCallback(examFragment, 0, new ExamResultListener(this));
    }

    @Override
    public void onSecondaryAction() {
        fragment.showResultFragment();
    }
}
