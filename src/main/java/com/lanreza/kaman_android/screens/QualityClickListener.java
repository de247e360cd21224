/*
 * Handles a pick in the video quality dialog. The chosen index selects an entry of qualities,
 * whose key is stored as the preferred quality, added to the title and used to build the stream
 * URL. The owner's MediaPlayer is reset and then prepared again asynchronously, so playback
 * restarts only after preparation finishes.
 */
package com.lanreza.kaman_android.screens;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.models.ModelQuality;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.io.IOException;

class QualityClickListener implements DialogInterface.OnClickListener {
	final VideoFragment owner;
	final ModelQuality[] qualities;
	QualityClickListener(VideoFragment owner, ModelQuality[] qualities) {
		this.owner = owner;
		this.qualities = qualities;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Marks the player as not ready while the new source loads.
			owner.isPrepared = false;
			owner.mediaPlayer.reset();
			owner.spinner.setVisibility(View.VISIBLE);
			AppPreferences.getInstance().setVideoQuality(qualities[which].QualityKey);
			// For a title T and key K the title becomes "T (K)", passed through Localizer.
			owner.setTitle(Localizer.localize(owner.video.Title + " (" + qualities[which].QualityKey + ")"), false);
			owner.getToolbox().updateActionBar((ActionBarState) owner, false);
			if (owner.controls != null && owner.controls.isShowing()) {
				owner.controls.hide();
			}
			// setDataSource is valid only after reset has returned the player to its idle state;
			// the URL is built from the video ID and the chosen quality key.
			owner.mediaPlayer.setDataSource(owner.getActivity().getApplicationContext(), 
					Uri.parse(NetworkManager.getInstance().buildVideoUrl(((ModelStudyMap)owner.video).ID, qualities[which].QualityKey)));
			owner.mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("DemoStudio", "IO Exception when preparing media player: " + e.getLocalizedMessage());
		}
		
	}

}
