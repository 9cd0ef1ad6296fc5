/*
 * Skips playback 5 seconds ahead on click without passing the end, then updates the elapsed-time
 * label.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;


 final class ForwardClickListener implements View.OnClickListener {
    final VideoPlayActivity1 activity;

    ForwardClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clamps to the end: at 58000 ms of a 60000 ms clip, 63000 would overshoot, so the seek
        // goes to 60000.
        if (VideoPlayActivity1.mediaPlayer.getCurrentPosition() + 5000 >= VideoPlayActivity1.mediaPlayer.getDuration()) {
            VideoPlayActivity1.mediaPlayer.seekTo(VideoPlayActivity1.mediaPlayer.getDuration());
        } else {
            VideoPlayActivity1.mediaPlayer.seekTo(VideoPlayActivity1.mediaPlayer.getCurrentPosition() + 5000);
        }
        activity.currentTime.setText(VideoPlayActivity1.formatTime(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
    }
}
