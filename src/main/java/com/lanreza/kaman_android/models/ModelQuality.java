/*
 * Gson shape of one quality option: a key, a label and a size held as a long.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelQuality {

    @SerializedName("quality")
    public String QualityKey;

    @SerializedName("label")
    public String Label;

    @SerializedName("size")
    public long Size;
}
