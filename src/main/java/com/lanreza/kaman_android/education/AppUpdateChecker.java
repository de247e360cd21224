/*
 * Starts an app version check: it fetches the latest version record over the network and hands the
 * reply to a callback that decides which listener method to call.
 */
package com.lanreza.kaman_android.education;

import android.content.Context;

import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.models.ModelAppVersion;

public class AppUpdateChecker {

    /**
     * Returns the one shared checker, which the holder class creates when it is first loaded.
     */
    public synchronized static AppUpdateChecker getInstance() {
        return AppUpdateCheckerHolder.instance;
    }

    public void checkForUpdate(Context context, AppUpdateListener listener) {
        // The request has no parameters. The callback gets this checker, the listener and the
        // context, and later uses the context to read the installed version code.
        NetworkManager.getInstance().getWithoutParams("/app/2/latest", ModelAppVersion.class, new AppVersionCallback(this, listener, context));
    }
}
