package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;

import java.util.List;
import java.util.Locale;

/**
 * Callthrough to load all of the bookmarked nodes in the hierarchy
 */
class BookMarkedHierarchyLoader implements ListCallback<ModelBook> {

    final EducationRepository owner;

    /**
     * @param repo Owner repository
     */
    BookMarkedHierarchyLoader(EducationRepository repo){
        this.owner = repo;
    }

    /**
     * Load all bookmarked hierarchy nodes, passing the loaded books along
     * @param dlBooks Loaded books to pass downstream
     */
    @Override
    public void onItemsLoaded(List<ModelBook> dlBooks) {
        String bookMarkHierarchySql = String.format(Locale.US, "SELECT * FROM hierarchy_with_color WHERE (flags & %d) != 0", BookMarkFlag.BookMarked.getValue());
        DatabaseManager.getInstance().queryListAsync(bookMarkHierarchySql, new ModelHierarchy(), new BookMarkedStudymapLoader(this, dlBooks));
    }
}
