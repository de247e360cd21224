/*
 * Represents one exam question in exam_questions: file names for the question, answer and tip,
 * links to a tip video or white paper, an Answer and a Category, plus local LastAnswer and Badge.
 * It is built from JSON by Gson, read from a cursor, written by SQL whose placeholders the bind
 * methods fill by index, and refreshed from a newer copy through ApplyUpdatesFromModel. The
 * question's order lives in the nested Pivot. Pivot must be set before getOrder, either bind
 * method or ApplyUpdatesFromModel runs.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelQuestion extends ModelCore<ModelQuestion> implements DbEntity<ModelQuestion> {

    @SerializedName("exam_id")
    public int ExamID;

    @SerializedName("pivot")
    public ModelQuestionPivot Pivot;

    @SerializedName("answer")
    public int Answer;

    @SerializedName("category")
    public int Category;

    @SerializedName("q_filename")
    public String QuestionFilename;

    @SerializedName("a_filename")
    public String AnswerFilename;

    @SerializedName("t_filename")
    public String TipFilename;

    @SerializedName("tip_movie_id")
    public int TipVideoID;

    @SerializedName("tip_movie_time")
    public int TipVideoTime;

    @SerializedName("tip_wp_id")
    public int TipWhitePaperID;

    @SerializedName("tip_wp_page")
    public int TipWhitePaperPage;


    /**
     * Not mapped from JSON. Both are read from the last_answer and badge columns and written by
     * both statements, and ApplyUpdatesFromModel leaves them alone, so they survive a refresh.
     */
    public int LastAnswer;
    public int Badge;


    /**
     * An ID of 0 means no linked video; hasTipWhitePaper uses the same rule.
     */
    public boolean hasTipVideo() {
        return this.TipVideoID != 0;
    }

    public boolean hasTipWhitePaper() {
        return this.TipWhitePaperID != 0;
    }

    public int getOrder() {
        return this.Pivot.Order;
    }

    /**
     * A null filename means the question has none. The bind methods store it as SQL NULL, which
     * getString reads back as null, so hasAnswer and hasTip still hold after a save and reload.
     */
    public boolean hasAnswer() {
        return this.AnswerFilename != null;
    }

    public boolean hasTip() { return this.TipFilename != null; }

    @Override
    public void ApplyUpdatesFromModel(ModelQuestion from) {
        // Copies content fields only; ID, ExamID, LastAnswer and Badge stay as they were, and
        // from.Pivot must not be null.
        this.TipVideoID = from.TipVideoID;
        this.TipVideoTime = from.TipVideoTime;
        this.TipWhitePaperID = from.TipWhitePaperID;
        this.TipWhitePaperPage = from.TipWhitePaperPage;
        this.Answer = from.Answer;
        this.Category = from.Category;
        this.QuestionFilename = from.QuestionFilename;
        this.AnswerFilename = from.AnswerFilename;
        this.TipFilename = from.TipFilename;

        // A new pivot, so this question never shares its Pivot object with from.
        this.Pivot = new ModelQuestionPivot();
        this.Pivot.Order = from.Pivot.Order;
    }

    @Override
    public ModelQuestion newInstance() {
        return new ModelQuestion();
    }

    @Override
    public int getIndexValue() {
        return this.ID;
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        // Column names differ from the JSON keys: for example, tip_movie_id arrives here as
        // t_movie. The order is read from zorder into a newly created Pivot.
        this.ID = cursor.getInt(cursor.getColumnIndex("id"));
        this.ExamID = cursor.getInt(cursor.getColumnIndex("exam_id"));
        this.TipVideoID = cursor.getInt(cursor.getColumnIndex("t_movie"));
        this.TipVideoTime = cursor.getInt(cursor.getColumnIndex("t_movie_time"));
        this.TipWhitePaperID = cursor.getInt(cursor.getColumnIndex("t_wp"));
        this.TipWhitePaperPage = cursor.getInt(cursor.getColumnIndex("t_wp_page"));
        this.Answer = cursor.getInt(cursor.getColumnIndex("answer"));
        this.Category = cursor.getInt(cursor.getColumnIndex("category"));
        this.QuestionFilename = cursor.getString(cursor.getColumnIndex("q_filename"));
        this.AnswerFilename = cursor.getString(cursor.getColumnIndex("a_filename"));
        this.TipFilename = cursor.getString(cursor.getColumnIndex("t_filename"));
        this.Pivot = new ModelQuestionPivot();
        this.Pivot.Order = cursor.getInt(cursor.getColumnIndex("zorder"));
        this.Badge = cursor.getInt(cursor.getColumnIndex("badge"));
        this.LastAnswer = cursor.getInt(cursor.getColumnIndex("last_answer"));
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        // Bound in the column order of getInsertStatement, where t_filename comes before
        // a_filename.
        statement.bindLong(1, this.ID);
        statement.bindLong(2, this.ExamID);
        statement.bindLong(3, this.Pivot.Order);
        statement.bindLong(4, this.Answer);
        statement.bindLong(5, this.Category);
        // QuestionFilename must not be null, because bindString rejects null; the tip and answer
        // names fall back to bindNull instead.
        statement.bindString(6, this.QuestionFilename);

        if (this.TipFilename != null) {
            statement.bindString(7, this.TipFilename);
        } else
            statement.bindNull(7);


        if (this.AnswerFilename != null)
            statement.bindString(8, this.AnswerFilename);
        else
            statement.bindNull(8);


        statement.bindLong(9, this.TipVideoID);
        statement.bindLong(10, this.TipVideoTime);
        statement.bindLong(11, this.TipWhitePaperID);
        statement.bindLong(12, this.TipWhitePaperPage);
        statement.bindLong(13, this.LastAnswer);
        statement.bindLong(14, this.Badge);

    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        statement.bindLong(1, this.Pivot.Order);
        statement.bindLong(2, this.Answer);
        statement.bindLong(3, this.Category);
        statement.bindString(4, this.QuestionFilename);


        if (this.TipFilename != null)
            statement.bindString(5, this.TipFilename);
        else
            statement.bindNull(5);


        if (this.AnswerFilename != null)
            statement.bindString(6, this.AnswerFilename);
        else
            statement.bindNull(6);


        statement.bindLong(7, this.TipVideoID);
        statement.bindLong(8, this.TipVideoTime);
        statement.bindLong(9, this.TipWhitePaperID);
        statement.bindLong(10, this.TipWhitePaperPage);
        statement.bindLong(11, this.LastAnswer);
        statement.bindLong(12, this.Badge);
        // ID and ExamID are bound last because they fill WHERE id=? AND exam_id=?, so only the row
        // for this question in this exam is changed.
        statement.bindLong(13, this.ID);
        statement.bindLong(14, this.ExamID);
    }

    @Override
    public String getInsertStatement() {
        return "INSERT INTO exam_questions (id,exam_id,zorder,answer,category,q_filename,t_filename ,a_filename,t_movie,t_movie_time,t_wp,t_wp_page, last_answer, badge) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE exam_questions SET zorder=?,answer=?,category=?,q_filename=?,t_filename=?,a_filename=?,t_movie=?,t_movie_time=?,t_wp=?,t_wp_page=?,last_answer=?,badge=? where id=? AND exam_id=?;";
    }
}
