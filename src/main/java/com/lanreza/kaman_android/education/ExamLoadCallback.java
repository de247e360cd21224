/*
 * Links the exam-row query to the question query. It keeps the repository so the final step can
 * reach the repository's weakly held listener.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ItemCallback;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;

import java.util.Locale;

/**
 * Second step of loadExamsForStudyMap. Given the exam row, it loads its questions ordered by
 * zorder. A null row signals onFinished instead.
 */
class ExamLoadCallback implements ItemCallback<ModelExam>
{
    final ExamRepository repository;

    ExamLoadCallback(ExamRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public void onItem(ModelExam modelExam)
    {
        if ( modelExam != null )
        {
            // ExamQuestionsCallback keeps this callback in order to reach the repository and its
            // listener later.
            String query = String.format(Locale.US, "SELECT * FROM exam_questions WHERE exam_id = %d ORDER BY zorder ASC", modelExam.ID);
            DatabaseManager.getInstance().queryListAsync(query, new ModelQuestion(), new ExamQuestionsCallback(this, modelExam));
        }
        else
        {
            // The listener is held weakly and may be gone, so both the reference and its target
            // are checked. If either is missing, the end signal is dropped.
            if (repository.listenerRef!=null && repository.listenerRef.get()!=null)
            {
                repository.listenerRef.get().onFinished();
            }
        }
    }
}
