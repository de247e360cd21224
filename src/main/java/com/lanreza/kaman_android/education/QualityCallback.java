package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelQuality;

/**
 * Callback to handle load of studymap qualities
 */
class QualityCallback implements ResponseListener<ModelQuality[]> {

    final StudymapRepository owner;

    /**
     * @param repo Owner repository
     */
    QualityCallback(StudymapRepository repo) {
        this.owner = repo;
    }

    /**
     * @param response Qualities returned from server
     */
    @Override
    public void onSuccess(ModelQuality[] response) {
        if (this.owner.listener != null && this.owner.listener.get() != null) {
            this.owner.listener.get().onQualitiesReady(response);
        }
    }

    /**
     * @param response Error returned from server
     */
    @Override
    public void onError(ModelError response) {
        if (this.owner.listener != null && this.owner.listener.get() != null) {
            this.owner.listener.get().onError(response);
        }
    }
}
