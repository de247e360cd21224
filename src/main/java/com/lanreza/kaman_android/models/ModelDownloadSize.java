/*
 * Holds the size value Gson reads from a JSON size field.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelDownloadSize {
    @SerializedName("size")
    public long Size;
}
