/*
 * Closes the player activity when its dialog is cancelled, for example by a back press, after
 * logging the event.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.DialogInterface;
import android.util.Log;

final class DialogCancelListener implements DialogInterface.OnCancelListener{
    final VideoPlayActivity1 activity;

    DialogCancelListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Log.e("dialogcancle", "dialogcancle"
        );
        activity.finish();
    }
}
