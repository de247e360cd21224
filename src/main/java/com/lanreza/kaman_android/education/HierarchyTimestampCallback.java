package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.images.StudyMapChanges;
import com.lanreza.kaman_android.models.ModelContainerRoot;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

/**
 * Class to handle the result of a hierarchy timestamp request
 */
class HierarchyTimestampCallback implements ResponseProcessor<ModelContainerRoot> {

    final StudymapRepository owner;
    final ModelHierarchy hierarchy;
    ArrayList<ModelStudyMap> studymaps;
    ArrayList<ModelStudyMap> extraStudymaps;

    /**
     * @param owner owner repository
     * @param hierarchy Hierarchy node that was being verified
     */
    HierarchyTimestampCallback(StudymapRepository owner, ModelHierarchy hierarchy){
        this.owner = owner;
        this.hierarchy = hierarchy;
    }

    /**
     * Process and carve up the result
     * @param data Container with studymaps and a bundle to handle
     * @return Unmodified object
     */
    @Override
    public ModelContainerRoot process(ModelContainerRoot data) {
        //if there's a bundle, handle the updates there
        if (data.Bundle != null){
            EducationRepository.getInstance().setBundle(hierarchy, data.Bundle);
        }

        studymaps = new ArrayList<>();
        extraStudymaps = new ArrayList<>();
        //bundle pass done, handle the direct children
        if (data.StudyMaps.length > 0) {
            DatabaseManager.getInstance().upsertAllBlocking("studymap", null, data.StudyMaps, studymaps, extraStudymaps);
        }
        return data;
    }

    /**
     * Broadcast our data to the registry
     */
    @Override
    public void onComplete() {
        StudyMapChanges data = new StudyMapChanges();
        data.studyMaps = studymaps;
        data.studyMapChanges = extraStudymaps;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.SyncedStudymap.getValue(), data);
    }
}
