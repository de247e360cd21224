/*
 * Base for models: a Gson-mapped id, an attached row holder and a hook for merging updates.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.rows.base.RowHolder;

abstract public class ModelCore<T> {

    @SerializedName("id")
    public int ID;

    public RowHolder ViewDataSource;

    abstract public void ApplyUpdatesFromModel(T model);
}
