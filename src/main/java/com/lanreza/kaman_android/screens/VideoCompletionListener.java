/*
 * When playback reaches the end, marks the fragment's video with the Old visit state and redraws
 * its list row if one is attached. startPlayback installs this listener in place of the completion
 * listener set in onCreateView.
 */
package com.lanreza.kaman_android.screens;

import android.media.MediaPlayer;

import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.education.StudymapRepository;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoFragment owner;

    VideoCompletionListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        StudymapRepository.getInstance().setVisitStatus(owner.video, VisitState.Old.getValue());
        if (owner.video.ViewDataSource != null && owner.video.ViewDataSource.isAttached()) {
            owner.video.ViewDataSource.getView().refresh();
        }
    }
}
