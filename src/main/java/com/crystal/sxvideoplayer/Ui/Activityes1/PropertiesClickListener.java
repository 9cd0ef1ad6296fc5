/*
 * Shows a "Properties" dialog for the selected albums: how many videos they hold and their
 * combined size, formatted by MainActivity1.formatSize. Selected positions come from the shared
 * MainActivity1.videoAdapter and index VideoLibrary.albums. Once the dialog is shown, the
 * selection is cleared and the activity title refreshed.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;

import java.util.ArrayList;

import model.AlbumItem;

final class PropertiesClickListener implements View.OnClickListener {

  final MainActivity1 activity;

  PropertiesClickListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    SparseBooleanArray selectedItems = MainActivity1.videoAdapter.selectedItems;
    StringBuilder sb = new StringBuilder();
    int[] positions = new int[selectedItems.size()];
    ArrayList<AlbumItem> arrayList = new ArrayList<>();
    for (int i = 0; i < selectedItems.size(); i++) {
      if (selectedItems.valueAt(i)) {
        // Each key whose value is true is copied into positions at its slot in selectedItems.
        positions[i] = selectedItems.keyAt(i);
        sb.append(selectedItems.keyAt(i));
        sb.append(":");
        arrayList.add(VideoLibrary.albums.get(i));
      }
    }
    long itemsSize = 0;
    // Sums every video's size parsed as a long. For example, 1,048,576 + 524,288 = 1,572,864
    // bytes, which formatSize shows as "1.5 MB".
    for (int i = 0; i < positions.length; i++) {
      for (int videoIndex = 0; videoIndex < VideoLibrary.albums.get(positions[i]).videos.size(); videoIndex++) {
        // Long.parseLong throws NumberFormatException if a video's size is not a decimal integer.
        itemsSize += Long.parseLong(VideoLibrary.albums.get(positions[i]).videos.get(videoIndex).size);
      }
    }
    int videoCount = 0;
    for (int i = 0; i < positions.length; i++) {
      // The count is the sum of each selected album's video list length; for example, albums of 4
      // and 2 videos give "6 videos".
      videoCount = videoCount + VideoLibrary.albums.get(positions[i]).videos.size();

    }

    // customView's false argument means the layout is not wrapped in a scroll view.
    // PropertiesDismissListener has an empty body, so Ok only closes the dialog.
    MaterialDialog dialog = new MaterialDialog.Builder(activity.context).title("Properties").customView(R.layout.dialog_properties, false).positiveText("Ok").onPositive(new PropertiesDismissListener()).build();
    // Both text views are looked up in the custom layout and filled before the dialog is shown.
    TextView countText = (TextView) dialog.findViewById(R.id.contain_name);
    TextView sizeText = (TextView) dialog.findViewById(R.id.totalsize_name);
    countText.setText(videoCount + " videos");
    sizeText.setText(MainActivity1.formatSize(itemsSize));
    dialog.show();
    // Clearing right after show is fine because the dialog already holds its finished text.
    MainActivity1.videoAdapter.clearSelection();
    activity.updateSelectionTitle();
  }

  final class PropertiesDismissListener implements MaterialDialog.SingleButtonCallback {

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
    }
  }
}
