/*
 * Handles the time-up dialog: whichever button is pressed, it zeroes the remaining time and
 * finishes the exam.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.DialogInterface;

class TimeUpClickListener implements DialogInterface.OnClickListener {

    final ExamFragment fragment;

    TimeUpClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.remainingSeconds = 0;

        fragment.finishExam();
    }
}
