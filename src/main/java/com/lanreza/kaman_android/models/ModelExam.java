/*
 * Holds an exam and its questions, filled from JSON or from an exams table row, and stored through
 * insert-or-replace and update statements. The table keeps only metadata, ViewCounter and Options,
 * not the questions. CollectCategoriesInfo turns the question array into an ordered list of
 * category sections, each with its first question index and question count, built once and cached
 * in CategoriesInfo.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.Category;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ModelExam extends ModelCore<ModelExam> implements DbEntity<ModelExam>{

    @SerializedName("studymap_id")
    public int StudyMapID;

    @SerializedName("title")
    public String Title;

    @SerializedName("type")
    public int Type;

    @SerializedName("duration")
    public int Duration;

    @SerializedName("questions")
    public ModelQuestion[] Questions;

    @SerializedName("updated_at")
    public String TimeStamp;

    public int ViewCounter;

    @SerializedName("options")
    public int Options;

    public HashMap<Integer, Integer> LastAnswersMap;

    public List<ExamCategoriesInfo> CategoriesInfo;

    public class ExamCategoriesInfo {
        public Category Category;
        public int StartCategoryIndex;
        public int CategoryQuestionsCount;

        /**
         * The count starts at 1 because the object is created for the first question found in its
         * category.
         */
        public ExamCategoriesInfo(int CategoryID, int startCategoryIndex){
            StartCategoryIndex = startCategoryIndex;
            Category = StudyDataUtils.categories.get(CategoryID);
            CategoryQuestionsCount = 1;
        }

        public void add(){
            CategoryQuestionsCount++;
        }
    }

    /**
     * Bit 0 of Options turns the selection display off: Options 2 gives true, Options 3 gives
     * false.
     */
    public boolean needsSelectionDisplay(){
        return (Options&1) == 0;
    }

    /**
     * Requires Questions to be set. It counts every question per category and keeps the index of
     * the category's first occurrence. For example, categories 5, 5, 7, 5 give category 5 starting
     * at 0 with 3 questions and category 7 starting at 2 with 1. The result is cached, so later
     * changes to Questions are ignored.
     */
    public void CollectCategoriesInfo(){
        if( CategoriesInfo == null ){
            int index = 0;
            HashMap<Integer, ExamCategoriesInfo> categoriesInfoHashMap = new HashMap<>();
            for(ModelQuestion question : Questions){
                if(categoriesInfoHashMap.containsKey(question.Category)){
                    categoriesInfoHashMap.get(question.Category).add();
                }
                else{
                    categoriesInfoHashMap.put(question.Category, new ExamCategoriesInfo(question.Category, index));
                }
                index++;
            }
            // HashMap values come in no fixed order, so the list is sorted by start index.
            CategoriesInfo = new ArrayList<>(categoriesInfoHashMap.values());
            Collections.sort(CategoriesInfo, new Comparator<ExamCategoriesInfo>() {
                @Override
                public int compare(ExamCategoriesInfo lhs, ExamCategoriesInfo rhs) {
                    // Start indices are non-negative array positions, so the subtraction cannot
                    // overflow.
                    return lhs.StartCategoryIndex - rhs.StartCategoryIndex;
                }
            });
        }
    }

    /**
     * Matches by reference, not equals; a question not in the array returns 0, the same as the
     * first question.
     */
    public int getQuestionIndex(ModelQuestion question){
        for( int i = 0; i < Questions.length; i++ ){
            if(question == Questions[i]){
                return i;
            }
        }
        return 0;
    }

    @Override
    public void ApplyUpdatesFromModel(ModelExam model) {
        ID = model.ID;
        StudyMapID = model.StudyMapID;
        Title = model.Title;
        Type = model.Type;
        Duration = model.Duration;
        TimeStamp = model.TimeStamp;
    }

    @Override
    public ModelExam newInstance() {
        return new ModelExam();
    }

    @Override
    public int getIndexValue() {
        return ID;
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        ID = cursor.getInt(cursor.getColumnIndex("id"));
        StudyMapID = cursor.getInt(cursor.getColumnIndex("studymap_id"));
        Title = cursor.getString(cursor.getColumnIndex("title"));
        Type = cursor.getInt(cursor.getColumnIndex("type"));
        Duration = cursor.getInt(cursor.getColumnIndex("duration"));
        TimeStamp = cursor.getString(cursor.getColumnIndex("updated_at"));
        ViewCounter = cursor.getInt(cursor.getColumnIndex("view_counter"));
        Options = cursor.getInt(cursor.getColumnIndex("options"));
    }

    /**
     * Positions follow the insert column order; INSERT OR REPLACE overwrites a row with the same
     * id. Title and TimeStamp must be non-null for bindString.
     */
    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, ID);
        statement.bindLong(2, StudyMapID);
        statement.bindLong(3, Type);
        // Duration is held as an int but bound as a real value.
        statement.bindDouble(4, Duration);
        statement.bindLong(5, ViewCounter);
        statement.bindString(6, Title);
        statement.bindString(7, TimeStamp);
        statement.bindLong(8, Options);
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, StudyMapID);
        statement.bindLong(2, Type);
        statement.bindDouble(3, Duration);
        statement.bindLong(4, ViewCounter);
        statement.bindString(5, Title);
        statement.bindString(6, TimeStamp);
        statement.bindLong(7, Options);
        // The id is bound last, for the WHERE clause.
        statement.bindLong(8, ID);
    }

    @Override
    public String getInsertStatement() {
        return "INSERT OR REPLACE INTO exams(id,studymap_id,type,duration,view_counter,title,updated_at,options) VALUES(?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE exams SET studymap_id=?,type=?,duration=?,view_counter=?,title=?,updated_at=?,options=? WHERE id=?";
    }
}
