/*
 * Maps a JSON pair of id and label.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelTire {
    @SerializedName("id")
    public int ID;

    @SerializedName("label")
    public String Label;
}
