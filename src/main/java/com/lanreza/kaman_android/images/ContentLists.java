/*
 * Groups the book, hierarchy and study-map lists into one value. The constructor stores the given
 * lists themselves, so callers that keep them see later changes.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.List;

public class ContentLists {
    public List<ModelBook> books;
    public List<ModelHierarchy> hierarchies;
    public List<ModelStudyMap> studyMaps;

    public ContentLists(List<ModelBook> books, List<ModelHierarchy> hierarchies, List<ModelStudyMap> studyMaps) {
        this.books = books;
        this.hierarchies = hierarchies;
        this.studyMaps = studyMaps;
    }
}
