/*
 * Combines one teacher's profile data with avatar, badge and the viewer's relation counts. Only
 * the profile, badge and order are stored in the SQLite table teachers. Objects built by
 * newInstance already carry Teacher and Relations, so extractDataFromCursor can write into them.
 * ApplyUpdatesFromModel merges a server copy into a cached object.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelUserTeacher extends ModelCore<ModelUserTeacher> implements DbEntity<ModelUserTeacher> {
    @SerializedName("teacher")
    public ModelUserTeacherData Teacher;

    public String Avatar;

    @SerializedName("relations")
    public ModelRelations Relations;

    @SerializedName("likes")
    public int Likes;

    @SerializedName("followers")
    public int Followers;

    @SerializedName("badge")
    public int Badge;

    public String getFullName() {
        return this.Teacher.FirstName + " " + this.Teacher.LastName;
    }

    /**
     * Teacher must exist before extractDataFromCursor, which writes into it without creating it.
     */
    @Override
    public ModelUserTeacher newInstance() {
        ModelUserTeacher db = new ModelUserTeacher();
        db.Teacher = new ModelUserTeacherData();
        db.Relations = new ModelRelations();

        return db;
    }

    @Override
    public int getIndexValue() {
        return this.ID;
    }

    /**
     * Relations are not stored in the table, so each row read gets fresh zeroed relations. Likes
     * and Followers are not read and keep their current values.
     */
    @Override
    public void extractDataFromCursor(Cursor cur) {
        this.ID = cur.getInt(cur.getColumnIndex("id"));
        this.Teacher.FirstName = cur.getString(cur.getColumnIndex("firstname"));
        this.Teacher.LastName = cur.getString(cur.getColumnIndex("lastname"));
        this.Teacher.BriefDesc = cur.getString(cur.getColumnIndex("brief_desc"));
        this.Teacher.GlobalMsg = cur.getString(cur.getColumnIndex("global_msg"));
        this.Teacher.ViewField = cur.getInt(cur.getColumnIndex("view_field"));
        this.Teacher.ViewYear = cur.getInt(cur.getColumnIndex("view_year"));
        this.Teacher.Order = cur.getInt(cur.getColumnIndex("zorder"));
        this.Avatar = cur.getString(cur.getColumnIndex("avatar"));
        this.Badge = cur.getInt(cur.getColumnIndex("badge"));

        this.Relations = new ModelRelations();
    }

    @Override
    public String getInsertStatement() {
        return "INSERT INTO teachers(id, firstname, lastname, brief_desc, global_msg, view_field, view_year, badge, zorder) VALUES(?,?,?,?,?,?,?,?,?)";
    }

    /**
     * SQLiteStatement.bindString rejects null, so a null BriefDesc or GlobalMsg is bound as "" and
     * also set to "" on the model. FirstName and LastName get no such fallback. Avatar is not
     * stored.
     */
    @Override
    public void bindInsertValuesToStatement(SQLiteStatement stat) {
        stat.bindLong(1, this.ID);
        stat.bindString(2, this.Teacher.FirstName);
        stat.bindString(3, this.Teacher.LastName);

        if (this.Teacher.BriefDesc != null) {
            stat.bindString(4, this.Teacher.BriefDesc);
        } else {
            stat.bindString(4, "");
            this.Teacher.BriefDesc = "";
        }

        if (this.Teacher.GlobalMsg != null) {
            stat.bindString(5, this.Teacher.GlobalMsg);
        } else {
            stat.bindString(5, "");
            this.Teacher.GlobalMsg = "";
        }

        stat.bindLong(6, this.Teacher.ViewField);
        stat.bindLong(7, this.Teacher.ViewYear);
        stat.bindLong(8, this.Badge);
        stat.bindLong(9, this.Teacher.Order);
    }

    @Override
    public String getUpdateStatement() {
        return "UPDATE teachers SET firstname=?, lastname=?, brief_desc=?, global_msg=?, view_field=?, view_year=?, badge=?, zorder=? WHERE id = ?";
    }

    /**
     * Binds with the same null-to-empty rule as the insert, and puts ID last to match the WHERE
     * placeholder.
     */
    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement stat) {
        stat.bindString(1, this.Teacher.FirstName);
        stat.bindString(2, this.Teacher.LastName);

        if (this.Teacher.BriefDesc != null) {
            stat.bindString(3, this.Teacher.BriefDesc);
        } else {
            stat.bindString(3, "");
            this.Teacher.BriefDesc = "";
        }

        if (this.Teacher.GlobalMsg != null) {
            stat.bindString(4, this.Teacher.GlobalMsg);
        } else {
            stat.bindString(4, "");
            this.Teacher.GlobalMsg = "";
        }

        stat.bindLong(5, this.Teacher.ViewField);
        stat.bindLong(6, this.Teacher.ViewYear);
        stat.bindLong(7, this.Badge);
        stat.bindLong(8, this.Teacher.Order);
        stat.bindLong(9, this.ID);
    }

    /**
     * Replaces Teacher with a new object, so earlier references to the old one stop seeing
     * changes.
     */
    @Override
    public void ApplyUpdatesFromModel(ModelUserTeacher updateModel) {
        this.ID = updateModel.ID;

        this.Teacher = new ModelUserTeacherData();
        this.Teacher.FirstName = updateModel.Teacher.FirstName;
        this.Teacher.LastName = updateModel.Teacher.LastName;
        this.Teacher.BriefDesc = updateModel.Teacher.BriefDesc;
        this.Teacher.GlobalMsg = updateModel.Teacher.GlobalMsg;
        this.Teacher.ViewField = updateModel.Teacher.ViewField;
        this.Teacher.ViewYear = updateModel.Teacher.ViewYear;
        this.Teacher.Order = updateModel.Teacher.Order;

        // Only the Followed and Liked counters are taken from the source; Flags always starts at 0
        // here, so every is-method of ModelRelations returns false until Flags is set.
        if (updateModel.Relations != null) {
            this.Relations = new ModelRelations();
            this.Relations.Followed = updateModel.Relations.Followed;
            this.Relations.Liked = updateModel.Relations.Liked;
        } else {
            this.Relations = new ModelRelations();
            this.Relations.Followed = 0;
            this.Relations.Liked = 0;
        }

        this.Likes = updateModel.Likes;
        this.Followers = updateModel.Followers;
        // Adds to the badge instead of replacing it: a badge of 2 merged with 3 becomes 5.
        this.Badge += updateModel.Badge;
    }
}
