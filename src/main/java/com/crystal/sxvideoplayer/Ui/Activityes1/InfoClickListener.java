/*
 * Shows a modal, untitled dialog with details of the video at currentIndex in videoList; its OK
 * view dismisses it.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.crystal.sxvideoplayer.R;

final class InfoClickListener implements View.OnClickListener{
    final VideoPlayActivity1 activity;

    InfoClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches leave the dialog open; the InfoDismissListener set on
        // the OK view closes it.
        dialog.setCancelable(false);
        // The fields set next read the current video entry; its size string is parsed as a long
        // before formatting, so a non-numeric size throws NumberFormatException during the click.
        dialog.setContentView(R.layout.info_dialog);
        ((TextView) dialog.findViewById(R.id.txt_date)).setText(activity.videoList.get(activity.currentIndex).date);
        ((TextView) dialog.findViewById(R.id.txt_size)).setText(String.valueOf(VideoPlayActivity1.formatFileSize(Long.parseLong(activity.videoList.get(activity.currentIndex).size))));
        ((TextView) dialog.findViewById(R.id.txt_resolution)).setText(activity.videoList.get(activity.currentIndex).resolution);
        ((TextView) dialog.findViewById(R.id.txt_location)).setText(activity.videoList.get(activity.currentIndex).path);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(activity.videoList.get(activity.currentIndex).title);
        ((TextView) dialog.findViewById(R.id.txt_ok)).setOnClickListener(new InfoDismissListener(this,dialog));
        dialog.show();

    }
}
