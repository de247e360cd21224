package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelBook;

import java.util.List;

/**
 * Callthrough for local cached books data
 */
class LocalBooksCallback implements ListCallback<ModelBook> {
    final EducationRepository owner;

    /**
     * @param repo owner repository
     */
    LocalBooksCallback(EducationRepository repo){
        this.owner = repo;
    }

    /**
     * @param items books to call through to the client
     */
    @Override
    public void onItemsLoaded(List<ModelBook> items) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalBooks.getValue(), items);
    }
}
