/*
 * Polls the fragment's player while it plays and marks the video Visited once half of it has been
 * watched, unless it is already Old; it then redraws the video's row and stops. Otherwise it
 * reschedules itself every two seconds, including while the player is paused or not yet playing.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.education.StudymapRepository;

class VideoProgressChecker implements Runnable {

    final VideoFragment owner;

    VideoProgressChecker(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            // Fraction watched. For example, 95000 ms of 180000 ms gives about 0.53, which passes
            // the 0.5 test.
            float period = (float)owner.mediaPlayer.getCurrentPosition() / (float)owner.mediaPlayer.getDuration();
            if (period >= .5f) {
                if (owner.video.VisitStatus != VisitState.Old.getValue()) {
                    StudymapRepository.getInstance().setVisitStatus(owner.video, VisitState.Visited.getValue());
                    if (owner.video.ViewDataSource != null && owner.video.ViewDataSource.isAttached()) {
                        owner.video.ViewDataSource.getView().refresh();
                    }
                }
                // With both fields null nothing reposts, and onDestroyView() skips removing callbacks.
                owner.progressRunnable = null;
                owner.progressHandler = null;
            } else {
                owner.progressHandler.postDelayed(owner.progressRunnable, 2000);
            }
        } else {
            owner.progressHandler.postDelayed(owner.progressRunnable, 2000);
        }
    }
}
