/*
 * Handles the end button: in fullscreen mode it finishes the exam through finishExam, otherwise it
 * asks the toolbox host to refresh its content.
 */
package com.lanreza.kaman_android.education.fragments;

import android.view.View;

import com.lanreza.kaman_android.fragment.base.ViewMode;

class FinishClickListener implements View.OnClickListener {

    final ExamFragment fragment;

    FinishClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActionBarContent() == ViewMode.Fullscreen)
            fragment.finishExam();
        else
            fragment.getToolboxHost().refreshContent();
    }
}
