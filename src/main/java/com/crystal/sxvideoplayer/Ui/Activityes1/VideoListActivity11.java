/*
 * Shows one folder's videos in a two-column grid, built from a video list and album index passed
 * in the launching intent, and lets the user play, multi-select, share and delete them. Selection
 * state lives in the adapter; refreshSelectionUi mirrors it into the bottom toolbar and title, and
 * the select-all, share and delete handlers read it by list position. The sort and "Fields" menu
 * items write preferences, then either re-sort the static videoList or run a background task that
 * turns the ticked field indices into per-field preference values before the grid redraws.
 * Deleting writes the shrunken list back into the VideoLibrary album and refreshes the main
 * screen's album adapter. An interstitial ad is requested on create, and closing it opens the
 * player.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adapters.VideoGridAdapter;
import model.VideoItem;
import base.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.sxvideoplayer.AppController1;
import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Extra1.AppSettings;
import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.Services1.MediaScanService;
import com.crystal.sxvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.crystal.sxvideoplayer.widgets1.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * A folder's video grid with a selection mode. While the adapter reports isChecking, back clears
 * the selection instead of leaving the screen.
 */
public class VideoListActivity11 extends BaseActivity {

    public VideoGridAdapter adapter;

    /**
     * Static, so it is shared by every instance and outlives the activity. onCreate replaces it
     * with the intent's list, and sort and delete change it in place.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();

    public static int displayMode = 1;

    /**
     * Requested once in onCreate and again after each close, so one ad is usually loaded for the
     * next show.
     */
    public InterstitialAd mInterstitialAd;

    private ProgressBar loader;
    private RecyclerView recyclerView;
    private LinearLayout noMediaLayout;

    public CustomTextView locationText;

    public CustomTextView titleText;

    public ClearableAutoCompleteTextView searchBox;
    public ImageView searchIcon;
    Context context;
    LinearLayout lastPlayLayout;
    ImageView selectAllButton;
    ImageView deleteButton;
    ImageView shareButton;
    RelativeLayout bottomToolbar;
    /**
     * Filled from the "bucket_id" extra in onCreate.
     */
    String bucketId = "";
    public Bundle extras;
    AppSettings settings;

    private Toolbar toolbar;
    public int groupIndex;
    /**
     * Must stay a decimal string. onCreate and the delete handler parse it as an int, and the
     * delete handler uses it to index VideoLibrary.albums.
     */
    public String groupPos = "0";
    /**
     * Read from AppSettings in onCreate.
     */
    Boolean sortLabel = false;
    private boolean hasLoaded = false;
    //fields select variables
    boolean thumbnailSelected;
    boolean lengthSelected;
    boolean extensionSelected;
    boolean resolutionSelected;
    boolean locationSelected;
    boolean sizeSelected = false;

    /**
     * Each call sends a fresh request; the listener set in onCreate reacts when the ad closes.
     */
    void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before every findViewById below, or those lookups return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);

        context = getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // Search is hidden on this screen; both views are found only to hide them.
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The layout's own back view closes the screen directly and skips onBackPressed, so it
        // leaves even in selection mode.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        locationText = findViewById(R.id.location);
        lastPlayLayout = findViewById(R.id.lin_last_play);
        loader = findViewById(R.id.images_loader);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);


        selectAllButton = findViewById(R.id.menu_allselect);
        deleteButton = findViewById(R.id.menu_delete);
        shareButton = findViewById(R.id.menu_share);


        settings = new AppSettings(getApplicationContext());
        sortLabel = settings.getSortLabel();

        Bundle ex;
        // The catch swallows any failure reading the extras, and so does a null bundle. videoList
        // then keeps whatever the static field already held, and groupPos keeps "0".
        try {

            ex = getIntent().getExtras();
            if (ex != null) {
                videoList = (ArrayList<VideoItem>) ex.getSerializable("FilesList");
                groupPos = ex.getString("group_pos");
                bucketId = ex.getString("bucket_id");
            }
        } catch (Exception e) {
        }

        Log.e("TAG", "lin_video_cutter: " + videoList.size() + " ?? " + groupPos);
        // Two columns. The adapter is given the album index parsed from groupPos, so group_pos
        // must be a decimal string here.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        adapter = new VideoGridAdapter(this, context, videoList, Integer.valueOf(groupPos));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);


        // Reads the first item, so the list must hold at least one video. The folder line shows
        // its parent directory, for example "/sdcard/Movies" for "/sdcard/Movies/a.mp4".
        String locationPath = new File(videoList.get(0).path).getParent();
        locationText.setText(locationPath);
        // Location value 4 means the location field is ticked (FieldsApplyTask stores an index as
        // its own value), so the folder path is shown only then.
        if (PreferenceHelper.getLocation(context, "location") == 4) {
            locationText.setVisibility(View.VISIBLE);

        } else {
            locationText.setVisibility(View.GONE);
        }


        lastPlayLayout.setOnClickListener(new PlayFirstClickListener());

        selectAllButton.setOnClickListener(new SelectAllClickListener());
        // Deletion waits for a confirm dialog; YesClickListener does the work and NoClickListener
        // only cancels.
        deleteButton.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity11.this);
            builder.setTitle(" Delete ");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("Yes", new YesClickListener());
            builder.setNegativeButton("No", new NoClickListener());
            //Show the Alert Dialog box
            builder.create().show();
        });
        // Builds a multi-stream send intent from the adapter's selected positions as file Uris,
        // opens the chooser, then clears the selection and refreshes the toolbar and title.
        shareButton.setOnClickListener(v -> {
            SparseBooleanArray selectedPositions = adapter.selectedItems;
            int[] arrList = new int[selectedPositions.size()];

            ArrayList<VideoItem> items = new ArrayList<>();
            StringBuilder mbuf = new StringBuilder();
            // SparseBooleanArray stores keys sorted, so keyAt(i) gives the selected list positions
            // in ascending order.
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.valueAt(i) == true) {
                    arrList[i] = selectedPositions.keyAt(i);
                    mbuf.append(selectedPositions.keyAt(i));
                    mbuf.append(":");
                    items.add(videoList.get(i));
                }
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("video/*");
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (int i = 0; i < arrList.length; i++) {
                String path = videoList.get(arrList[i]).path;
                Log.e("path", path);
                Uri imageUri = Uri.fromFile(new File(path));
                imageUris.add(imageUri);

                Log.e("usi path", String.valueOf(imageUri));
                // Re-put on each pass with the same growing list, so after the loop the extra
                // holds every Uri.
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

            }
            startActivity(Intent.createChooser(shareIntent, "share Video!"));
            adapter.clearSelection();
            refreshSelectionUi();

        });
        // Called once at start so the toolbar is hidden and the title shows the folder name before
        // anything is selected.
        refreshSelectionUi();


        int r = new Random().nextInt(3);
        Log.e("TAG", "run: " + r);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Opens the player with the position field, the album index as a string and type
                // "folder", and merges the extras bundle in.
                Intent intent = new Intent(VideoListActivity11.this, VideoPlayActivity1.class);
                intent.putExtra("position", position);
                intent.putExtra("group", String.valueOf(groupPos));
                intent.putExtra("type", "folder");
                intent.putExtras(extras);
                startActivityForResult(intent, 200);

                // Requests the next ad at once, so a later show has one ready.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        loadInterstitialAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with RESULT_OK from request 200, the player launch code used in this
        // screen, is handled, and handling is just a log line.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                Log.i("jj", "onActivityResult: imagelistadapter");
            }
        }
    }


    /**
     * The list position that the ad-close handler passes to the player as "position".
     */
    public int position;

    @Override
    public void onBackPressed() {
        if (!adapter.isChecking) {
            super.onBackPressed();
        } else {
            // Only a non-empty list is cleared. With an empty list in selection mode, back does
            // nothing at all.
            if (videoList.size() > 0) {

                adapter.clearSelection();
            }
        }
    }

    /**
     * Runs after the Fields dialog's OK. doInBackground turns the saved field indices into
     * per-field preferences off the main thread, then onPostExecute updates the views on the main
     * thread.
     */
    public final class FieldsApplyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // String.split drops trailing empty parts, so "0:2:" yields ["0", "2"]. Unset, the
            // string is empty and no field is ticked.
            String string = PreferenceHelper.getString(context, "multiselected_index");
            String[] items = string.isEmpty() ? new String[0] : string.split(":");
            Integer[] integers = new Integer[items.length];

            // Index k (0 to 5) stores k itself under its field's key and sets that field's flag.
            // Values above 5 are skipped. For example "0:4:" stores thumbnail 0 and location 4.
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    integers[i] = Integer.parseInt(items[i]);
                    if (integers[i] == 0) {
                        PreferenceHelper.setThumbnail(context, "thumbnail", integers[i]);
                        thumbnailSelected = true;
                    } else if (integers[i] == 1) {
                        lengthSelected = true;
                        PreferenceHelper.setLength(context, "length", integers[i]);
                    } else if (integers[i] == 2) {
                        extensionSelected = true;
                        PreferenceHelper.setFileExtension(context, "file_extention", integers[i]);
                    } else if (integers[i] == 3) {
                        resolutionSelected = true;
                        PreferenceHelper.setResolution(context, "resolution", integers[i]);
                    } else if (integers[i] == 4) {
                        locationSelected = true;
                        PreferenceHelper.setLocation(context, "location", integers[i]);
                    } else if (integers[i] == 5) {
                        sizeSelected = true;
                        PreferenceHelper.setSize(context, "size", integers[i]);
                    }
                }
            }
            // Each unticked field gets its own sentinel (10, 20 up to 60), never its index. For
            // "0:4:", length gets 20, file_extention 30, resolution 40 and size 60, so readers can
            // test for equality with the index.
            if (!thumbnailSelected) PreferenceHelper.setThumbnail(context, "thumbnail", 10);
            if (!lengthSelected) PreferenceHelper.setLength(context, "length", 20);
            if (!extensionSelected)
                PreferenceHelper.setFileExtension(context, "file_extention", 30);
            if (!resolutionSelected) PreferenceHelper.setResolution(context, "resolution", 40);
            if (!locationSelected) PreferenceHelper.setLocation(context, "location", 50);
            if (!sizeSelected) PreferenceHelper.setSize(context, "size", 60);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();
            // Same rule as onCreate: the folder path is visible only when location holds 4.
            if (PreferenceHelper.getLocation(context, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
            // Redraws every cell so the adapter can pick up the new field values.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors adapter.selectedItems into the screen: the bottom toolbar shows only while something
     * is selected, and the title shows either "N selected" or the first item's folder name.
     */
    public void refreshSelectionUi() {
        if (adapter.selectedItems.size() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }
        // The last-play layout is hidden on every call, whatever the selection.
        lastPlayLayout.setVisibility(View.GONE);

        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            titleText.setText(String.valueOf(adapter.selectedItems.size()) + " selected");
        } else {
            // Reads item 0, so this needs a non-empty list. The delete handler finishes the screen
            // instead of calling this when the list empties.
            titleText.setText(videoList.get(0).folderName);
        }
    }

    /**
     * Opens the player at position 0 with type "lastplay" and the album index, for request code
     * 200. It does nothing when the list is empty.
     */
    final class PlayFirstClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent;
            Log.e("TAG", "onBindViewHolder: " + videoList.size());
            if (videoList.size() > 0) {
                // Compares the folder's last-played value with the first item's savedPath. Both
                // branches launch the same intent; only the else branch writes a log line.
                if (PreferenceHelper.getLastPlayed(context, videoList.get(0).folderName).equals(videoList.get(0).savedPath)) {
                    intent = new Intent(context, VideoPlayActivity1.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("group", groupPos);

                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);

                } else {
                    Log.e("TAG", "onClick:------ 0000000000");
                    intent = new Intent(context, VideoPlayActivity1.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("group", groupPos);

                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);
                }
            }
        }
    }

    /**
     * With alwaysCallMultiChoiceCallback this runs on every tick change. It saves the ticked
     * indices as "i:" pieces, so ticks 1 and 3 store "1:3:".
     */
    final class FieldsChoiceListener implements MaterialDialog.ListCallbackMultiChoice {
        @Override
        public boolean onSelection(MaterialDialog dialog, Integer[] integers, CharSequence[] texts) {

            StringBuilder mbuf = new StringBuilder();

            if (integers.length > 0) {
                for (Integer i : integers) {
                    mbuf.append(i);
                    mbuf.append(":");

                    // Written again on each pass with the prefix so far; the final write holds the
                    // full string.
                    PreferenceHelper.setString(getApplicationContext(), "multiselected_index", mbuf.toString());
                }
            } else {
                // Ticking nothing saves the fixed default "0:1:5" instead of an empty string.
                PreferenceHelper.setString(getApplicationContext(), "multiselected_index", "0:1:5");
            }
            return true;
        }
    }

    final class FieldsPositiveListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog materialDialog, DialogAction which) {
            // Applies the saved indices in the background; the dialog is dismissed without waiting
            // for the task.
            new FieldsApplyTask().execute();
            materialDialog.dismiss();
        }
    }

    /**
     * Saves the chosen sort index, then re-sorts videoList in place with the matching
     * MediaScanService comparator and redraws the grid.
     */
    final class SortChoiceListener implements MaterialDialog.ListCallbackSingleChoice {
        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int i, CharSequence text) {
            Log.e("Utils1", "Saving:selected_index:" + i);
            SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
            editor.putInt("selected_index", i);
            // commit writes synchronously, so the value is stored before the reads below.
            editor.commit();

            Comparator<? super VideoItem> comparator;
            // 0 title, 1 duration, 2 size, 3 score, 4 resolution, 5 mime type, 6 folder name. Any
            // other index only redraws, without sorting.
            if (PreferenceHelper.getInt(context, "selected_index") == 0) {
                comparator = MediaScanService.titleComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 1) {
                comparator = MediaScanService.durationComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 2) {
                comparator = MediaScanService.sizeComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 3) {
                comparator = MediaScanService.scoreComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 4) {
                comparator = MediaScanService.resolutionComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 5) {
                comparator = MediaScanService.mimeTypeComparator;
            } else if (PreferenceHelper.getInt(context, "selected_index") == 6) {
                comparator = MediaScanService.folderNameComparator;
            } else {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
            Collections.sort(videoList, comparator);
            // The adapter is set again before notifying, which rebinds the grid from the top.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Cancelling the Fields dialog does nothing: the saved string keeps whatever the multi-choice
     * callback wrote, and no task runs.
     */
    final class FieldsCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
        }
    }

    /**
     * Selects every item whose status is 1 and updates the toolbar and title, or clears the
     * selection when it already covers all of them.
     */
    final class SelectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // When every item that select-all takes is already selected, the button acts as a
            // toggle and clears the selection.
            int selectable = 0;
            for (VideoItem item : videoList) {
                if (item.status == 1) {
                    selectable++;
                }
            }
            // Compares counts only. For example, with 5 items of which 3 have status 1, a
            // selection of 3 is cleared, while a selection of 1 grows to all 3.
            if (adapter.selectedItems.size() == selectable) {
                adapter.clearSelection();
            } else {
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).status == 1) {
                        adapter.setSelected(i, true);
                    }
                    // Runs inside the loop, so the toolbar and the "N selected" title are updated
                    // after each item, ending with the final count.
                    boolean isSelected = adapter.selectedItems.size() > 0;
                    if (isSelected && bottomToolbar.getVisibility() == View.GONE) {
                        bottomToolbar.setVisibility(View.VISIBLE);
                    } else if (!isSelected && bottomToolbar.getVisibility() == View.VISIBLE) {
                        bottomToolbar.setVisibility(View.GONE);
                    }
                    if (bottomToolbar.getVisibility() == View.VISIBLE) {
                        titleText.setText(String.valueOf(adapter.selectedItems.size()) + " selected");
                    }
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the items from being added twice when the menu is rebuilt.
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
        // Makes the my_move group visible.
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();

        // A match with this fixed id goes through onBackPressed, so in selection mode it clears
        // the selection rather than leaving.
        if (menuItemId == 16908332) {
            onBackPressed();
        } else if (menuItemId == R.id.sort_by) {
            // Opens with the stored sort index preselected.
            new MaterialDialog.Builder(this).title("Sort by").items(R.array.sort_by).itemsCallbackSingleChoice(PreferenceHelper.getInt(context, "selected_index"), new SortChoiceListener()).show();
        } else if (menuItemId == R.id.fields) {
            // These flags are reset here, before the dialog, so the FieldsApplyTask started by OK
            // sees only the indices saved after this point.
            thumbnailSelected = false;
            lengthSelected = false;
            extensionSelected = false;
            resolutionSelected = false;
            locationSelected = false;
            sizeSelected = false;
            String string = PreferenceHelper.getString(getApplicationContext(), "multiselected_index");
            // Unset, the string is empty and nothing is ticked; the dialog takes no null index.
            String[] items = string.isEmpty() ? new String[0] : string.split(":");
            Integer[] selectedIndicesList = new Integer[items.length];
            for (int i = 0; i < items.length; i++) {
                // An empty piece leaves its slot null.
                if (!items[i].isEmpty()) {
                    selectedIndicesList[i] = Integer.parseInt(items[i]);
                }
            }
            // The ticked indices come from the saved string, for example "0:1:5" ticks the first,
            // second and sixth fields. OK runs FieldsPositiveListener; cancel does nothing.
            new MaterialDialog.Builder(this).title("Fields").items(R.array.fields).itemsCallbackMultiChoice(selectedIndicesList, new FieldsChoiceListener()).onPositive(new FieldsPositiveListener()).cancelListener(new FieldsCancelListener()).alwaysCallMultiChoiceCallback().positiveText("Ok").negativeText("Cancle").show();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Confirmed delete. It removes each selected file's MediaStore row, drops the item from
     * videoList, writes the list back to the album, and closes the screen when the album empties.
     */
    final class YesClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            SparseBooleanArray selectedPositions = adapter.selectedItems;
            int[] arrList = new int[selectedPositions.size()];

            ArrayList<VideoItem> items = new ArrayList<>();
            StringBuilder mbuf = new StringBuilder();
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.valueAt(i)) {
                    arrList[i] = selectedPositions.keyAt(i);
                    mbuf.append(selectedPositions.keyAt(i));
                    mbuf.append(":");
                    items.add(videoList.get(arrList[i]));
                    Log.e("selecteditem", String.valueOf(videoList.get(arrList[i]).path));
                }

            }


            // A copy taken before any removal, so the selected positions keep pointing at the same
            // items while videoList shrinks.
            ArrayList<VideoItem> deleteableFiles = new ArrayList<>();

            deleteableFiles.addAll(videoList);
            for (int i = 0; i < arrList.length; i++) {
                VideoItem file = deleteableFiles.get(arrList[i]);
                // A failure on one file keeps its item in the list, and the loop goes on with the
                // rest.
                try {
                    File file1 = new File(deleteableFiles.get(arrList[i]).path);
                    // Only an existing regular file gets the MediaStore delete, but an item whose
                    // file is missing is still removed from the list below.
                    if (file1.exists() && file1.isFile()) {

                        String path = deleteableFiles.get(arrList[i]).path;

                        File f = new File(path);

                        ContentResolver resolver = AppController1.getInstance().getApplicationContext().getContentResolver();
                        String canonicalPath;
                        // The canonical path is tried first; if resolving it throws, the absolute
                        // path is used.
                        try {
                            canonicalPath = f.getCanonicalPath();
                        } catch (Exception e) {
                            canonicalPath = f.getAbsolutePath();
                        }
                        final Uri uri = MediaStore.Files.getContentUri("external");
                        final int result = resolver.delete(uri,
                                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
                        // When nothing matched the canonical path, the absolute path is tried too,
                        // but only when the two paths differ, so the same query is not sent twice.
                        if (result == 0) {
                            final String absolutePath = f.getAbsolutePath();
                            if (!absolutePath.equals(canonicalPath)) {
                                resolver.delete(uri,
                                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                            }
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
                // remove(Object) drops the item itself, so earlier removals cannot shift which
                // item is removed next.
                videoList.remove(file);
            }
            // groupPos must index VideoLibrary.albums; the album's videos are replaced by the
            // shrunken list.
            VideoLibrary.albums.get(Integer.parseInt(groupPos)).videos = videoList;
            adapter.notifyDataSetChanged();
            // Hidden directly rather than through refreshSelectionUi, which reads item 0 and would
            // fail on an emptied list.
            bottomToolbar.setVisibility(View.GONE);
            if (videoList.size() > 0) {
                adapter.clearSelection();

            } else {

                // The emptied album leaves the library.
                VideoLibrary.albums.remove(Integer.parseInt(groupPos));
                getFragmentManager().popBackStack();
                finish();
            }
            // The album list redraws with the new counts, and without an emptied album.
            MainActivity1.videoAdapter.notifyDataSetChanged();
        }
    }

    final class NoClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the selection stays as it was.
            dialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid when the screen returns, for example after the player closes, so
        // changes made meanwhile show up.
        adapter.notifyDataSetChanged();
        Log.i("jj", "onActivityResult: onresume " + adapter.getItemCount());
    }
}
