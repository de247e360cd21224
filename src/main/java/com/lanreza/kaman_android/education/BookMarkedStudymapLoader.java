package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.List;
import java.util.Locale;

/**
 * Callthrough for the Bookmarked studymaps in a hierarchy library
 */
class BookMarkedStudymapLoader implements ListCallback<ModelHierarchy> {

    final BookMarkedHierarchyLoader parent;
    final List books;

    /**
     * @param parent Parent callthrough
     * @param bookMarks Books to pass downstream
     */
    BookMarkedStudymapLoader(BookMarkedHierarchyLoader parent, List bookMarks){
        this.parent = parent;
        this.books = bookMarks;
    }

    /**
     * Load all bookmarked studymaps, passing the bookmarked hierarchy nodes along
     * @param dlCategories Bookmarked hierarchy nodes
     */
    @Override
    public void onItemsLoaded(List<ModelHierarchy> dlCategories) {
        String query = String.format(Locale.US, "SELECT * from studymap_with_color WHERE (flags & %d) != 0", BookMarkFlag.BookMarked.getValue());
        DatabaseManager.getInstance().queryListAsync(query, new ModelStudyMap(), new BookMarkedStudymapResult(this, dlCategories));
    }
}
