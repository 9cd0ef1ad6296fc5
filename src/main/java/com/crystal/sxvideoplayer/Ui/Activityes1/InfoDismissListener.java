/*
 * Closes the info dialog it was created with when that dialog's OK view is clicked.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.view.View;

final class InfoDismissListener implements View.OnClickListener{
    final InfoClickListener outer;
    /**
     * The dialog to dismiss, fixed at construction.
     */
    final Dialog dialog;

    InfoDismissListener(InfoClickListener outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
