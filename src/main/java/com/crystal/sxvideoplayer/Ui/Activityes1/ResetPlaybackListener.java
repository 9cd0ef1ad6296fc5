/*
 * Restarts the current video from the beginning when a dialog button is clicked: the player is
 * reloaded from the path at currentIndex and both progress bars are reset to zero.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;

final class ResetPlaybackListener implements DialogInterface.OnClickListener {
    final VideoPlayActivity1 activity;

    ResetPlaybackListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // reset returns the player to the idle state that setDataSource requires; prepare then
            // loads synchronously, so getDuration below is valid.
            VideoPlayActivity1.mediaPlayer.reset();
            VideoPlayActivity1.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
            Log.d(activity.logTag, "intentData: " + activity.currentIndex + "     " + activity.videoList.get(activity.currentIndex).path);
            VideoPlayActivity1.mediaPlayer.setDisplay(activity.surfaceHolder);
            VideoPlayActivity1.mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("TAG", "intentData:IOException " + e.getMessage());
            activity.showPlayError();
            e.printStackTrace();
            // A failed load shows the play error and stops here, leaving the progress bars and the
            // thread untouched.
            return;
        }
        VideoPlayActivity1.surfaceView.requestFocus();
        VideoPlayActivity1.videoProgressBar.setProgress(0);
        VideoPlayActivity1.videoProgressBar2.setProgress(0);
        VideoPlayActivity1.videoProgressBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
        VideoPlayActivity1.videoProgressBar2.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
        // Starts a new thread that runs the activity itself as its Runnable.
        new Thread(activity).start();
        VideoPlayActivity1.updatePlayButton();
    }
}
