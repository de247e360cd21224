package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.List;

/**
 * Callthrough for local cached studymap library
 */
class LocalStudymapHierarchyCallback implements ListCallback<ModelStudyMap> {

    final StudymapRepository owner;

    /**
     * @param repo Owner repository
     */
    LocalStudymapHierarchyCallback(StudymapRepository repo){
        this.owner = repo;
    }

    /**
     * Send along the hierarchy studymaps to the client
     * @param data studymaps to forward along
     */
    @Override
    public void onItemsLoaded(List<ModelStudyMap> data) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalStudymap.getValue(), data);
    }
}
