/*
 * Calls setSearchMode(true) when the toolbar navigation button is clicked, which hides the search
 * box and keyboard and shows the title.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;

final class EnterSearchListener implements View.OnClickListener {

  final MainActivity1 activity;

  EnterSearchListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.setSearchMode(true);
  }
}
