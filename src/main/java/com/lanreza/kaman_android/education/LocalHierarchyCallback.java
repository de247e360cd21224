package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelHierarchy;

import java.util.List;

/**
 * Callthrough for local Hierarchy nodes
 */
class LocalHierarchyCallback implements ListCallback<ModelHierarchy> {

    final EducationRepository owner;
    final ModelHierarchy hierarchy;

    /**
     * @param repo Owner repository
     * @param hierarchy Parent hierarchy to attach to the loaded children
     */
    LocalHierarchyCallback(EducationRepository repo, ModelHierarchy hierarchy){
        this.owner = repo;
        this.hierarchy = hierarchy;
    }

    /**
     * @param items Child hierarchies to forward to the client
     */
    @Override
    public void onItemsLoaded(List<ModelHierarchy> items) {
        for (ModelHierarchy root : items) {
            root.ParentHierarchy = hierarchy;
        }
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalHierarchy.getValue(), items);
    }
}
