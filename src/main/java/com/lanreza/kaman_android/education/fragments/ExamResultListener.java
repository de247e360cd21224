/*
 * Callback for the exam screen that ExamListActions launches. Either outcome refreshes the visit
 * status, but only acceptance sets showResultPending, so the list's next onPageShown opens the
 * results.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.Intent;

import com.lanreza.kaman_android.activity.toolbox.IntentCallback;

class ExamResultListener implements IntentCallback {
    final ExamListActions listener;

    ExamResultListener(ExamListActions actions) {
        listener = actions;
    }

    @Override
    public void onIntentAccepted(Intent data) {
        listener.fragment.refreshViewCount();
        listener.fragment.showResultPending = true;
    }

    @Override
    public void onIntentDeclined(Intent data) {
        listener.fragment.refreshViewCount();
        listener.fragment.showResultPending = false;
    }
}
