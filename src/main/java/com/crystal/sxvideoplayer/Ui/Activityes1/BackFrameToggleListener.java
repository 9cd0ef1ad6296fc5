/*
 * Toggles the back frame's visibility on each click, keeping the activity's playbackEnabledFlag in
 * step with it.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;

 final class BackFrameToggleListener implements View.OnClickListener{
      final VideoPlayActivity1 activity;

    /**
     * Holds the activity so the click can change its backFrame and flag directly; this listener
     * keeps no state of its own.
     */
    BackFrameToggleListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // playbackEnabledFlag is true exactly when backFrame is gone; each click flips both.
        if (activity.playbackEnabledFlag) {
            activity.backFrame.setVisibility(View.VISIBLE);
            activity.playbackEnabledFlag = false;
        } else {
            activity.backFrame.setVisibility(View.GONE);
            activity.playbackEnabledFlag = true;
        }
    }
}
