package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.os.Message;

 final class MonitorRunnable implements Runnable {
    final VideoPlayActivity1 activity;

    MonitorRunnable(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Sends an empty message so progressHandler does its work on its own thread.
        Message message = activity.progressHandler.obtainMessage();
        activity.progressHandler.sendMessage(message);

    }
}
