/*
 * Once the player is prepared, marks the owning VideoFragment prepared, hides its spinner and
 * starts playback.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoFragment owner;

    PlaybackPreparedListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.owner.isPrepared = true;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the spinner keeps its layout space.
        if (this.owner.spinner.getVisibility() == 0) {
            this.owner.spinner.setVisibility(4);
        }
        this.owner.startPlayback();
    }
}
