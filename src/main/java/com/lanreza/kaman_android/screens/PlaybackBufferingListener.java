/*
 * Stores the media player's latest buffering percentage in the owning VideoFragment's
 * bufferPercent, overwriting it on each update.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

class PlaybackBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoFragment owner;

    PlaybackBufferingListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.owner.bufferPercent = percent;
    }
}
