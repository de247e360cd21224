/*
 * Holds a study-map list and a change list; both start null.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

public class StudyMapChanges {

    public ArrayList<ModelStudyMap> studyMaps;
    public ArrayList<ModelStudyMap> studyMapChanges;

}
