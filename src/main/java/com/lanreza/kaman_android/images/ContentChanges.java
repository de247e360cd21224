/*
 * Holds book, hierarchy and study-map lists together with a separate change list for each kind. It
 * has no logic: callers fill and read the public fields directly, and every field starts null.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

public class ContentChanges {

    public ArrayList<ModelBook> books;
    public ArrayList<ModelHierarchy> hierarchies;
    public ArrayList<ModelStudyMap> studyMaps;

    // Change Lists
    public ArrayList<ModelHierarchy> hierarchyChanges;
    public ArrayList<ModelBook> bookChanges;
    public ArrayList<ModelStudyMap> studyMapChanges;
}
