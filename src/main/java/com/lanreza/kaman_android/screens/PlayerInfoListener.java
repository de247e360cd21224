/*
 * Info listener for a VideoFragment's MediaPlayer that returns false for every event, reporting
 * none of them as handled.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
	final VideoFragment owner;
	PlayerInfoListener(VideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

}
