/*
 * On click, restarts the auto-hide timer for the controls, logs the current scaleMode and calls
 * the activity's changeScaleMode.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.util.Log;
import android.view.View;

final class RetryClickListener implements View.OnClickListener{
    final VideoPlayActivity1 activity;

    RetryClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayActivity1.uiHandler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.uiHandler.postDelayed(VideoPlayActivity1.hideControlsRunnable, activity.hideDelayMs);
        Log.d(activity.logTag, "onClick: countdsds  " + activity.scaleMode);
        // The logged value is the mode before this change.
        activity.changeScaleMode();
    }
}
