/*
 * Asks the user to confirm, then deletes the selected albums. Confirming runs
 * ConfirmDeleteListener, which reads the selected positions from the shared
 * MainActivity1.videoAdapter and removes each video's MediaStore row by file path. It then drops
 * each selected album from VideoLibrary.albums, gives the shortened list to the adapter with an
 * empty selection and hides the activity's bottom menu. Declining just closes the dialog.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.crystal.sxvideoplayer.AppController1;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;

import app.adapters.AlbumAdapter;
import model.AlbumItem;

import java.io.File;
import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {

  /**
   * Supplies the dialog context, the context for toasts and the bottomMenu that is hidden after
   * deleting.
   */
  final MainActivity1 activity;

  DeleteClickListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    // Nothing is changed until "Yes" is pressed, because all the deleting lives in
    // ConfirmDeleteListener.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    builder.setTitle(" Delete ");
    builder.setMessage("Are you sure?");
    builder.setPositiveButton("Yes", new ConfirmDeleteListener());
    builder.setNegativeButton("No", new CancelDeleteListener());
    builder.create().show();

  }


  /**
   * Closes the dialog and leaves the selection and albums untouched.
   */
  final class CancelDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.cancel();
    }
  }


  final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

      // Keys are album positions in VideoLibrary.albums and values say whether the album is
      // selected, as select-all in MainActivity1 fills them.
      SparseBooleanArray selectedItems = MainActivity1.videoAdapter.selectedItems;

      StringBuilder sb = new StringBuilder();

      // Each key whose value is true is copied into positions at the same slot it has in
      // selectedItems.
      int[] positions = new int[selectedItems.size()];
      for (int index = 0; index < selectedItems.size(); index++) {
        if (selectedItems.valueAt(index)) {
          positions[index] = selectedItems.keyAt(index);
          sb.append(selectedItems.keyAt(index));
          sb.append(":");
        }
      }
      ArrayList<AlbumItem> albumsBefore = new ArrayList<>();
      // Works on a copy so the indices in positions keep pointing at the original positions while
      // albums shrinks through remove(Object).
      albumsBefore.addAll(VideoLibrary.albums);
      for (int albumIndex = 0; albumIndex < positions.length; albumIndex++) {
        // Walks every video of the album at the original position, using the copy so the index
        // stays valid after earlier removals.
        for (int index = 0; index < albumsBefore.get(positions[albumIndex]).videos.size(); index++) {
          try {
            File file = new File(albumsBefore.get(positions[albumIndex]).videos.get(index).path);
            // Only an existing regular file is looked up in MediaStore; for a missing one a short
            // toast is shown once per video.
            if (file.exists() && file.isFile()) {
              String path = file.getAbsolutePath();
              File pathFile = new File(path);
              ContentResolver contentResolver = AppController1.getInstance().getApplicationContext().getContentResolver();
              String canonicalPath;
              try {
                // The canonical path resolves symlinks and "." or ".." parts; if resolving throws,
                // the absolute path is used instead.
                canonicalPath = pathFile.getCanonicalPath();
              } catch (Exception unused) {
                canonicalPath = pathFile.getAbsolutePath();
              }
              // Remove the MediaStore row by canonical path, falling back to the absolute path
              Uri filesUri = MediaStore.Files.getContentUri("external");
              // delete returns the number of rows removed. The absolute path is only retried when
              // it differs, since the same string would match nothing again.
              if (contentResolver.delete(filesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = pathFile.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                  contentResolver.delete(filesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{absolutePath});
                  android.util.Log.e("TAG", "deleteFiles:--------- " + absolutePath);
                }
              }
            } else {
              Toast.makeText(activity.getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();
            }
          } catch (Exception e) {
            // A failure on one video is logged and the loop moves on to the next video, so one bad
            // file does not stop the rest.
            android.util.Log.e("TAG", "onClick: errror " + e);
          }
        }
        // The album is dropped from the library even when some of its videos were missing or
        // failed.
        VideoLibrary.albums.remove(albumsBefore.get(positions[albumIndex]));
      }


      AlbumAdapter videoAdapter = MainActivity1.videoAdapter;
      ArrayList<AlbumItem> deleteitem = VideoLibrary.albums;
      // The adapter now holds the same list object as VideoLibrary.albums, so later changes to one
      // show in the other.
      videoAdapter.items = deleteitem;
      // A new empty selection is needed because the old keys point at positions that have shifted
      // after the removals.
      videoAdapter.selectedItems = new SparseBooleanArray();


      Log.e("TAG", "AddAll: " + deleteitem.size() + " >>> " + videoAdapter.items.size());

      videoAdapter.notifyDataSetChanged();
      activity.bottomMenu.setVisibility(View.GONE);
      // clearSelection is only called while albums remain; with an empty list the bottom menu is
      // already hidden above.
      if (VideoLibrary.albums.size() > 0) {
        MainActivity1.videoAdapter.clearSelection();
      }

    }
  }
}
