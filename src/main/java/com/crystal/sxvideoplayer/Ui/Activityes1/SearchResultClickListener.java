/*
 * Turns a clicked search suggestion into a playlist and opens it in VideoPlayActivity1 with type
 * "file" and request code 200. The playlist is the picked video followed by the items that repeat
 * in the adapter's displayed list. The listener then sets VideoLibrary.openedFromSearch and puts
 * the toolbar back to title mode, clearing the box and hiding the keyboard.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.crystal.sxvideoplayer.Extra1.VideoLibrary;

import model.VideoItem;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

  final MainActivity1 activity;

  SearchResultClickListener(MainActivity1 mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Log.e("positionofsearch", String.valueOf(activity.recentVideos));
    // The returned filter is not used.
    activity.searchAdapter.getFilter();
    // position indexes the adapter's filtered displayedItems, not searchResults.
    VideoItem videoItem = activity.searchAdapter.displayedItems.get(position);
    activity.searchResults.clear();
    activity.searchResults.add(videoItem);
    // Appends each item that occurs more than once in displayedItems. For example, displayed [A,
    // B, A] with B picked gives [B, A].
    activity.searchResults.addAll(MainActivity1.findDuplicates(activity.searchAdapter.displayedItems));

    Intent intent = new Intent(activity, VideoPlayActivity1.class);
    // "pos" carries the clicked index within displayedItems.
    intent.putExtra("pos", position);
    intent.putExtra("data", activity.searchResults);
    intent.putExtra("type", "file");
    activity.startActivityForResult(intent, 200);

    VideoLibrary.openedFromSearch = true;
    // Mirrors the view part of setSearchMode(true) but leaves the action bar's home flags as they
    // are.
    activity.searchBox.setVisibility(View.GONE);
    activity.searchIcon.setVisibility(View.VISIBLE);
    activity.titleView.setVisibility(View.VISIBLE);
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
            (activity.searchBox.getWindowToken(), 0);
    activity.searchBox.setText("");
  }
}
