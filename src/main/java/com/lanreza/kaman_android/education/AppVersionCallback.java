/*
 * Compares the installed build code with the server's version record and tells the listener
 * whether an update is required, available or not needed.
 */
package com.lanreza.kaman_android.education;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelAppVersion;
import com.lanreza.kaman_android.models.ModelError;

class AppVersionCallback implements ResponseListener<ModelAppVersion> {

    final AppUpdateChecker owner;
    final AppUpdateListener listener;
    final Context context;

    AppVersionCallback(AppUpdateChecker owner, AppUpdateListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(ModelAppVersion object) {
        try {
            if (listener != null) {
                // Reads the installed version code from the package manager. If the app's own
                // package can't be found, the catch below ends the check with no listener call.
                int codeValue = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // Nothing is reported unless the server build is newer. For example, installed 40
                // with BuildCode 45 and MinRunnableBuildCode 42 gives a required update, while the
                // same values with MinRunnableBuildCode 38 give an available one.
                if (codeValue < object.BuildCode) {
                    if (codeValue < object.MinRunnableBuildCode) {
                        listener.onUpdateRequired(object);
                    } else {
                        listener.onUpdateAvailable(object);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) { }
    }

    /**
     * Network errors reach no listener method, so the listener hears nothing when the fetch fails.
     */
    @Override
    public void onError(ModelError error) {
    }
}
