/*
 * Read-only category row. extractDataFromCursor takes a category ID and a badge value from a
 * cursor and resolves the ID through StudyDataUtils.categories. The insert, update and copy
 * methods do nothing, and getIndexValue always returns 0.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanreza.kaman_android.core.Category;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelBookCategory extends ModelCore<ModelBookCategory> implements DbEntity<ModelBookCategory>
{
    public int Badge;
    public Category Category;

    @Override
    public void extractDataFromCursor(Cursor cursor)
    {
        int id = cursor.getInt(cursor.getColumnIndex("category"));
        Badge = cursor.getInt(cursor.getColumnIndex("badge"));
        // The looked-up Category object is kept, while the raw ID is discarded.
        Category = StudyDataUtils.categories.get(id);
    }

    @Override
    public ModelBookCategory newInstance(){return new ModelBookCategory();}

    @Override
    public int getIndexValue(){return 0;}

    @Override
    public String getInsertStatement(){return null;}

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement){}

    @Override
    public String getUpdateStatement(){return null;}

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement){}

    @Override
    public void ApplyUpdatesFromModel(ModelBookCategory model){}
}
