/*
 * Forwards each video size change the MediaPlayer reports, with its new width and height, to the
 * owning VideoFragment's resizeSurface.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoFragment owner;
	
	VideoSizeListener(VideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		owner.resizeSurface(mp, width, height);
	}

}
