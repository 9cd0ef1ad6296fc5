/*
 * Skips playback 5 seconds back on click, stopping at the start, then updates the elapsed-time
 * label.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;


 final class RewindClickListener implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    RewindClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // At 3000 ms the seek goes to 0; at 12000 ms it goes to 7000.
        if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() <= 5000) {
            VideoPlayActivity1.mediaPlayer.seekTo(0);
        } else {
            VideoPlayActivity1.mediaPlayer.seekTo(VideoPlayActivity1.mediaPlayer.getCurrentPosition() - 5000);
        }
        activity.currentTime.setText(VideoPlayActivity1.formatTime(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
    }
}
