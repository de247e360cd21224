/*
 * Receives either the available qualities as an array or an error.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelQuality;

public interface QualityCallback {

	void onQualitiesReady(ModelQuality[] qualities);

	void onError(ModelError error);
}
