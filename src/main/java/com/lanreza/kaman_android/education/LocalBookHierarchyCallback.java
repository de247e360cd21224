package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelHierarchy;

import java.util.List;

/**
 * Callthrough class for local cached book hierarchy library
 */
class LocalBookHierarchyCallback implements ListCallback<ModelHierarchy> {

    final EducationRepository owner;
    final ModelBook book;

    /**
     * @param repo Owner book repository
     * @param book Parent book to attach to the loaded hierarchies
     */
    LocalBookHierarchyCallback(EducationRepository repo, ModelBook book){
        this.owner = repo;
        this.book = book;
    }

    /**
     * @param items Hierarchies to forward
     */
    @Override
    public void onItemsLoaded(List<ModelHierarchy> items) {
        for (ModelHierarchy root : items) {
            root.ParentBook = book;
        }
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalHierarchy.getValue(), items);
    }
}
