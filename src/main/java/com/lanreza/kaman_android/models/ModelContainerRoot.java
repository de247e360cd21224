/*
 * Gson root object holding an update timestamp string, arrays of hierarchies and study maps, and
 * one bundle.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelContainerRoot
{
    @SerializedName("updated_at") public String UpdateAt;
    @SerializedName("hierarchy") public ModelHierarchy[] Hierarchies;
    @SerializedName("studymap") public ModelStudyMap[] StudyMaps;
    @SerializedName("bundle") public ModelBundle Bundle;
}
