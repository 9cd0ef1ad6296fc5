/*
 * Treats any touch on the controls as activity: it restarts the auto-hide countdown and consumes
 * the event.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {
    final VideoPlayActivity1 activity;

    ControlsTouchListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Cancelling before re-posting keeps only one hide queued, timed from the latest touch.
        VideoPlayActivity1.uiHandler.removeCallbacks(VideoPlayActivity1.hideControlsRunnable);
        VideoPlayActivity1.uiHandler.postDelayed(VideoPlayActivity1.hideControlsRunnable, activity.hideDelayMs);
        return true;
    }
}
