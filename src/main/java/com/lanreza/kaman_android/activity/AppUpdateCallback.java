/*
 * Shows update dialogs on the main activity once the update check reports back. An optional update
 * gets a download button and a postpone button, and a required update gets a download button and
 * an exit button. Each dialog receives a click listener that holds this callback and the version,
 * so the listener can reach the activity and the version's update URL.
 */
package com.lanreza.kaman_android.activity;

import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.education.AppUpdateListener;
import com.lanreza.kaman_android.models.ModelAppVersion;

class AppUpdateCallback implements AppUpdateListener {
    final MainActivity activity;

    AppUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateAvailable(ModelAppVersion version) {
        DialogHelper.showNewVersionDialog(activity, Localizer.localize(version.UpdateMessage), Localizer.localize("\u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f"), Localizer.localize("\u0628\u0639\u062f\u0627 \u0628\u0647 \u0631\u0648\u0632 \u0645\u06cc\u0634\u0648\u0645!"), new UpdateDownloadClickListener(this, version));
    }

    @Override
    public void onUpdateRequired(ModelAppVersion version) {
        // Unlike the optional dialog, this one's listener finishes the activity on any
        // non-positive button.
        DialogHelper.showNewVersionDialog(activity, Localizer.localize(version.UpdateMessage), Localizer.localize("\u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f"), Localizer.localize("\u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0627\u0631\u062c \u0634\u0648"), new UpdateCancelClickListener(this, version));
    }


}
