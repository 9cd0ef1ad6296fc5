/*
 * Resumes the current video from a saved position when a dialog button is clicked. The player is
 * reloaded from the path at currentIndex. The position stored under "duration" plus the index is
 * then read through PreferenceHelper and applied to both progress bars and to the seek. An
 * IOException while loading shows the play error instead.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;

import java.io.IOException;

 final class ResumePlaybackListener implements DialogInterface.OnClickListener{
     final VideoPlayActivity1 activity;

    ResumePlaybackListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // reset comes before setDataSource because the player must be idle; prepare is
            // synchronous, so the duration read later is available.
            if (VideoPlayActivity1.mediaPlayer != null) {
                VideoPlayActivity1.mediaPlayer.reset();
                VideoPlayActivity1.mediaPlayer.setDataSource(activity.videoList.get(activity.currentIndex).path);
                VideoPlayActivity1.mediaPlayer.setDisplay(activity.surfaceHolder);
                Log.d(activity.logTag, "intentData: " + activity.currentIndex + "     " + activity.videoList.get(activity.currentIndex).path);
                VideoPlayActivity1.mediaPlayer.prepare();
            }
            VideoPlayActivity1.surfaceView.requestFocus();
            // For currentIndex 3 the key is "duration3"; the same stored value drives both bars
            // and the seek.
            VideoPlayActivity1.videoProgressBar.setProgress(PreferenceHelper.getInt(activity.getApplicationContext(), "duration" + activity.currentIndex));
            VideoPlayActivity1.videoProgressBar2.setProgress(PreferenceHelper.getInt(activity.getApplicationContext(), "duration" + activity.currentIndex));
            VideoPlayActivity1.mediaPlayer.seekTo(PreferenceHelper.getInt(activity.getApplicationContext(), "duration" + activity.currentIndex));
            VideoPlayActivity1.videoProgressBar.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            VideoPlayActivity1.videoProgressBar2.setMax(VideoPlayActivity1.mediaPlayer.getDuration());
            new Thread(activity).start();
            VideoPlayActivity1.updatePlayButton();
        } catch (IOException e) {
            activity.showPlayError();
            e.printStackTrace();
        }
    }
}
