/*
 * Reports a media player error as a non-fatal exception through the analytics tracker of the
 * owning VideoFragment's app component, then shows a message dialog.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

import com.google.android.gms.analytics.HitBuilders;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.education.UserSession;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final VideoFragment owner;

    PlaybackErrorListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Sends a non-fatal exception hit. Its description joins login state, free view, local
        // availability, connection state, isResumed(), what and extra, separated by colons.
        this.owner.getToolbox().getAppComponent().getTracker().send(new HitBuilders.ExceptionBuilder().setDescription(new StringBuilder(String.valueOf("Playback Failed: " + UserSession.getInstance().isLoggedIn() + ":" + this.owner.video.isFreeView() + ":" + this.owner.video.isLocalAvailable() + ":" + this.owner.getToolbox().getConnectionState() + ":" + this.owner.isResumed() + ":")).append(what).append(":").append(extra).append(":").toString()).setFatal(false).build());
        DialogHelper.showMessageDialog(this.owner.getActivity(), Localizer.localize("\u062e\u0637\u0627!"), Localizer.localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f."), null);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener, if one is set.
        return false;
    }
}
