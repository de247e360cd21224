/*
 * Holds one parent–child–depth row of hierarchy_path and supports insertion only. getIndexValue,
 * extractDataFromCursor, bindUpdateValuesToStatement and getUpdateStatement all throw
 * IllegalStateException, so callers may use it only through getInsertStatement and
 * bindInsertValuesToStatement.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelHierarchyPath implements DbEntity<ModelHierarchyPath> {

    @SerializedName("child")
    public int Child;

    @SerializedName("parent")
    public int Parent;

    @SerializedName("depth")
    public int Depth;


    @Override
    public ModelHierarchyPath newInstance() {
        return new ModelHierarchyPath();
    }

    @Override
    public int getIndexValue() {
        throw new IllegalStateException("Never update hierarchy path!");
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
        throw new IllegalStateException("Never update hierarchy path!");
    }

    @Override
    public void bindInsertValuesToStatement(SQLiteStatement statement) {
        // The bind order parent, child, depth follows the column list of getInsertStatement, not
        // the order in which the fields are declared.
        statement.bindLong(1, this.Parent);
        statement.bindLong(2, this.Child);
        statement.bindLong(3, this.Depth);
    }

    @Override
    public void bindUpdateValuesToStatement(SQLiteStatement statement) {
        throw new IllegalStateException("Never update hierarchy path!");
    }

    @Override
    public String getInsertStatement() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the existing row
        // instead of failing, so writing the same path twice does not raise an error.
        return "INSERT OR REPLACE INTO hierarchy_path(parent, child, depth) VALUES(?,?,?)";
    }

    @Override
    public String getUpdateStatement() {
        throw new IllegalStateException("Never update hierarchy path!");
    }
}
