package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.IntCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;

/**
 * Callthrough for local cached hierarchy library badge
 */
class LocalBadgeCallback implements IntCallback {
    final EducationRepository owner;

    /**
     * @param repo Owner repository
     */
    LocalBadgeCallback(EducationRepository repo){
        this.owner = repo;
    }

    /**
     * @param index Badge value to forward to client
     */
    @Override
    public void onIndexSelected(int index) {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.LocalBooksBadge.getValue(), index);
    }
}
