/*
 * Moves exams between JSON files, the local database and a listener. importMetaData reads one exam
 * and its questions from a JSON file into the database. loadExamsForStudyMap starts a two-step
 * load whose result ends at the listener held by WeakListenerHolder. updateViewCounter and
 * setQuestionBadge write per-use state back.
 */
package com.lanreza.kaman_android.education;

import android.util.Log;

import com.google.gson.Gson;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class ExamRepository extends WeakListenerHolder<ModelExam>
{
    public static synchronized ExamRepository getInstance()
    {
        return ExamRepositoryHolder.INSTANCE;
    }

    /**
     * Returns false only when the file cannot be opened. Other exceptions from parsing or the
     * database are not caught here and reach the caller, though finally still closes the reader.
     */
    public boolean importMetaData(File metaDataFile)
    {
        boolean result = true;
        FileReader reader = null;
        try
        {
            reader = new FileReader(metaDataFile);
            Gson builder = new Gson();
            ModelExam modelExam = builder.fromJson(reader, ModelExam.class);
            DatabaseManager.getInstance().updateBlocking(modelExam);

            if (modelExam.Questions != null)
            {
                for (ModelQuestion question: modelExam.Questions)
                {
                    // Each question gets the parsed exam's ID, which links the saved rows to the
                    // exam; question queries filter on exam_id.
                    question.ExamID = modelExam.ID;
                }

                DatabaseManager.getInstance().updateAllBlocking(modelExam.Questions);
            }
        }
        catch (FileNotFoundException e)
        {
            Log.e("Lumen", "MetaData file not found! " + e.getLocalizedMessage());
            result = false;
        }
        finally
        {
            closeReader(reader);
        }

        return result;
    }

    /**
     * Logs a close failure instead of throwing, so the finally block cannot replace the result or
     * an exception already in flight.
     */
    private static void closeReader(FileReader reader)
    {
        if (reader == null)
        {
            return;
        }
        try
        {
            reader.close();
        }
        catch (IOException e)
        {
            Log.e("Lumen", "MetaData file could not be closed! " + e.getLocalizedMessage());
        }
    }

    public void loadExamsForStudyMap(ModelStudyMap studyMap)
    {
        // Study maps of other content types are ignored, and the listener gets no call.
        if ( studyMap.Type != ContentType.Exam.getValue() )
        {
            return;
        }
        else
        {
            String sql = String.format(Locale.US, "SELECT * FROM exams WHERE studymap_id = %d", studyMap.ID);
            DatabaseManager.getInstance().queryFirstAsync(sql, new ModelExam(), new ExamLoadCallback(this));
        }
    }

    /**
     * Copies each question's last answer from LastAnswersMap, using 0 when the question ID is
     * absent. It then increments ViewCounter and writes the counter, the full exam row and all
     * questions asynchronously.
     */
    public void updateViewCounter(ModelExam modelExam)
    {
        HashMap<Integer, Integer> lastAnswerMap = modelExam.LastAnswersMap;
        for ( ModelQuestion question : modelExam.Questions)
        {
            if ( lastAnswerMap.containsKey(question.ID) )
            {
                // With map {7:2}, question 7 gets 2 and question 8 gets 0.
                question.LastAnswer = lastAnswerMap.get(question.ID);
            }
            else
            {
                question.LastAnswer = 0;
            }
        }

        modelExam.ViewCounter++;
        String updateViewCounterSql = String.format(Locale.US, "UPDATE exams SET view_counter = %d WHERE id = %d", modelExam.ViewCounter, modelExam.ID);
        DatabaseManager.getInstance().executeSqlAsync(updateViewCounterSql);
        DatabaseManager.getInstance().updateAsync(modelExam, null);
        DatabaseManager.getInstance().updateAllAsync(modelExam.Questions, null);
    }

    public void setQuestionBadge(ModelQuestion question, int badge)
    {
        question.Badge = badge;
        DatabaseManager.getInstance().updateAsync(question, null);
    }
}
