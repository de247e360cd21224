/*
 * Represents a news item read from JSON or from the news table, with integer view_* fields and a
 * local visit status. isArchived lazily checks whether an item still marked New is at least ten
 * days old and, if it is, demotes it to Unvisited. Both bind methods call isArchived first, so the
 * status they write already reflects that rule. extractDataFromCursor marks rows stored as
 * Unvisited as archived up front, and ApplyUpdatesFromModel copies server fields while keeping the
 * local visit state.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.events.DbEntity;
import com.lanreza.kaman_android.core.types.VisitState;

import java.util.Calendar;
import java.util.Date;

public class ModelNews extends ModelCore<ModelNews> implements DbEntity<ModelNews> {

    @SerializedName("title")
    public String Title;

    @SerializedName("view_field")
    public int ViewField;

    @SerializedName("view_year")
    public int ViewYear;

    @SerializedName("view_gender")
    public int ViewGender;

    @SerializedName("view_exam")
    public int ViewExam;

    @SerializedName("created_at")
    public String CreateTime;

    protected String PersianCreatedAt;

    protected boolean isArchived;

    /**
     * Becomes true once isArchived has run, or when the cursor row was already Unvisited; after
     * that, isArchived returns the stored flag without recomputing it.
     */
    protected boolean isArchivedCalculated = false;

    public int FeedVisitStatus;

    /**
     * Converts CreateTime on the first call only and caches the result, so a later change to
     * CreateTime does not show up here.
     */
    public String getPersianDate() {
        if (PersianCreatedAt == null) {
            PersianCreatedAt = PersianDateConverter.getInstance().toDisplayDate(CreateTime);
        }
        return PersianCreatedAt;
    }

    /**
     * Ten of these, 864,000,000 ms, is the age threshold used by isArchived.
     */
    public static final long FullDayInMillis = 86400000; //one day

    public boolean isArchived() {
        if (!isArchivedCalculated) {
            isArchivedCalculated = true;
            // Only New items are aged. For any other status the flag keeps its current value
            // (false unless the cursor set it), and the check is still marked as done.
            if (FeedVisitStatus == VisitState.New.getValue()) {
                Date newsDate = PersianDateConverter.getInstance().parseDate(CreateTime);
                Calendar sCal = Calendar.getInstance();
                sCal.setTime(newsDate);

                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(new Date());
                // For example, an item created 12 days ago is 1,036,800,000 ms old, which is at
                // least 864,000,000, so it becomes Unvisited and archived. An item created 9 days
                // ago stays New.
                if ((rightNow.getTimeInMillis() - sCal.getTimeInMillis()) >= FullDayInMillis * 10) {
                    FeedVisitStatus = VisitState.Unvisited.getValue();
                    isArchived = true;
                } else {
                    isArchived = false;
                }
            }
        }

        return isArchived;
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        this.ID = cursor.getInt(cursor.getColumnIndex("id"));
        this.Title = cursor.getString(cursor.getColumnIndex("title"));
        this.ViewField = cursor.getInt(cursor.getColumnIndex("view_field"));
        this.ViewYear = cursor.getInt(cursor.getColumnIndex("view_year"));
        this.ViewGender = cursor.getInt(cursor.getColumnIndex("view_gender"));
        // The JSON key is view_exam, but the column is view_exams.
        this.ViewExam = cursor.getInt(cursor.getColumnIndex("view_exams"));
        this.CreateTime = cursor.getString(cursor.getColumnIndex("created_at"));
        this.FeedVisitStatus = cursor.getInt(cursor.getColumnIndex("visit_status"));
        // A row already stored as Unvisited is treated as archived without parsing its date.
        if (this.FeedVisitStatus == VisitState.Unvisited.getValue()) {
            this.isArchived = true;
            this.isArchivedCalculated = true;
        }
    }

    @Override
    public ModelNews newInstance() {
        return new ModelNews();
    }

    @Override
    public int getIndexValue() {
        return this.ID;
    }

    @Override
    public String getInsertStatement() {
        return "INSERT INTO `news`(`id`, `title`, `view_field`, `view_year`, `view_gender`, `view_exams`, `created_at`, `visit_status`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE `news` SET `title`=?,`view_field`=?,`view_year`=?,`view_gender`=?,`view_exams`=?,`created_at`=?, `visit_status`=? WHERE id=?";
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        // Called for its side effect, so the FeedVisitStatus bound at index 8 already has the
        // ten-day rule applied; the update binding does the same before index 7.
        this.isArchived();
        statement.bindLong(1, this.ID);
        statement.bindString(2, this.Title);
        statement.bindLong(3, this.ViewField);
        statement.bindLong(4, this.ViewYear);
        statement.bindLong(5, this.ViewGender);
        statement.bindLong(6, this.ViewExam);
        statement.bindString(7, this.CreateTime);
        statement.bindLong(8, this.FeedVisitStatus);
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        this.isArchived();
        statement.bindString(1, this.Title);
        statement.bindLong(2, this.ViewField);
        statement.bindLong(3, this.ViewYear);
        statement.bindLong(4, this.ViewGender);
        statement.bindLong(5, this.ViewExam);
        statement.bindString(6, this.CreateTime);
        statement.bindLong(7, this.FeedVisitStatus);
        statement.bindLong(8, this.ID);
    }

    /**
     * FeedVisitStatus and the cached Persian date and archived state are not touched, so the local
     * visit state survives a refresh from a newer copy.
     */
    @Override
    public void ApplyUpdatesFromModel(ModelNews from) {
        this.ID = from.ID;
        this.Title = from.Title;
        this.ViewField = from.ViewField;
        this.ViewYear = from.ViewYear;
        this.ViewGender = from.ViewGender;
        this.ViewExam = from.ViewExam;
        this.CreateTime = from.CreateTime;
    }
}
