/*
 * Bank entry with a JSON title plus the inherited ID, usable as a DbEntity. newInstance creates an
 * empty bank and getIndexValue returns the ID. The cursor, statement and update methods have empty
 * bodies or return null.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelBank extends ModelCore<ModelBank> implements DbEntity<ModelBank>
{
    @SerializedName("title") public String Title;

    @Override
    public void extractDataFromCursor(Cursor cursor){}

    @Override
    public ModelBank newInstance(){return new ModelBank();}

    @Override
    public int getIndexValue(){return ID;}

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement){}

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement){}

    @Override
    public String getInsertStatement(){return null;}

    @Override
    public String getUpdateStatement(){return null;}

    @Override
    public void ApplyUpdatesFromModel(ModelBank model){}
}
