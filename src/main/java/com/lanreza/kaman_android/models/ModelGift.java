/*
 * Holds a gift entry that Gson fills from the label, extra_value, min_amount and isPercentage
 * keys, with the id inherited from ModelCore.
 */
package com.lanreza.kaman_android.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.events.DbEntity;

public class ModelGift extends ModelCore<ModelGift> implements DbEntity<ModelGift> {

    @SerializedName("label")
    public String Label;

    @SerializedName("extra_value")
    public int ExtraValue;

    @SerializedName("min_amount")
    public int MinAmount;

    /**
     * This JSON key is camel case, unlike the snake case keys above, and must match the incoming
     * field name exactly.
     */
    @SerializedName("isPercentage")
    public boolean isPercentage;

    @Override
    public void ApplyUpdatesFromModel(ModelGift model) {
    }

    @Override
    public ModelGift newInstance() {
        return new ModelGift();
    }

    /**
     * The index is the inherited ID, mapped from the id JSON key.
     */
    @Override
    public int getIndexValue() {
        return ID;
    }

    @Override
    public void extractDataFromCursor(Cursor cursor) {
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
