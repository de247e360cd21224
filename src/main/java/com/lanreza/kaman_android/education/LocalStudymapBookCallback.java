package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.List;

/**
 * Callthrough for book cached studymap data
 */
class LocalStudymapBookCallback implements ListCallback<ModelStudyMap> {

    final StudymapRepository owner;

    /**
     * @param repo Owner repository
     */
    LocalStudymapBookCallback (StudymapRepository repo) {
        this.owner = repo;
    }

    /**
     * @param data Studymaps to forward along to subscribers
     */
    @Override
    public void onItemsLoaded(List<ModelStudyMap> data) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalStudymap.getValue(), data);
    }
}
