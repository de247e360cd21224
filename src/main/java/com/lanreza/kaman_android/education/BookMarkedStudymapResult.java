/*
 * Last step of the bookmark load chain: it takes the loaded bookmarked studymaps, joins them with
 * the books carried by the parent loader and the bookmarked hierarchy nodes passed in, and
 * broadcasts all three to Education listeners.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.images.ContentLists;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.List;

/**
 * Callthrough for the bookmarked studymap library
 */
class BookMarkedStudymapResult implements ListCallback<ModelStudyMap> {

    final BookMarkedStudymapLoader parent;
    /**
     * Holds the bookmarked hierarchy nodes given to the constructor; the books themselves are read
     * from parent.books.
     */
    final List books;

    /**
     * @param parent Parent callthrough
     * @param categories Bookmarked hierarchy nodes
     */
    BookMarkedStudymapResult(BookMarkedStudymapLoader parent, List categories){
        this.parent = parent;
        this.books = categories;
    }

    /**
     * @param dlMaps Loaded bookmarked maps
     */
    @Override
    public void onItemsLoaded(List<ModelStudyMap> dlMaps) {
        // Argument order is books, hierarchy nodes, then studymaps.
        ContentLists data = new ContentLists(parent.books, books, dlMaps);
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalBookMarks.getValue(), data);
    }
}
