/*
 * Receives the outcome of a version check, which is either an optional update or a required one.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.models.ModelAppVersion;

public interface AppUpdateListener {

    void onUpdateAvailable(ModelAppVersion version);
    void onUpdateRequired(ModelAppVersion version);
}
