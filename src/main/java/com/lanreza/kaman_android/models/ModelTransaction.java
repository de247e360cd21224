/*
 * Maps a transaction sent as JSON: type, description, amount, quantity and creation time.
 * getPersianDate turns the created_at string into a display date through PersianDateConverter and
 * keeps the result.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelTransaction extends ModelCore<ModelTransaction> implements DbEntity<ModelTransaction> {
    @SerializedName("type")
    public int Type;

    @SerializedName("description")
    public String Description;

    @SerializedName("amount")
    public int Amount;

    @SerializedName("created_at")
    public String Created_at;

    @SerializedName("quantity")
    public String Quantity;

    /**
     * Cache for getPersianDate; null means not converted yet.
     */
    protected String PersianCreatedAt;

    /**
     * Converts on the first call only. Later calls return the cached string even if Created_at is
     * changed afterward.
     */
    public String getPersianDate() {
        if (this.PersianCreatedAt == null) {
            this.PersianCreatedAt = PersianDateConverter.getInstance().toDisplayDate(this.Created_at);
        }

        return this.PersianCreatedAt;
    }


    @Override
    public void ApplyUpdatesFromModel(ModelTransaction updateModel) {
    }

    @Override
    public ModelTransaction newInstance() {
        return new ModelTransaction();
    }

    /**
     * Uses the ID inherited from ModelCore as the key.
     */
    @Override
    public int getIndexValue() {
        return this.ID;
    }

    @Override
    public void extractDataFromCursor(Cursor cur) {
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
