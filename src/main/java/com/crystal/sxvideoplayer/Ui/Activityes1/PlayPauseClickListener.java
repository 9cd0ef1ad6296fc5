/*
 * Toggles between play and pause on click and restarts the auto-hide timer for the on-screen
 * controls.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener{
     final VideoPlayActivity1 activity;

    PlayPauseClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayActivity1.uiHandler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.uiHandler.postDelayed(VideoPlayActivity1.hideControlsRunnable, activity.hideDelayMs);
        if (VideoPlayActivity1.mediaPlayer.isPlaying()) {
            VideoPlayActivity1.mediaPlayer.pause();
        } else {
            VideoPlayActivity1.mediaPlayer.start();
        }
        // Runs after the state change so the button reflects whether the player is now playing.
        VideoPlayActivity1.updatePlayButton();
    }
}
