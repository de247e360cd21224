/*
 * Read-only view of a media row: extractDataFromCursor fills Key, Filename and Type. getIndexValue
 * returns 0 for every instance, both bind methods do nothing, and both statement getters return
 * null.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelMediaStorage implements DbEntity<ModelMediaStorage> {

    public String Key;
    public String Filename;
    public int Type;

    @Override
    public ModelMediaStorage newInstance() {
        return new ModelMediaStorage();
    }

    @Override
    public int getIndexValue() {
        return 0;
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        // The columns carry a media_ prefix that the field names drop.
        this.Key = cursor.getString(cursor.getColumnIndex("media_key"));
        this.Filename = cursor.getString(cursor.getColumnIndex("media_filename"));
        this.Type = cursor.getInt(cursor.getColumnIndex("media_type"));
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {

    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {

    }

    @Override
    public String getInsertStatement() {
        return null;
    }

    @Override
    public String getUpdateStatement() {
        return null;
    }
}
