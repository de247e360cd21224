package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.PairListCallback;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

/**
 * Callthrough handler for studymap updates to storage
 */
class StudymapSyncCallback implements PairListCallback<ModelStudyMap> {

    final StudymapRepository owner;
    final PairListCallback callback;

    /**
     * @param repo Owner repository
     * @param cb Callback to pass along upsert changes to
     */
    StudymapSyncCallback (StudymapRepository repo, PairListCallback cb) {
        this.owner = repo;
        this.callback = cb;
    }

    /**
     * Call back on the specified callback, if there is one
     * @param updated First list of upserted studymaps
     * @param newMaps Second list of upserted studymaps
     */
    @Override
    public void onListsLoaded(ArrayList<ModelStudyMap> updated, ArrayList<ModelStudyMap> newMaps) {
        if (callback != null){
            callback.onListsLoaded(updated, newMaps);
        }
    }
}
