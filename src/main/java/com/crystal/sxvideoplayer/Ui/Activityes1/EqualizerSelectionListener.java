/*
 * Applies the equalizer preset picked in an AdapterView and mirrors the resulting five band levels
 * onto the activity's band seek bars. The selected position is used directly as the preset number.
 * The levels are then read back into bandLevels, and each bar is shifted and refreshed. Selecting
 * nothing leaves the equalizer unchanged.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;
import android.widget.AdapterView;

final class EqualizerSelectionListener implements AdapterView.OnItemSelectedListener {
     final VideoPlayActivity1 activity;

    EqualizerSelectionListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Positions 0 to 9 map to the preset of the same number; any other position skips
        // usePreset but still re-reads the current band levels.
        switch (position) {
            case 0:
                activity.equalizer.usePreset((short) 0);
                break;
            case 1:
                activity.equalizer.usePreset((short) 1);
                break;
            case 2:
                activity.equalizer.usePreset((short) 2);
                break;
            case 3:
                activity.equalizer.usePreset((short) 3);
                break;
            case 4:
                activity.equalizer.usePreset((short) 4);
                break;
            case 5:
                activity.equalizer.usePreset((short) 5);
                break;
            case 6:
                activity.equalizer.usePreset((short) 6);
                break;
            case 7:
                activity.equalizer.usePreset((short) 7);
                break;
            case 8:
                activity.equalizer.usePreset((short) 8);
                break;
            case 9:
                activity.equalizer.usePreset((short) 9);
                break;
        }
        // Reads exactly five bands, so the equalizer must report at least five; Equalizer returns
        // levels in millibels.
        for (int band = 0; band < 5; band++) {
            activity.bandLevels[band] = activity.equalizer.getBandLevel((short) band);
        }

        // Levels can be negative, so each is offset by 1500: a band at -300 mB shows progress
        // 1200, and a band at 0 mB sits at 1500.
        VideoPlayActivity1.equalizerBand1.setProgress(activity.bandLevels[0] + 1500);
        VideoPlayActivity1.equalizerBand2.setProgress(activity.bandLevels[1] + 1500);
        VideoPlayActivity1.equalizerBand3.setProgress(activity.bandLevels[2] + 1500);
        VideoPlayActivity1.equalizerBand4.setProgress(activity.bandLevels[3] + 1500);
        VideoPlayActivity1.equalizerBand5.setProgress(activity.bandLevels[4] + 1500);

        VideoPlayActivity1.equalizerBand1.refresh();
        VideoPlayActivity1.equalizerBand2.refresh();
        VideoPlayActivity1.equalizerBand3.refresh();
        VideoPlayActivity1.equalizerBand4.refresh();
        VideoPlayActivity1.equalizerBand5.refresh();


    }

    @Override
    public final void onNothingSelected(AdapterView<?> view) {

    }
}
