/*
 * Gson target for a payload with arrays under the studymaps and qualities keys; either field stays
 * null when its key is absent.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelHierarchyDownload {

    @SerializedName("studymaps")
    public ModelStudyMap[] StudyMaps;

    @SerializedName("qualities")
    public ModelQuality[] Qualities;
}
