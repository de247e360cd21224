package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.models.ModelQuestion;

/**
 * Receives the question picked in ExamQuestionsDialog, before that dialog calls dismiss().
 */
public interface ExamQuestionListener {
    public void onQuestionSelected(ModelQuestion question);
}
