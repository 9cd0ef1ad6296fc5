/*
 * Main screen listing video folders as albums in a one-column grid. onCreate finds the toolbar,
 * search box, bottom menu and last-play views, attaches the listener classes to them and sets a
 * placeholder adapter. It then creates the MediaLoader right away or first asks for storage and
 * phone-state permissions, in which case onRequestPermissionsResult creates it. onScanComplete
 * turns the scan's per-folder map into AlbumItems stored in VideoLibrary.albums and in the static
 * videoAdapter, which the delete, properties and search listeners read. updateSelectionTitle keeps
 * the bottom menu and title in step with the selection.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Extra1.AppSettings;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.crystal.sxvideoplayer.widgets1.CustomTextView;

import app.adapters.AlbumAdapter;
import app.adapters.SearchAdapter;
import model.AlbumGroup;
import model.AlbumItem;
import model.VideoItem;
import scanner.MediaLoader;
import scanner.ScanHelper;
import scanner.ScanResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity1 extends AppCompatActivity implements ScanHelper.ScanListener {
  public static boolean firstLaunch = true;
  /**
   * Static so that the listener classes reach it as MainActivity1.videoAdapter. It is replaced by
   * a fresh adapter each time a scan completes.
   */
  public static AlbumAdapter videoAdapter;
  public static boolean isLoading;
  /**
   * The comparator classes are raw, so each casts its arguments. Sorting objects of another type
   * throws ClassCastException; folderNameComparator expects AlbumGroup and the rest expect
   * VideoItem.
   */
  public static Comparator<VideoItem> titleComparator = new TitleComparator();
  public static Comparator<VideoItem> sizeComparator = new SizeComparator();
  public static Comparator<AlbumGroup> folderNameComparator =
          new FolderNameComparator();
  public static Comparator<VideoItem> countComparator = new CountComparator();
  public static Comparator<VideoItem> displayNameComparator =
          new DisplayNameComparator();
  public static Comparator<VideoItem> nameComparator = new NameComparator();
  public static Comparator<VideoItem> dateComparator = new DateComparator();
  public static Comparator<VideoItem> resolutionComparator =
          new ResolutionComparator();
  LinearLayout lastPlayLayout;
  /**
   * Set to this in onCreate; the listener classes use it for dialogs and intents.
   */
  Context context;
  ScanResult scanResult;
  MediaLoader mediaLoader;
  ImageView selectAllIcon;
  ImageView deleteIcon;
  ImageView shareIcon;
  public ClearableAutoCompleteTextView searchBox;
  SearchAdapter searchAdapter;
  /**
   * Filled from the scan for the search adapter, then overwritten by SearchResultClickListener
   * with the playlist it sends to the player.
   */
  ArrayList<VideoItem> searchResults;
  public CustomTextView titleView;
  ArrayList<VideoItem> recentVideos;
  AppSettings storageHelper;
  public ImageView searchIcon;
  LinearLayout bottomMenu;
  LinearLayout fabLayout;
  boolean hasStoragePermission = false;
  /**
   * Rebuilt from the folder keys on every completed scan.
   */
  ArrayList<String> folderNames = new ArrayList<>();
  private RecyclerView recyclerView;
  private ProgressBar progressBar;
  private LinearLayout noMediaLayout;
  private boolean dialogShown = false;
  private Toolbar toolbar;

  /**
   * Picks the unit as the floor of log base 1024 of the size. For example, 1536 gives 1.06, so
   * index 1 and 1536 / 1024 = 1.5, shown as "1.5 KB". 500 gives index 0 and "500 B". Sizes of zero
   * or below return "0".
   */
  public static String formatSize(long size) {
    if (size <= 0) {
      return "0";
    }
    double bytes = size;
    int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
    return decimalFormat.format(bytes / Math.pow(1024.0d, unitIndex)) + " " +
            new String[]{"B", "KB", "MB", "GB", "TB"}[unitIndex];
  }

  /**
   * Each item that appears again after its first occurrence is returned once. Sameness depends on
   * VideoItem's equals and hashCode, and the HashSet keeps no order; for example, [A, B, A] gives
   * {A}.
   */
  public static Set<VideoItem> findDuplicates(List<VideoItem> list) {
    Set<VideoItem> duplicates = new HashSet<>();
    Set<VideoItem> uniqueElements = new HashSet<>();
    for (VideoItem item : list) {
      if (!uniqueElements.add(item)) {
        duplicates.add(item);
      }
    }
    return duplicates;
  }

  /**
   * Adds the permission to the list when it is not granted on Android M or later. Returns false
   * only when it is missing and no rationale should be shown, which is the case on a first ask or
   * after "don't ask again". Below M it always returns true.
   */
  private boolean requestPermissionIfNeeded(List<String> permissions, String permission) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(permission);
        if (!shouldShowRequestPermissionRationale(permission)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Collects the permissions that are still missing and requests them with request code 1, which
   * onRequestPermissionsResult handles. If both are already granted, nothing is requested.
   */
  private void requestStoragePermissions() {
    List<String> requestedPermissionsList = new ArrayList<String>();
    List<String> requestedPermissionsMessageList = new ArrayList<String>();
    if (!requestPermissionIfNeeded(requestedPermissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestedPermissionsMessageList.add("Read Storage");
    }
    if (!requestPermissionIfNeeded(requestedPermissionsList, Manifest.permission.READ_PHONE_STATE)) {
      requestedPermissionsMessageList.add("Phone state");
    }

    // Both branches issue the same request; they differ only in the log line.
    if (requestedPermissionsList.size() > 0) {

      if (requestedPermissionsMessageList.size() > 0) {
        for (int i = 0; i <= 0; i++) {

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(requestedPermissionsList.toArray(new String[requestedPermissionsList.size()]), 1);
          }

        }
      } else {
        Log.e("outsiceforloop0", "forloop");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

          requestPermissions(requestedPermissionsList.toArray(new String[requestedPermissionsList.size()]), 1);
        }
      }
    }
  }

  @Override
  public final void onScanComplete(ScanResult result) {
    scanResult = result;
    Iterator<String> it;
    String folderName;
    List<VideoItem> list;
    // Each destination collection is emptied and refilled from its scanned counterpart, so a
    // repeated scan replaces the data rather than adding to it.
    if (scanResult.folderNames != null) {
      scanResult.folderNames.clear();
    }
    scanResult.folderNames.addAll(scanResult.scannedFolderNames);
    if (scanResult.videosByFolder != null) {
      scanResult.videosByFolder.clear();
    }
    scanResult.videosByFolder.putAll(scanResult.scannedVideosByFolder);
    if (scanResult.allVideos != null) {
      scanResult.allVideos.clear();
    }
    scanResult.allVideos.addAll(scanResult.scannedVideos);
    it = scanResult.videosByFolder.keySet().iterator();
    // Pick the videos of the first folder whose path ends in "/VSMP"
    while (true) {
      if (!it.hasNext()) {
        list = null;
        break;
      }
      folderName = it.next();
      if (folderName.endsWith("/VSMP")) {
        list = scanResult.videosByFolder.get(folderName);
        break;
      }
    }
    // Stays null when no folder key ends in "/VSMP". Which match counts as first follows the
    // HashMap's iteration order.
    scanResult.vsmpVideos = list;

    folderNames = new ArrayList<>();

    folderNames.addAll(scanResult.videosByFolder.keySet());
    HashMap<String, List<VideoItem>> videosByFolder = scanResult.videosByFolder;
    ArrayList<AlbumItem> albums = new ArrayList<>();
    Iterator<String> folderKeys = videosByFolder.keySet().iterator();
    // Builds one AlbumItem per folder key. value.get(0) requires every folder list to hold at
    // least one video. For example, a folder with 3 videos gets count "3" and the title and
    // folderPath of its first video.
    while (folderKeys.hasNext()) {
      String key = folderKeys.next();
      List<VideoItem> value = videosByFolder.get(key);
      ArrayList<VideoItem> videos = new ArrayList<>();
      videos.addAll(value);
      AlbumItem album = new AlbumItem();
      album.name = key;
      album.videos = videos;
      album.folderPath = value.get(0).folderPath;
      album.thumbnailPath = value.get(0).folderPath;
      album.count = String.valueOf (value.size());
      album.title = value.get(0).title;
      albums.add(album);
    }


    // Assigning a new list means any holder of the previous list, such as an old adapter, no
    // longer shares it.
    VideoLibrary.albums = new ArrayList<AlbumItem>();
    VideoLibrary.albums.clear();
    VideoLibrary.albums.addAll(albums);
    progressBar.setVisibility(View.GONE);
    // A new adapter starts with no selection, and the call that follows then hides the bottom menu
    // and restores the app name.
    videoAdapter = new AlbumAdapter(this, context, VideoLibrary.albums);
    recyclerView.setAdapter(videoAdapter);
    updateSelectionTitle();
    videoAdapter.notifyDataSetChanged();
    recentVideos = new ArrayList<>();
    // Results are appended to the existing list rather than replacing it.
    searchResults.addAll(scanResult.allVideos);
    searchAdapter = new SearchAdapter (getApplicationContext(), searchResults);
    searchBox.setAdapter(searchAdapter);
  }

  /**
   * true shows the title, hides the search box and keyboard, and turns off the home arrow. false
   * shows the search box, focuses it, opens the keyboard implicitly and turns the home arrow on.
   */
  protected final void setSearchMode(boolean searchActive) {
    if (searchActive) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(false);
      searchBox.setText("");
      titleView.setVisibility(View.VISIBLE);
      searchBox.setVisibility(View.GONE);
      searchIcon.setVisibility(View.VISIBLE);
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
              (searchBox.getWindowToken(), 0);
    } else {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      searchIcon.setVisibility(View.GONE);
      searchBox.setVisibility(View.VISIBLE);
      searchBox.requestFocus();
      titleView.setVisibility(View.GONE);
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
              (searchBox, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /**
   * The bottom menu shows whenever the selection holds any entry, and the fab row is always
   * hidden. The title reads for example "3 selected" for three entries, otherwise the app name.
   */
  public final void updateSelectionTitle() {
    if (videoAdapter.selectedItems.size() > 0) {
      bottomMenu.setVisibility(View.VISIBLE);
    } else {
      bottomMenu.setVisibility(View.GONE);
    }
    fabLayout.setVisibility(View.GONE);

    titleView.setText(bottomMenu.getVisibility() == View.VISIBLE
            ? String.valueOf(videoAdapter.selectedItems.size())
            + " selected"
            : getResources().getString(R.string.app_name));
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onBackPressed() {

    // Outside selection mode, back leaves as usual. In selection mode, it only clears the
    // selection, and does nothing when the library is empty.
    if (!videoAdapter.inSelection) {
      super.onBackPressed();
    } else if (VideoLibrary.albums.size() > 0) {
      videoAdapter.clearSelection();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    context = this;
    storageHelper = new AppSettings((getApplicationContext()));
    hasStoragePermission = storageHelper.isPermissionGranted();
    this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The title view shows app_name1 at start, while updateSelectionTitle later switches it to
    // app_name.
    this.titleView = (CustomTextView) this.toolbar.findViewById(R.id.tv_tital);
    this.titleView.setText(getResources().getString(R.string.app_name1));
    setSupportActionBar(this.toolbar);
    this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
    this.searchIcon = (ImageView) this.toolbar.findViewById(R.id.search_icon);
    this.searchBox = (ClearableAutoCompleteTextView) this.toolbar.findViewById(R.id.search_box);
    this.searchBox.setVisibility(View.GONE);
    this.searchBox.setOnClearListener(new ClearSearchListener());
    this.toolbar.setNavigationOnClickListener(new EnterSearchListener(this));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    this.searchIcon.setOnClickListener(new ExitSearchListener(this));
    this.searchBox.setOnLongClickListener(new EnterSearchLongClickListener(this));
    this.searchBox.setOnItemClickListener(new SearchResultClickListener(this));
    // The layout's back view finishes the activity directly, without going through the selection
    // handling in onBackPressed.
    this.findViewById(R.id.back).setOnClickListener((v) -> MainActivity1.this.finish());
    recentVideos = new ArrayList<>();
    searchResults = new ArrayList<>();
    bottomMenu = (LinearLayout) findViewById(R.id.lin_bottom_menu);
    progressBar = (ProgressBar) findViewById(R.id.images_loader);
    noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
    fabLayout = (LinearLayout) findViewById(R.id.lin_fab_button);
    lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
    selectAllIcon = (ImageView) findViewById(R.id.menu_allselect);
    deleteIcon = (ImageView) findViewById(R.id.menu_delete);
    shareIcon = (ImageView) findViewById(R.id.menu_share);
    recyclerView = (RecyclerView) findViewById(R.id.album_recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemViewCacheSize(20);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    lastPlayLayout.setOnClickListener(new LastPlayClickListener(this));
    // A placeholder adapter so videoAdapter is set before any scan completes and replaces it.
    videoAdapter = new AlbumAdapter(this);

    // Below Android M no runtime permission is needed, so the loader is made at once. On M and
    // later it is made here only when both permissions are already granted, otherwise after the
    // permission result.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      this.mediaLoader = new MediaLoader(this);
      this.mediaLoader.listener = this;
    } else if (ContextCompat.checkSelfPermission(getApplicationContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      requestStoragePermissions();
    } else {
      this.mediaLoader = new MediaLoader(this);
      this.mediaLoader.listener = this;
    }
    // Toggles select-all. When not selecting it marks positions 0..itemCount-1 true, when
    // selecting it unselects them by deleting their keys, then it flips inSelection.
    selectAllIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        boolean inSelection = videoAdapter.inSelection;
        int itemCount = videoAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
          if (!inSelection) {
            videoAdapter.selectedItems.put(i, true);
          } else {
            videoAdapter.selectedItems.delete(i);
          }
        }
        videoAdapter.inSelection = !inSelection;
        // Rebinding all rows and then refreshing the title makes the row states, bottom menu and
        // "N selected" text follow the new selection.
        videoAdapter.notifyDataSetChanged();
        updateSelectionTitle();
      }
    });
    deleteIcon.setOnClickListener(new DeleteClickListener(this));
    shareIcon.setOnClickListener(new PropertiesClickListener(this));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    Log.e("requestcode", String.valueOf(grantResults));
    // Only the first result is checked, so the loader is created when the first requested
    // permission was granted.
    if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      this.mediaLoader = new MediaLoader(this);
      this.mediaLoader.listener = this;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Independently of the grant result, on M and later a dialog is shown whenever the app may
      // not modify system settings.
      if (!Settings.System.canWrite(this)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new WriteSettingsDialogListener(this));
        builder.show();
      }
    }
  }

  /**
   * Title in ascending order, ignoring case.
   */
  static final class TitleComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      VideoItem videoItem2 = (VideoItem) obj2;
      return videoItem.title.compareToIgnoreCase(videoItem2.title);
    }
  }

  /**
   * Largest fileSize first, because the second item's size comes first in the subtraction.
   */
  static final class SizeComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      return ((VideoItem) obj2).fileSize - ((VideoItem) obj).fileSize;
    }
  }

  /**
   * AlbumGroup folder names in ascending order, ignoring case.
   */
  static final class FolderNameComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      AlbumGroup actionItem = (AlbumGroup) obj;
      AlbumGroup actionItem2 = (AlbumGroup) obj2;
      return actionItem.folderName.compareToIgnoreCase(actionItem2.folderName);
    }
  }

  /**
   * Highest count first, with size parsed as an int. size must hold a decimal integer or
   * parseInt throws NumberFormatException.
   */
  static final class CountComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      return Integer.parseInt(((VideoItem) obj2).size) -
              Integer.parseInt(videoItem.size);
    }
  }

  static final class DisplayNameComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      VideoItem videoItem2 = (VideoItem) obj2;
      return videoItem.displayName.compareToIgnoreCase(videoItem2.displayName);
    }
  }

  /**
   * Names in descending order ignoring case, as the second item is compared against the first.
   */
  static final class NameComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      return ((VideoItem) obj2).name.compareToIgnoreCase(videoItem.name);
    }
  }

  /**
   * Newest first: a larger dateModified returns -1, and equal dates return 0.
   */
  static final class DateComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      VideoItem videoItem2 = (VideoItem) obj2;
      if (videoItem.dateModified > videoItem2.dateModified) {
        return -1;
      }
      return videoItem.dateModified < videoItem2.dateModified ? 1 : 0;
    }
  }

  /**
   * Larger pixel area first. For example, comparing 1280x720 (921,600) with 1920x1080 (2,073,600)
   * returns 1,152,000, so the 1080p item sorts ahead. Each comparison is also logged.
   */
  static final class ResolutionComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
      VideoItem videoItem = (VideoItem) obj;
      VideoItem videoItem2 = (VideoItem) obj2;
      Log.e("sortingresolution",
              String.valueOf((videoItem2.width * videoItem2.height) - (videoItem.width * videoItem.height)));
      return (videoItem2.width * videoItem2.height) -
              (videoItem.width * videoItem.height);
    }
  }

  /**
   * Empties the search text when the box's clear control is used.
   */
  final class ClearSearchListener implements ClearableAutoCompleteTextView.ClearListener {

    @Override
    public final void onClear() {
      MainActivity1.this.searchBox.setText("");
    }
  }

}
