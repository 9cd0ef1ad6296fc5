/*
 * Resumes the last played video when the last-play area is clicked. It reads the position and
 * group saved in PreferenceHelper and starts VideoPlayActivity1 with type "lastplay" and request
 * code 200. If the library holds no albums, it shows a toast instead.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;

final class LastPlayClickListener implements View.OnClickListener {

  final MainActivity1 activity;

  LastPlayClickListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    // An empty library short-circuits before the preferences are read.
    if (VideoLibrary.albums.size() <= 0) {
      Toast.makeText(activity.getApplicationContext(), "No any video available " +
              "for playback", Toast.LENGTH_SHORT).show();
    } else {
      // Runs only when both saved values are non-empty, as the player saves them together.
      if (!PreferenceHelper.getString(activity.context, "LAST_POSITON1").isEmpty() &&
              !PreferenceHelper.getString(activity.context, "LAST_GROUP_POSITON1").isEmpty()) {
        Intent intent = new Intent(activity.context, VideoPlayActivity1.class);
        // Integer.valueOf throws NumberFormatException if the saved position is not a decimal
        // integer. The group is passed on unparsed, as a string.
        intent.putExtra("position", Integer.valueOf(PreferenceHelper.getString(activity.context, "LAST_POSITON1")));
        intent.putExtra("group", PreferenceHelper.getString(activity.context, "LAST_GROUP_POSITON1"));
        intent.putExtra("type", "lastplay");
        intent.putExtra("loadad",true);
        // If either saved value is empty, the click does nothing and gives no message.
        activity.startActivityForResult(intent, 200);
      }
    }
  }
}
