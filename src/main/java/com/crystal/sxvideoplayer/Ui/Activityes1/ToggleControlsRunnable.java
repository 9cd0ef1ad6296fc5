/*
 * Runnable that calls the activity's static toggleControls when run, holding no state.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

final class ToggleControlsRunnable implements Runnable {

    ToggleControlsRunnable() {
    }

    @Override
    public final void run() {
        VideoPlayActivity1.toggleControls();
    }
}
