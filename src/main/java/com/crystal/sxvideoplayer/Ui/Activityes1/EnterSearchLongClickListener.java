/*
 * Calls setSearchMode(true) on a long press of the search box, which hides the box and keyboard
 * and brings back the title.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;

final class EnterSearchLongClickListener implements View.OnLongClickListener {

  final MainActivity1 activity;

  EnterSearchLongClickListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final boolean onLongClick(View view) {
    activity.setSearchMode(true);
    // Returning false leaves the long click unconsumed, so the view's own long-press handling
    // still runs.
    return false;
  }
}
