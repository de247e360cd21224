/*
 * Final step of exam loading. It stores the loaded questions on the exam, prepares its category
 * info, and hands the exam to the repository's listener as a one-item list.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;

import java.util.ArrayList;
import java.util.List;

class ExamQuestionsCallback implements ListCallback<ModelQuestion>
{
    final ExamLoadCallback callback;
    final ModelExam exam;

    ExamQuestionsCallback(ExamLoadCallback callback, ModelExam exam)
    {
        this.callback = callback;
        this.exam = exam;
    }

    @Override
    public void onItemsLoaded(List<ModelQuestion> modelQuestions)
    {
        // The array is sized to the list so toArray fills it in place. An empty result gives a
        // zero-length array, not null.
        exam.Questions = new ModelQuestion[modelQuestions.size()];
        modelQuestions.toArray(exam.Questions);
        // Runs only after Questions has been filled.
        exam.CollectCategoriesInfo();

        // If the weak listener has been cleared, the loaded exam is not delivered.
        if (callback.repository.listenerRef!=null && callback.repository.listenerRef.get() != null)
        {
            ArrayList<ModelExam> examList = new ArrayList<>(1);
            examList.add(exam);
            callback.repository.listenerRef.get().onLoaded(examList);
        }
    }
}
