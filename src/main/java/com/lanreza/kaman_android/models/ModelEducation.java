/*
 * Groups one education listing: books, hierarchies, hierarchy path, study maps and a total content
 * count, each mapped by Gson from its JSON key.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelEducation {

    @SerializedName("books")
    public ModelBook[] Books;

    @SerializedName("hierarchies")
    public ModelHierarchy[] Hierarchies;

    @SerializedName("hierarchy_path")
    public ModelHierarchyPath[] HierarchyPath;

    @SerializedName("studymaps")
    public ModelStudyMap[] Studymaps;

    @SerializedName("total")
    public int TotalContentCount;

}
