/*
 * Completion listener for a VideoFragment's MediaPlayer; its handler body is empty, so the end of
 * playback triggers nothing here.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoFragment owner;
	PlayerCompletionListener(VideoFragment owner) {
		this.owner = owner;
	}
	

	@Override
	public void onCompletion(MediaPlayer player) {
	}

}
