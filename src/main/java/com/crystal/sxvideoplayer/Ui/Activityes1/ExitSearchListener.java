/*
 * Calls setSearchMode(false) when the search icon is clicked, which shows the search box, focuses
 * it and opens the keyboard.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.view.View;

final class ExitSearchListener implements View.OnClickListener {

    final MainActivity1 activity;

    ExitSearchListener(MainActivity1 mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.setSearchMode(false);
    }
}
