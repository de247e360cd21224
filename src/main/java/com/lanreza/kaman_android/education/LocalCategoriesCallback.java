package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelBookCategory;

import java.util.List;

/**
 * Callthrough for local cached category data
 */
class LocalCategoriesCallback implements ListCallback<ModelBookCategory> {
    final EducationRepository owner;

    /**
     * @param repo Owner repository
     */
    LocalCategoriesCallback(EducationRepository repo){
        this.owner = repo;
    }

    /**
     * Forward the categories to the client
     * @param items Categories to forward
     */
    @Override
    public void onItemsLoaded(List<ModelBookCategory> items) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalCategories.getValue(), items);
    }
}
