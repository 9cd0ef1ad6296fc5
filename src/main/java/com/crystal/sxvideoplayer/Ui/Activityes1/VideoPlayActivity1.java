/*
 * Plays a playlist of videos full screen through one static MediaPlayer drawn on a resizable
 * surface, and saves resume positions and last-played details to preferences. onCreate builds the
 * playlist from the launching intent's extras and wires every view and listener. surfaceCreated
 * loads the current entry, sometimes after a resume prompt, and onPrepared starts playback and
 * attaches a fresh equalizer. Each load also starts a monitor thread whose ticks MonitorHandler
 * turns into time labels and progress bars. Finger drags adjust brightness, volume and position,
 * and pinches zoom. Completion, next and previous move currentIndex through the list. The player
 * and most views sit in static fields that the static helpers use, and instance marks the newest
 * screen.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.sxvideoplayer.Extra1.AppSettings;
import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Extra1.ResizeSurfaceView1;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.widgets1.VerticalSeekBar1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import model.VideoItem;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One object serves as the player's listener for every event, the surface callback, the seek-bar
 * listener for the five equalizer bars, and the Runnable run by each monitor thread.
 */
@SuppressWarnings("ALL")
public class VideoPlayActivity1 extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Shared lock state. When true, the lock overlay and unlock button show, single taps stop
     * toggling the controls, and onResume skips the orientation listener. onCreate resets it to
     * false.
     */
    public static boolean controlsLocked;
    /**
     * The single player for the screen. onBackPressed and onDestroy release it and set it to null,
     * so the static helpers, MonitorHandler and surfaceCreated each check for null first.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Both progress bars take positions in milliseconds, with their max set to the duration. The
     * brightness bar mirrors the raw system brightness value on a 0 to 255 scale, and the volume
     * bar shows the music stream's volume index.
     */
    public static SeekBar videoProgressBar, videoProgressBar2, brightnessSeekBar, volumeSeekBar;
    public static ImageView playButton, volumeIcon, brightnessIcon, lockButton, unlockButton;
    public static FrameLayout.LayoutParams surfaceLayoutParams;
    /**
     * Holds the pending auto-hide. Every control interaction removes hideControlsRunnable and
     * posts it again, so the delay restarts from the latest touch.
     */
    public static Handler uiHandler = new Handler();
    public static RelativeLayout lockOverlay;
    /**
     * Points at the most recently created screen. run() and onDestroy compare it with this, so an
     * older screen's monitor stops and that screen does not release a player the newer one uses.
     */
    public static Activity instance;
    static VerticalSeekBar1 equalizerBand1, equalizerBand2, equalizerBand3, equalizerBand4, equalizerBand5;
    public static ResizeSurfaceView1 surfaceView;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout;
    /**
     * Calls animateControls, which toggles the controls. It is posted only while the controls are
     * up, so when it fires it hides them.
     */
    public static Runnable hideControlsRunnable;
    /**
     * Only the show branch of animateControls stores its animation here. The hide branches build a
     * local of the same name.
     */
    private static TranslateAnimation controlsAnimation;
    public static LinearLayout bottomControls, equalizerLayout;
    public static RelativeLayout titleContainer;
    private static LinearLayout fullscreenLayout;
    private static RelativeLayout noVideoLayout;
    /**
     * The playlist that currentIndex walks. onCreate replaces it according to the source type. For
     * "lastplay" it is the album's own list object, not a copy.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    AppSettings settings;
    FrameLayout mainLayout;
    LinearLayout previousLayout, playLayout, nextLayout, scaleLayout, fullscreenButtonLayout;
    Spinner presetSpinner;
    ProgressBar loadingProgress;
    TextView titleText;
    TextView currentTime, totalTime, currentTime2, totalTime2, zoomPercentage;
    ImageView backButton, previousButton, nextButton, fullscreenButton, ratioButton;
    SurfaceHolder surfaceHolder;
    Equalizer equalizer;
    /**
     * The band count and level range come from the Equalizer in millibels. Each band bar's
     * progress is the level minus bandLevelMin, so progress 0 is the lowest level.
     */
    short numberOfBands, bandLevelMin, bandLevelMax;
    /**
     * In seconds. The rewind and forward buttons multiply it by 1000, so each tap jumps 10000 ms.
     */
    final int defaultStep = 10;
    int[] bandLevels;
    /**
     * The spinner position, not the label, becomes the Equalizer preset index. A position the
     * device cannot use makes usePreset throw, and the spinner handler then hides the panel.
     */
    String[] presetNames = new String[]{"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    String logTag = "video_view_activity";
    /**
     * The auto-hide delay that the control listeners use. animateControls posts with its own
     * literal 3000.
     */
    public int hideDelayMs = 3000;
    Type listType = new TypeToken<List<VideoItem>>() {
    }.getType();
    /**
     * Where the finger went down. ACTION_UP compares against it to tell a tap from a drag.
     */
    int touchDownX;
    int touchDownY;
    int touchSlop;
    /**
     * The last point handled by the move logic. After each move it takes the new point, so every
     * diff is the distance since the previous event, not since the touch began.
     */
    float touchStartX;
    float touchStartY;
    private OrientationEventListener orientationListener;
    private SeekBar[] equalizerBands = new SeekBar[5];
    private ImageView rewindButton, forwardButton, disVideoButton;
    private ImageView moreButton;
    private AudioManager audioManager;
    ScheduledExecutorService scheduler;
    /**
     * Which step of changeScaleMode runs next, from 0 to 3. A step that throws does not advance
     * it.
     */
    int scaleMode = 0;
    FrameLayout backFrame;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    boolean playbackEnabledFlag = true;
    String videoListString;
    /**
     * The album index as a string. "lastplay" parses it to pick the album, and onPause saves it.
     */
    String group = "0";
    private String positionExtra;
    Gson playbackState = new Gson();

    /**
     * Screen size in pixels, read once in onCreate. The gesture code splits the screen at half of
     * screenWidth and scales volume steps by screenHeight.
     */
    float screenWidth, screenHeight;
    /**
     * Starts each gesture as true. ACTION_UP clears it when the finger moved past touchSlop, and
     * then sets it back to true.
     */
    boolean singleTap = true;
    /**
     * The gesture modes. A drag turns off the modes it does not use, so it stays on brightness,
     * volume or seek until ACTION_UP sets all of them true again.
     */
    boolean brightnessMode = true, volumeMode = true, seekMode = true, controlsAllowed = true;
    boolean isSingleItem = false;
    boolean autoRotateSetting = false;
    /**
     * Toggled by the fullscreen button and set by onVideoSizeChanged. The orientation listener
     * uses it to decide between landscape and portrait requests.
     */
    boolean fullscreenMode = false;
    boolean seekingFlag = false;
    /**
     * Starts at -1 so the first sensor reading always counts as a change. After that it holds
     * orientation bucket 1 to 4.
     */
    private int lastOrientation = -1;
    /**
     * Built with the activity on the UI thread, so the ticks it receives from monitor threads
     * update views on that thread.
     */
    Handler progressHandler = new MonitorHandler();
    /**
     * The monitor thread that currently owns progress updates. Each new monitor writes itself here
     * and older loops see the mismatch and end. volatile makes the write visible across threads.
     */
    private volatile Thread monitorThread;
    /**
     * Index into videoList. Navigation can push it to videoList.size() or to -1, and onPause and
     * the dialogs handle those edges.
     */
    int currentIndex = 0;
    /**
     * The cumulative pinch factor shown as a percentage, kept between 0.1 and 8.
     */
    double zoomScale = 1;
    ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Filled for the selection-based source types, then becomes videoList.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<VideoItem>();
    /**
     * The intent's "type" extra. It chooses the playlist source in onCreate, and onPrepared and
     * surfaceCreated treat "URL" separately.
     */
    String sourceType = null;
    FrameLayout parentView;
    /**
     * Set in onPrepared from the prepared stream.
     */
    int videoHeight = 0, videoWidth = 0;
    /**
     * The colon-separated "list" extra. Each part is an index into a source list.
     */
    private String[] listParts;

    /**
     * Picks the largest unit whose value is over 1 and prints one decimal. Example: 1536 gives
     * "1.5 KB". Exactly 1024 gives kb = 1.0, which is not over 1, so the result is "1024.0 B".
     * DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatFileSize(long size) {
        double sz = size;
        // Each unit divides the one before it by 1024, so gb = size / 1024³.
        double kb = sz / 1024f, mb = kb / 1024f, gb = mb / 1024f, tb = gb / 1024f;
        DecimalFormat df = new DecimalFormat("0.0");
        return ((tb) > 1 ? df.format(tb) + " TB" : (gb) > 1 ? df.format(gb) + " GB" : (mb) > 1 ? df.format(mb) + " MB" : (kb) > 1 ? df.format(kb) + " KB" : df.format(sz) + " B");
    }

    /**
     * time is the horizontal drag in pixels since the last move event, and the jump is (int)(time
     * * 100) / 2 ms, about 50 ms per pixel. Example: 12.5 px gives 1250 / 2 = 625 ms ahead of the
     * current position.
     */
    public static void seekForward(float time) {

        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // The cast truncates before halving, and the halving is integer division too. For
            // example, 12.51 px gives 1251, which halves to 625.
            int seekDistance = (int) (time * 100);
            int newposition = (currentPosition + (seekDistance / 2));
            // The overlay label shows the target time at once, before the seek completes.
            forwardText.setText(formatTime(newposition));
            Log.d("TAG", "forward: " + currentPosition + " +  " + (seekDistance / 2) + " ==== " + newposition + " ------------- " + time + " ---- " + mediaPlayer.getDuration());
            // Only the second bar moves here. The main bar waits for the next monitor tick.
            videoProgressBar2.setProgress(newposition);
            mediaPlayer.seekTo(newposition);
        }
    }

    /**
     * Hours are not wrapped: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
     */
    static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        // Keeps only the seconds within the current minute. Example: 59999 ms gives 59, printed as
        // "00:59".
        seconds = seconds % 60;
        int minutes = (milliseconds / 1000 / 60) % 60;
        int hours = (milliseconds / 1000) / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        // The Formatter appends into formatBuilder and uses the default locale for digits.
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        // The three-field form is used only when at least one full hour has passed.
        return ((hours > 0) ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Shows the pause icon while the player is playing and the play icon otherwise. Nothing
     * changes while the player is null. It runs after nearly every state change and on every
     * monitor tick.
     */
    public static void updatePlayButton() {
        if (VideoPlayActivity1.mediaPlayer != null) {
            if (VideoPlayActivity1.mediaPlayer.isPlaying()) {
                VideoPlayActivity1.playButton.setImageResource(R.drawable.pause);
            } else {
                VideoPlayActivity1.playButton.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The mirror of seekForward that subtracts the same half-offset. Example: 20 px gives 2000 / 2
     * = 1000 ms back.
     */
    public static void seekBackward(float time) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int seekDistance = (int) (time * 100);
            int newposition = (currentPosition - (seekDistance / 2));
            forwardText.setText(formatTime(newposition));
            Log.d("TAG", "forward: " + currentPosition + " +  " + (seekDistance / 2) + " ==== " + newposition + " ------------- " + time);

            videoProgressBar2.setProgress(newposition);
            mediaPlayer.seekTo(newposition);
        }
    }

    // Cycles the surface through native size, fit to screen, 5x zoom and a fixed-ratio frame.
    final void changeScaleMode() {
        // Each case that succeeds applies one layout and advances scaleMode, and case 3 wraps back
        // to 0. If the player has been released, a step throws and is swallowed, so the same step
        // is tried on the next tap.
        switch (scaleMode) {
            case 0:
                try {
                    // The player reports the stream's own pixel size, which is 0 before a video is
                    // prepared.
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    surfaceLayoutParams.width = videoWidth;
                    surfaceLayoutParams.height = videoHeight;
                    // The shared layout params and the view's resize call always get the same
                    // size, because pinch zoom reads one and writes both.
                    surfaceView.resize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int heightPix = metrics.heightPixels;
                    float screenProportion = (float) screenWidth / (float) heightPix;
                    // Fits the video inside the screen along whichever axis limits it. Example: a
                    // 1920x1080 video has a ratio of about 1.778. On a 1080x2340 screen (ratio
                    // about 0.46) the video is wider, so the surface becomes 1080 wide and 1080 /
                    // 1.778 ≈ 607 tall.
                    if (videoProportion > screenProportion) {
                        surfaceLayoutParams.width = screenWidth;
                        surfaceLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        surfaceLayoutParams.width = (int) (videoProportion * (float) heightPix);
                        surfaceLayoutParams.height = heightPix;
                    }
                    surfaceView.resize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.original);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Five times the native size, which is usually larger than the screen, so only
                    // part of the frame shows.
                    int zoomedWidth = mediaPlayer.getVideoWidth() * 5;
                    int zoomedHeight = mediaPlayer.getVideoHeight() * 5;
                    surfaceLayoutParams.width = zoomedWidth;
                    surfaceLayoutParams.height = zoomedHeight;
                    surfaceView.resize(zoomedWidth, zoomedHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int frameHeight;
                    int frameWidth;
                    // The integer division happens before the multiply. In portrait, a 1080 px
                    // width gives a 1080x810 frame (1080 / 4 = 270, times 3 = 810). In landscape,
                    // a 1080 px height gives an 810x1080 frame.
                    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                        frameWidth = displayMetrics.widthPixels;
                        frameHeight = displayMetrics.widthPixels / 4 * 3;
                    } else {
                        frameHeight = displayMetrics.heightPixels;
                        frameWidth = displayMetrics.heightPixels / 4 * 3;
                    }
                    surfaceLayoutParams.width = frameWidth;
                    surfaceLayoutParams.height = frameHeight;
                    surfaceView.resize(frameWidth, frameHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.mipmap.ic_ratio);
                    scaleMode = 0;
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * true means locked: the overlay and unlock button show, the bottom bar hides, and the title
     * and side layouts slide up out of view. false shows everything again. Both branches cancel
     * the pending auto-hide and neither posts it again, so unlocked controls stay up until a tap
     * toggles them.
     */
    private static void setControlsVisible(boolean lockEnabled) {
        if (lockEnabled) {
            unlockButton.setVisibility(View.VISIBLE);

            lockOverlay.setVisibility(View.VISIBLE);
            updatePlayButton();
            bottomControls.setVisibility(View.INVISIBLE);
            // Moves the title up by its own height. setFillAfter keeps it in the end position
            // after the 500 ms run.
            TranslateAnimation controlsAnimation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            controlsAnimation.setDuration(500);
            controlsAnimation.setFillAfter(true);
            titleContainer.startAnimation(controlsAnimation);
            titleContainer.setVisibility(View.INVISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
            // The same animation object also drives the fullscreen and no-video layouts, so all
            // three move together.
            fullscreenLayout.startAnimation(controlsAnimation);
            fullscreenLayout.setVisibility(View.GONE);
            noVideoLayout.startAnimation(controlsAnimation);
            noVideoLayout.setVisibility(View.GONE);
        } else {
            lockOverlay.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            // The show animation slides from above back into place, and it is stored in the static
            // field.
            controlsAnimation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            controlsAnimation.setDuration(500);
            controlsAnimation.setFillAfter(true);
            titleContainer.startAnimation(controlsAnimation);
            titleContainer.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
            fullscreenLayout.startAnimation(controlsAnimation);
            fullscreenLayout.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(controlsAnimation);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point for code outside this screen. It behaves exactly like animateControls.
     */
    public static void toggleControls() {
        animateControls();
    }

    /**
     * Explains why the system write-settings grant is needed. OK opens the system screen for this
     * package, where the user can grant it. The brightness gesture calls this while
     * Settings.System.canWrite is false.
     */
    void showWriteSettingsDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" URI makes the settings screen open on this app rather than on the
                // full list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature has to run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_video_play);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        settings = new AppSettings(getApplicationContext());
        autoRotateSetting = settings.isAutoRotate();
        isSingleItem = false;
        controlsLocked = false;

        videoList = new ArrayList<>();
        loadingProgress = findViewById(R.id.app_video_loading);
        // Starting index into the playlist. getExtras() has to be non-null, so this screen expects
        // to be launched with extras.
        currentIndex = getIntent().getExtras().getInt("position");
        sourceType = getIntent().getExtras().getString("type");
        // The source type chooses the playlist: "folder" takes the Serializable "Data" list, and
        // the two selection types map the colon-separated indices to items. "file" copies the
        // "data" list, "lastplay" uses an album's list, and "URL" wraps one address. Any other
        // type leaves the empty list from above.
        if (sourceType.equalsIgnoreCase("folder") && sourceType != null) {
            group = getIntent().getExtras().getString("group");
            videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
        } else if (sourceType.equalsIgnoreCase("file_selected") && sourceType != null) {
            videoListString = getIntent().getExtras().getString("list");
            // Example: "3:0:7" plays source items 3, 0 and 7 in that order.
            listParts = videoListString.split(":");
            for (String listPart : listParts) {
                selectedVideos.add(VideoListActivity11.videoList.get(Integer.parseInt(listPart)));
            }
            videoList.clear();
            // The empty list from above is cleared and then dropped, and videoList now refers to
            // selectedVideos.
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("group_file_selected") && sourceType != null) {
            videoListString = getIntent().getExtras().getString("list");
            positionExtra = getIntent().getExtras().getString("pos");
            listParts = videoListString.split(":");
            for (String listPart : listParts) {
                // "pos" selects the album and each part selects a video inside that album.
                selectedVideos.add(VideoLibrary.albums.get(Integer.parseInt(positionExtra)).videos.get(Integer.parseInt(listPart)));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("file") && sourceType != null) {
            positionExtra = getIntent().getExtras().getString("pos");
            // Note the lowercase "data" key, which differs from the folder branch's "Data". Each
            // element is copied into selectedVideos.
            ArrayList<VideoItem> videoList2 = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            for (int i = 0; i < videoList2.size(); i++) {
                selectedVideos.add(videoList2.get(i));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("lastplay") && sourceType != null) {
            group = getIntent().getExtras().getString("group");
            // videoList now refers to the album's list object itself.
            videoList = VideoLibrary.albums.get(Integer.parseInt(group)).videos;
        } else if (sourceType.equalsIgnoreCase("URL") && sourceType != null) {
            String intentData = getIntent().getStringExtra("VURL");
            VideoItem item = new VideoItem();
            // The address doubles as the title because a bare URL has no other name.
            item.path = (intentData);
            item.title = (intentData);
            videoList = new ArrayList<>();
            videoList.add(item);
            // The spinner stays up until onPrepared hides it for the URL source.
            loadingProgress.setVisibility(View.VISIBLE);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before any monitor thread starts, because run() loops only while instance is
        // this screen.
        instance = this;
        surfaceView = (ResizeSurfaceView1) findViewById(R.id.SurfaceView);
        // The cast requires the layout to place the surface in a FrameLayout. Changing the parent
        // type breaks this with a ClassCastException.
        surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // setType is ignored on API 11 and later, where the surface type is chosen automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        // The seek overlay stays hidden until a horizontal drag shows it.
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        videoProgressBar = findViewById(R.id.progress);
        videoProgressBar2 = findViewById(R.id.progress1);
        currentTime = findViewById(R.id.current);
        totalTime = findViewById(R.id.total);
        currentTime2 = findViewById(R.id.current1);
        totalTime2 = findViewById(R.id.total1);
        bottomControls = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentView = findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        lockButton = findViewById(R.id.lock_view);
        unlockButton = findViewById(R.id.ivunlock_view);
        lockOverlay = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Both detectors are fed from onTouchEvent, the gesture detector first and then the scale
        // detector.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenButtonLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerLayout = findViewById(R.id.layout_equilizer);
        zoomPercentage = findViewById(R.id.zoom_percentage);
        zoomPercentage.setVisibility(View.GONE);

        // isSingleItem was set to false just above, so the enabled branch runs here.
        if (isSingleItem) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.pre_disable);
            nextButton.setImageResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.pre);
            nextButton.setImageResource(R.drawable.next);
        }
        mainLayout = findViewById(R.id.main_layout);
        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeekBar = findViewById(R.id.broght_seek);

        // setThumb(null) removes the drag handle drawable. The padding keeps the thin track inset
        // from the edges.
        videoProgressBar.setThumb(null);
        videoProgressBar.setPadding(5, 5, 5, 5);
        brightnessSeekBar.setThumb(null);
        brightnessSeekBar.setPadding(5, 5, 5, 5);
        videoProgressBar2.setThumb(null);
        videoProgressBar2.setPadding(5, 5, 5, 5);

        volumeIcon = findViewById(R.id.volume);

        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        noVideoLayout = findViewById(R.id.llNoVideo);
        volumeSeekBar = findViewById(R.id.volume_seek);
        volumeSeekBar.setThumb(null);
        volumeSeekBar.setPadding(5, 5, 5, 5);

        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);
        // A fresh player replaces the static one. Every callback goes to this screen, so playback
        // events drive its navigation and UI.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        bandLevels = new int[5];
        // Without an equalizer on this device the band bars stay unwired, and the preset handler
        // hides the panel.
        try {
            // Priority 0 on the new player's audio session. The session id exists as soon as the
            // player is constructed.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            numberOfBands = equalizer.getNumberOfBands();
            bandLevelMin = equalizer.getBandLevelRange()[0];
            // Example: a range of -1500 to 1500 gives each bar a max of 3000, and a band at level
            // 0 sits at progress 1500.
            bandLevelMax = equalizer.getBandLevelRange()[1];

            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);

            equalizerBand1.setMax(bandLevelMax - bandLevelMin);
            // Band indexes 0 to 4 are hard-coded. On a device with fewer bands getBandLevel throws
            // for the missing index, the catch ends setup, and the later bars keep their defaults.
            equalizerBand1.setProgress(equalizer.getBandLevel((short) (0)) - bandLevelMin);

            equalizerBand2.setMax(bandLevelMax - bandLevelMin);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) (1)) - bandLevelMin);

            equalizerBand3.setMax(bandLevelMax - bandLevelMin);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) (2)) - bandLevelMin);

            equalizerBand4.setMax(bandLevelMax - bandLevelMin);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) (3)) - bandLevelMin);

            equalizerBand5.setMax(bandLevelMax - bandLevelMin);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) (4)) - bandLevelMin);
        } catch (Exception e) {

        }

        // The array lets the preset handler reach each bar by band index.
        equalizerBands[0] = equalizerBand1;
        equalizerBands[1] = equalizerBand2;
        equalizerBands[2] = equalizerBand3;
        equalizerBands[3] = equalizerBand4;
        equalizerBands[4] = equalizerBand5;

        presetSpinner = (Spinner) findViewById(R.id.spinnergo);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, presetNames);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        presetSpinner.setAdapter(adapter);
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A Spinner reports its first selection once laid out, so preset 0 is applied
                    // at startup, or the panel is hidden at once when no equalizer could be made.
                    equalizer.usePreset((short) position);
                    for (short i = 0; i < numberOfBands; i++) {
                        // Adding |min| equals subtracting min when min is not positive, which
                        // matches the mapping used in onCreate. Example: min -1500 and a level of
                        // 300 give progress 1800.
                        equalizerBands[i].setProgress(equalizer.getBandLevel(i) + Math.abs(bandLevelMin));
                    }
                } catch (Exception e) {
                    equalizerLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Equalizer no working", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ratioButton = (ImageView) findViewById(R.id.ratio);

        // A single background thread checks every second, starting after 200 ms. The zoom label
        // therefore disappears at most about a second after the last pinch update. onDestroy shuts
        // this scheduler down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayActivity1.this.zoomPercentage.getVisibility() == View.VISIBLE) {
                    // The tick runs off the UI thread, so the view change is posted to the UI
                    // thread. Only the visibility read happens on the background thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            VideoPlayActivity1.this.zoomPercentage.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // Status bar colouring exists only from Lollipop on, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                animateControls();
            }
        };
        // controlsLocked was just reset to false, so this runs the unlocked branch. It makes the
        // bottom bar and title visible again right after they were hidden above, and schedules no
        // auto-hide.
        setControlsVisible(controlsLocked);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lock and unlock share one toggle of the same flag, so either button flips the
                // state.
                controlsLocked = !controlsLocked;
                setControlsVisible(controlsLocked);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsLocked = !controlsLocked;
                setControlsVisible(controlsLocked);
            }
        });
        // A drag on the position bar seeks the player. Every change, including the monitor's
        // programmatic updates, calls saveResumePosition, which stores a position only while the
        // video plays.
        videoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {

                        if (fromUser) {
                            uiHandler.removeCallbacks(hideControlsRunnable);
                            uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                            Log.e("progressdvvvddsdsdsdsv", progress + "");
                            int duration = mediaPlayer.getDuration();
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", duration + "  " + currentPosition);
                            // progress is in milliseconds because the bar's max is the duration.
                            mediaPlayer.seekTo(progress);
                            // The label gets the position read before seekTo, and the next monitor
                            // tick shows the new one.
                            currentTime.setText(formatTime(currentPosition));

                        }

                        saveResumePosition(currentIndex);
                    }

                } catch (Exception e) {
                    Log.e("seek bar", String.valueOf(e));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
            }
        });

        fullscreenButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                // Leaving fullscreen shows the status bar, asks for sensor portrait, and returns
                // the surface to the video's native pixel size.
                if (fullscreenMode) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fullscreenMode = false;
                    fullscreenButton.setImageResource(R.mipmap.ic_fullscreen);

                    try {
                        int videoWidth = mediaPlayer.getVideoWidth();
                        int videoHeight = mediaPlayer.getVideoHeight();
                        surfaceLayoutParams.width = videoWidth;
                        surfaceLayoutParams.height = videoHeight;
                        surfaceView.resize(videoWidth, videoHeight);
                        surfaceView.invalidate();
                    } catch (Exception e) {
                    }

                } else {
                    // Fits the video to the screen with the same arithmetic as scale step 1. The
                    // metrics are read before the landscape request below, so they reflect the
                    // orientation the screen is in at the tap. This branch has no try, so a
                    // released player throws here.
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    // Get the width of the screen
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int heightPix = metrics.heightPixels;
                    float screenProportion = (float) screenWidth / (float) heightPix;
                    if (videoProportion > screenProportion) {

                        surfaceLayoutParams.width = screenWidth;
                        surfaceLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        surfaceLayoutParams.width = (int) (videoProportion * (float) heightPix);
                        surfaceLayoutParams.height = heightPix;
                    }
                    surfaceView.resize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    surfaceView.invalidate();

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreenMode = true;
                    fullscreenButton.setImageResource(R.mipmap.ic_fullscreen);

                }
            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // On a single-item screen Next closes it. Otherwise it plays the following entry, or
        // leaves through onBackPressed at the end of the list or when
        // VideoLibrary.navigationDisabled is set.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsRunnable);
                    uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                    if (isSingleItem) {
                        isSingleItem = false;
                        finish();
                    } else {
                        updatePlayButton();
                        currentIndex++;
                        // Example: with 3 items and index 2, the index becomes 3, and 3 > 3 fails,
                        // so the screen leaves.
                        if (videoList.size() > currentIndex && !VideoLibrary.navigationDisabled) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            // prepare() is synchronous, so the UI thread waits until the entry is
                            // loaded.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            videoProgressBar.setProgress(0);
                            videoProgressBar.setMax(mediaPlayer.getDuration());
                            videoProgressBar2.setProgress(0);
                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            // The new monitor thread registers itself and the previous monitor's
                            // loop ends.
                            new Thread(VideoPlayActivity1.this).start();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // A failed load goes to the error dialog, which skips ahead to the next entry.
                    showPlayError();
                }
            }
        });
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsRunnable);
                    uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);

                    if (isSingleItem) {
                        isSingleItem = false;
                        finish();
                    } else {
                        updatePlayButton();
                        currentIndex--;
                        // Going back past the first entry leaves it at -1, which fails this check,
                        // and the screen closes.
                        if (currentIndex >= 0 && videoList.size() > 0 && !VideoLibrary.navigationDisabled) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            videoProgressBar.setProgress(0);
                            videoProgressBar.setMax(mediaPlayer.getDuration());
                            videoProgressBar2.setProgress(0);
                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(VideoPlayActivity1.this).start();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // The previous-button error dialog steps one further back on both OK and
                    // cancel. At -1 it skips the load but still resets the bars and starts a
                    // monitor.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity1.this);
                    builder.setTitle(videoList.get(currentIndex).title);
                    builder.setMessage("This video can't play1");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            surfaceView.requestFocus();
                            videoProgressBar.setProgress(0);
                            videoProgressBar2.setProgress(0);
                            videoProgressBar.setMax(mediaPlayer.getDuration());
                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayButton();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            surfaceView.requestFocus();
                            videoProgressBar.setProgress(0);
                            videoProgressBar2.setProgress(0);
                            videoProgressBar.setMax(mediaPlayer.getDuration());
                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity1.this).start();
                            updatePlayButton();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Toggles pause and play and restarts the auto-hide delay. The icon refreshes even when
        // there is no player.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
                updatePlayButton();
            }
        });
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScaleMode();
            }
        });
        // Returning true consumes touches on the bottom bar. They only restart the auto-hide delay
        // and never reach the gesture code.
        bottomControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                uiHandler.removeCallbacks(hideControlsRunnable);
                uiHandler.postDelayed(hideControlsRunnable, hideDelayMs);
                return true;
            }
        });
        // Touches on the main layout go to the brightness, volume, seek and zoom gestures.
        mainLayout.setOnTouchListener(new VolumeBrightnessTouchListener(this));
        findViewById(R.id.ivInfo).setOnClickListener(new InfoClickListener(this));
        moreButton = findViewById(R.id.ivMore);
        // The more button opens or closes the equalizer panel, and a single tap on the video also
        // closes it.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (equalizerLayout.getVisibility() == View.VISIBLE) {
                    equalizerLayout.setVisibility(View.GONE);
                } else {
                    equalizerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        rewindButton = findViewById(R.id.btn_back1);
        forwardButton = findViewById(R.id.btn_for1);
        disVideoButton = findViewById(R.id.disVideo);
        backFrame = findViewById(R.id.frmBack);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Jumps back 10 s and stops at 0. Example: at 7000 ms the target is max(-3000,
                    // 0) = 0.
                    mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - defaultStep * 1000, 0));
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Jumps ahead 10 s and stops at the duration, so it never seeks past the end.
                    mediaPlayer.seekTo(Math.min(mediaPlayer.getCurrentPosition() + defaultStep * 1000, mediaPlayer.getDuration()));
                }
            }
        });
        disVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the visibility of the backFrame layout.
                if (backFrame.getVisibility() == View.VISIBLE) {
                    backFrame.setVisibility(View.GONE);
                } else {
                    backFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The step is the drag distance as a fraction of the screen height, times the music stream's
     * max volume, times 3, truncated. Example: with max 15 and a 2000 px
     * height, a 40 px move gives 0.9 → 0 and a 100 px move gives 2.25 → 2. Flag 0 changes the
     * stream without showing the system volume panel.
     */
    final void increaseVolume(float difY) {
        // Despite its name, this holds the stream's maximum, which is used both as the scale and
        // as the upper clamp.
        int streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = currentVolume + (int) (((difY / screenHeight) * streamVolume) * 3);
        // Only the top needs clamping, because the gesture code passes the absolute drag distance.
        newVolume = Math.min(newVolume, streamVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeekBar.setProgress(newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume((float) newVolume, (float) newVolume);
    }

    /**
     * Mirrors increaseVolume and clamps at 0. Example: volume 10, max 15, a 2000 px screen and a
     * 100 px drag give 2.25, truncated to 2, so the volume becomes 8.
     */
    final void decreaseVolume(float difY) {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (((difY / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 3);
        streamVolume = Math.max(streamVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        Log.d("TAG", "volumeUp: " + streamVolume);
        if (streamVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeekBar.setProgress(streamVolume);
        mediaPlayer.setVolume((float) streamVolume, (float) streamVolume);
    }

    /**
     * A toggle. If either the bottom bar or the title is not visible, everything is shown, the
     * title slides in, and the auto-hide is posted for 3000 ms. Otherwise everything hides and
     * nothing is posted. The no-video layout ends up gone in both branches.
     */
    public static void animateControls() {
        if (bottomControls.getVisibility() != View.VISIBLE || titleContainer.getVisibility() != View.VISIBLE) {
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            controlsAnimation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            controlsAnimation.setDuration(500);
            controlsAnimation.setFillAfter(true);
            titleContainer.startAnimation(controlsAnimation);
            titleContainer.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
            fullscreenLayout.startAnimation(controlsAnimation);
            fullscreenLayout.setVisibility(View.VISIBLE);
            noVideoLayout.startAnimation(controlsAnimation);
            noVideoLayout.setVisibility(View.GONE);
            uiHandler.postDelayed(hideControlsRunnable, 3000);
            return;
        }
        updatePlayButton();
        bottomControls.setVisibility(View.GONE);
        TranslateAnimation controlsAnimation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
        controlsAnimation.setDuration(500);
        controlsAnimation.setFillAfter(true);
        titleContainer.startAnimation(controlsAnimation);
        titleContainer.setVisibility(View.INVISIBLE);
        fullscreenLayout.startAnimation(controlsAnimation);
        fullscreenLayout.setVisibility(View.GONE);
        noVideoLayout.startAnimation(controlsAnimation);
        noVideoLayout.setVisibility(View.GONE);
        return;

    }

    /**
     * Adds 10 to the system brightness (0 to 255) and skips the change if it would pass 255.
     * Example: 248 would become 258, so it stays at 248.
     */
    final void increaseBrightness() {
        int newBrightness = getBrightness() + 10;
        if (newBrightness <= 255) {
            Log.e("activityheight1234", String.valueOf(newBrightness));
            setBrightness(instance.getWindow(), newBrightness);
            Log.d("touch", "volumeUp: " + newBrightness);
        }
    }

    /**
     * Writes the system setting, which needs the write-settings grant. The brightness gesture
     * checks that grant before calling in. It also sets this window's override as level / 255, so
     * 128 gives about 0.502, then updates the bar from the stored value.
     */
    private void setBrightness(Window window, int level) {
        Settings.System.putInt(getContentResolver(), "screen_brightness", level);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = ((float) level) / 255.0f;
        window.setAttributes(layoutParams);
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 0));
    }

    /**
     * Subtracts 10 and applies the result only if it stays above 0, so the lowest value reachable
     * this way is 1. Example: 11 gives 1, while 10 would give 0 and is skipped.
     */
    final void decreaseBrightness() {
        int newBrightness = getBrightness() - 10;
        if (newBrightness > 0) {
            setBrightness(instance.getWindow(), newBrightness);
            Log.d("touch", "volumeDown: " + newBrightness);
        }
    }

    /**
     * Returns the system brightness, with 0 used if the setting is missing, and syncs the bar to
     * it along the way.
     */
    private int getBrightness() {
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), "screen_brightness", 0)));
        return Settings.System.getInt(getContentResolver(), "screen_brightness", 0);
    }

    /**
     * The equalizer bars apply levels as they move, so nothing is needed when a touch starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Turns a band bar's progress back into millibels with the inverse of the onCreate mapping.
     * Example: min -1500 and progress 1800 set the band to 300. Programmatic setProgress from the
     * preset handler also lands here and writes the same levels back. Seek bars that are not bands
     * are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (bandLevelMin + progress));
                return;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (bandLevelMin + progress));
                return;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (bandLevelMin + progress));
                return;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (bandLevelMin + progress));
                return;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (bandLevelMin + progress));
                return;
            default:
                return;

        }
    }

    /**
     * Shows the current entry's title with an error message. OK or cancel skips to the next entry,
     * loads it onto the surface, resets both bars and starts a monitor. Past the end of the list
     * the load is skipped but the reset still runs.
     */
    public final void showPlayError() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(videoList.get(currentIndex).title);
            builder.setMessage("This video can't play1");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        currentIndex++;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        // past the end of the list
                    }

                    surfaceView.requestFocus();
                    videoProgressBar.setProgress(0);
                    videoProgressBar2.setProgress(0);
                    videoProgressBar.setMax(mediaPlayer.getDuration());
                    videoProgressBar2.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayButton();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        currentIndex++;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    surfaceView.requestFocus();
                    videoProgressBar.setProgress(0);
                    videoProgressBar2.setProgress(0);
                    videoProgressBar.setMax(mediaPlayer.getDuration());
                    videoProgressBar2.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity1.this).start();
                    updatePlayButton();
                }
            });
            builder.show();
        } catch (Exception e) {
            // Building the dialog can fail, for example when currentIndex is outside the list, and
            // the failure is only logged.
            Log.e(logTag, "cannotplay: " + e.getMessage());
        }

    }

    /**
     * Stores nothing unless the video is playing. The keys end in the list index, so the same
     * index in a different playlist shares the stored values. Example: a position of 3725000 ms
     * stores hour 1, minute 2 and second 5.
     */
    protected final void saveResumePosition(int indexPosition) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
                int totalDuration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                int totalhour = totalDuration / 3600000;
                int totalminute = (totalDuration % 3600000) / 60000;
                int totalsecond = (totalDuration % 60000) / 1000;
                // The split fields let surfaceCreated compare position with duration at one-second
                // precision.
                int hour = currentPosition / 3600000;
                int minute = (currentPosition % 3600000) / 60000;
                int second = (currentPosition % 60000) / 1000;
                Log.e("positionofpre", String.valueOf(indexPosition));
                PreferenceHelper.setInt(getApplicationContext(), "hour" + String.valueOf(indexPosition), hour);
                PreferenceHelper.setInt(getApplicationContext(), "minute" + String.valueOf(indexPosition), minute);
                PreferenceHelper.setInt(getApplicationContext(), "second" + String.valueOf(indexPosition), second);
                PreferenceHelper.setInt(getApplicationContext(), "total_hour" + String.valueOf(indexPosition), totalhour);
                PreferenceHelper.setInt(getApplicationContext(), "total_minute" + String.valueOf(indexPosition), totalminute);
                PreferenceHelper.setInt(getApplicationContext(), "total_second" + String.valueOf(indexPosition), totalsecond);
                // The raw millisecond value that the resume choice seeks to.
                PreferenceHelper.setInt(getApplicationContext(), "duration" + String.valueOf(indexPosition), mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The position is saved before release because saving
     * reads the live player. The field is then nulled, so the static helpers and surfaceCreated
     * see no player.
     */
    @Override
    public void onBackPressed() {
        // Reports success to the launching screen before the activity finishes.
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + currentIndex);
        saveResumePosition(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * On a single-item screen completion closes it. Otherwise it advances currentIndex and plays
     * the next entry synchronously, or finishes when the list is done or navigation is disabled. A
     * failed load opens the error dialog.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isSingleItem) {
            isSingleItem = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: " + currentIndex);
            currentIndex++;
            if (videoList.size() > currentIndex && !VideoLibrary.navigationDisabled) {
                try {
                    // Passes the index of the entry that just ended, because currentIndex was
                    // already advanced.
                    saveResumePosition(currentIndex - 1);
                    mp.reset();
                    mp.setDataSource(videoList.get(currentIndex).path);
                    mp.prepare();
                    mp.start();
                    titleText.setText(videoList.get(currentIndex).title);
                    surfaceView.requestFocus();
                    videoProgressBar.setProgress(0);
                    videoProgressBar.setMax(mp.getDuration());
                    videoProgressBar2.setProgress(0);
                    videoProgressBar2.setMax(mp.getDuration());
                    titleText.setText(videoList.get(currentIndex).title);
                    new Thread(this).start();
                    Log.e("abcabcabc", currentIndex + "   >>   " + videoList.size());
                } catch (Exception e) {
                    Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                    showPlayError();
                }
            } else {
                try {
                    saveResumePosition(currentIndex - 1);
                } catch (Exception e) {

                }
                finish();
            }
        }
    }

    /**
     * Logs the two generic error codes. Returning false means the player then calls onCompletion,
     * so a playback error moves on to the next entry.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String what_msg;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                what_msg = "Media Error, Server Died ";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                what_msg = "Media Error, Error Unknown ";
                break;
            default:
                return false;
        }

        Log.v("CUSTOM_VIDEO_PLAYER", what_msg + extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    /**
     * Disables orientation tracking, pauses playback and saves details of the last played video.
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        if (videoList != null) {
            try {
                Log.e("pause", currentIndex + "   == " + videoList.size());
                // An index inside the list saves that entry. An index equal to the size, left
                // after stepping past the end, saves the entry before it. Example: with 4 items
                // and index 4, item 3's title, folder and path are stored.
                if (videoList.size() > currentIndex) {
                    PreferenceHelper.setString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    PreferenceHelper.setString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).folderName);
                    // Also stores the title under the folder's own name, so each folder keeps its
                    // own last-played title.
                    PreferenceHelper.setString(getApplicationContext(), videoList.get(currentIndex).folderName, videoList.get(currentIndex).title);
                    PreferenceHelper.setString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PreferenceHelper.setString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(group));
                    PreferenceHelper.setString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    PreferenceHelper.setString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                    PreferenceHelper.setString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).folderName);
                    PreferenceHelper.setString(getApplicationContext(), videoList.get(currentIndex - 1).folderName, videoList.get(currentIndex - 1).title);
                    PreferenceHelper.setString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PreferenceHelper.setString(getApplicationContext(), "LAST_GROUP_POSITON1", group);
                    PreferenceHelper.setString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);
                }
                Log.e(logTag, "onPause:--------------- " + videoList.get(currentIndex).path);
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Records the prepared stream's pixel size and sizes both bars to its duration.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        videoProgressBar.setMax(mp.getDuration());
        videoProgressBar2.setMax(mp.getDuration());
        // Adopts the prepared player as the shared one. Every prepare here uses that same object.
        mediaPlayer = mp;
        // The new equalizer takes over from the previous one, which is released.
        try {
            Equalizer previous = equalizer;
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            if (previous != null) {
                previous.release();
            }
        } catch (Exception e) {
        }
        // The URL source shows the spinner until its first prepare finishes.
        if (sourceType.equalsIgnoreCase("URL")) {
            loadingProgress.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        // The surfaceCreated loads call prepare without start, so playback for them begins here.
        mp.start();
    }

    @Override
    protected void onResume() {

        // Finds the surface again and re-registers the callback, so surfaceCreated runs once the
        // surface is back.
        surfaceView = (ResizeSurfaceView1) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        // Orientation follows the sensor only while the controls are unlocked and the
        // "AUTO_ROTATED1" preference reads "0".
        if (!controlsLocked && PreferenceHelper.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (this.orientationListener == null) {
                // The listener is built once and reused on later resumes, and onPause disables it.
                this.orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Kept so the code below reacts only when the bucket changes.
                        int oldOrientation = lastOrientation;
                        // Sorts the sensor angle into buckets: [315,360) and [0,45) give 1,
                        // [45,135) gives 4, [135,225) gives 2, and [225,315) gives 3. The second
                        // test reduces to orientation < 225 because orientation >= 315 was already
                        // taken. The -1 reported while the device lies flat falls under
                        // orientation < 45 and counts as 1.
                        // Example: 100 degrees gives 4 and 270 gives 3.
                        if (orientation >= 315 || orientation < 45) {
                            if (lastOrientation != 1) {
                                lastOrientation = 1;
                            }
                        } else if (orientation >= 315 || orientation < 225) {
                            if (orientation >= 225 || orientation < 135) {
                                if (lastOrientation != 4) {
                                    lastOrientation = 4;
                                }
                            } else if (lastOrientation != 2) {
                                lastOrientation = 2;
                            }
                        } else if (lastOrientation != 3) {
                            lastOrientation = 3;
                        }
                        // Fullscreen mode responds only to the landscape buckets 3 and 4. Windowed
                        // mode responds only to the portrait buckets 1 and 2. Tilting the other
                        // way therefore never leaves the current mode.
                        if (oldOrientation != lastOrientation) {
                            if (fullscreenMode) {
                                switch (lastOrientation) {
                                    case 3:
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                        break;
                                    case 4:
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (lastOrientation) {
                                    case 1:
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                        break;
                                    case 2:
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                        Log.v("CameraActivity", "Orientation = 270");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                };
            }
            // Devices without a usable sensor never enable the listener.
            if (orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            }
        }
        super.onResume();
    }

    /**
     * Stops the zoom label's scheduler and, while this screen still holds the shared player,
     * releases it, as onBackPressed does.
     */
    @Override
    protected void onDestroy() {
        // Stops the zoom-label thread so it no longer posts to this screen.
        scheduler.shutdown();
        if (instance == this && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Screen-level touch handling. It receives the touches that no view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so taps are detected before the code below
        // reacts.
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            // A new touch records both the move origin and the point used for the tap check.
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger unlocks every mode and hides all gesture overlays.
                brightnessMode = true;
                volumeMode = true;
                seekMode = true;
                controlsAllowed = true;
                zoomPercentage.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeekBar.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                // Movement beyond touchSlop from the down point marks the touch as a drag rather
                // than a tap.
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                    singleTap = false;
                }
                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;
                if (singleTap) {
                    singleTap = true;
                    break;
                }
                singleTap = true;
                // a dragging release falls through to the move handling
            case MotionEvent.ACTION_MOVE: {
                // The distance since the last handled point, not since the finger went down.
                float diffX = x - touchStartX;
                float diffY = y - touchStartY;
                float absDiffX = Math.abs(diffX);
                float absDiffY = Math.abs(diffY);
                boolean vertical;
                // When both axes pass touchSlop, the larger one decides: dx 30 with dy 40 is
                // vertical, and dx 40 with dy 30 is horizontal. A tie counts as horizontal. A move
                // that passes touchSlop on neither axis also counts as horizontal.
                if (absDiffX > touchSlop && absDiffY > touchSlop) {
                    vertical = absDiffX < absDiffY;
                } else if (absDiffX < touchSlop && absDiffY > touchSlop) {
                    vertical = true;
                } else {
                    vertical = false;
                }
                if (vertical) {
                    // Vertical drags on the left half change brightness while that mode is open.
                    // Once volume takes over, brightnessMode is false, so even left-half moves
                    // keep changing the volume until release.
                    if (x < screenWidth / 2 && brightnessMode) {
                        // Any gesture hides the bottom bar and title so the overlay stands alone.
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeekBar.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeekBar.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        // Locks the gesture to brightness until ACTION_UP.
                        brightnessMode = true;
                        volumeMode = false;
                        seekMode = false;
                        controlsAllowed = false;
                        // Without the write-settings grant the user is asked for it instead. Moving
                        // down (positive diffY) dims and moving up brightens. Each move event
                        // changes brightness by one fixed step, however far the finger travelled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                            showWriteSettingsDialog();
                        } else if (diffY > 0) {
                            decreaseBrightness();
                        } else if (diffY < 0) {
                            increaseBrightness();
                        }
                    } else if (volumeMode) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomPercentage.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeekBar.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessMode = false;
                        volumeMode = true;
                        seekMode = false;
                        controlsAllowed = false;
                        // Dragging down lowers the volume and dragging up raises it, scaled by the
                        // vertical distance.
                        if (diffY > 0) {
                            decreaseVolume(absDiffY);
                        } else if (diffY < 0) {
                            increaseVolume(absDiffY);
                        }
                    }
                } else if (seekMode) {
                    if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                        updatePlayButton();
                        bottomControls.setVisibility(View.INVISIBLE);
                        titleContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomPercentage.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeSeekBar.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);
                    brightnessMode = false;
                    volumeMode = false;
                    seekMode = true;
                    controlsAllowed = false;
                    if (diffX > 0) {
                        seekForward(absDiffX);
                    } else if (diffX < 0) {
                        seekBackward(absDiffX);
                    }
                }
                // Moves the reference to this point so the next event measures only new movement.
                touchStartX = x;
                touchStartY = y;
                break;
            }
            default:
                break;
        }
        // The screen always consumes the event so later moves and the release keep arriving here.
        return true;
    }

    /**
     * Portrait video requests portrait. Otherwise the screen enters fullscreen mode in landscape,
     * and a square video counts as landscape. Example: 720x1280 requests portrait.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fullscreenMode = true;
            fullscreenButton.setImageResource(R.mipmap.ic_fullscreen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The monitor that every prepare starts on a thread of its own. While this screen is the live
     * player, MonitorRunnable hands progressHandler a tick every second; a newer monitor thread
     * takes over from an older one.
     */
    @Override
    public void run() {
        // Registering first makes any older monitor's loop condition fail at its next check.
        monitorThread = Thread.currentThread();
        MonitorRunnable monitor = new MonitorRunnable(this);
        // The loop ends when a newer monitor takes over, another screen becomes instance, the
        // player is released, or the screen is finishing.
        while (monitorThread == Thread.currentThread() && instance == this && mediaPlayer != null && !isFinishing()) {
            monitor.run();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the monitor at once.
                return;
            }
        }
    }

    /**
     * Resizes the surface with a pinch. It starts from the surface's size when the pinch begins
     * and multiplies by each step's factor.
     */
    final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * The target surface size in pixels, seeded by onScaleBegin and updated on every scale
         * step.
         */
        private int viewHeight;
        private int viewWidth;

        ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            try {
                brightnessMode = false;
                volumeMode = false;
                seekMode = false;
                controlsAllowed = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeekBar.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomPercentage.setVisibility(View.VISIBLE);
                // Compound assignment truncates the float product back to int. Example: 1000 *
                // 1.05 gives 1050.
                viewWidth *= scaleGestureDetector.getScaleFactor();
                viewHeight *= scaleGestureDetector.getScaleFactor();
                // Below 300 px wide, the target resets to the current surface size and the step is
                // dropped, so the surface does not shrink further.
                if (viewWidth < 300) {
                    viewWidth = surfaceView.getWidth();
                    viewHeight = surfaceView.getHeight();
                    return true;
                } else if (viewWidth >= 10000) {
                    return true;
                } else {
                    surfaceView.resize(viewWidth, viewHeight);
                    surfaceLayoutParams.height = viewHeight;
                    surfaceLayoutParams.width = viewWidth;
                    surfaceView.invalidate();
                    // zoomScale only feeds the label. The surface size has its own limits from the
                    // width checks above.
                    zoomScale *= (double) scaleGestureDetector.getScaleFactor();
                }
                // Example: factors 1.1 and then 1.2 give 1.32, shown as "132%". The clamp keeps
                // the label between 10% and 800%.
                zoomScale = Math.max(0.1, Math.min(zoomScale, 8));
                zoomPercentage.setText(Math.round(zoomScale * 100) + "%");
                return true;
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // A pinch cancels the drag modes, so a two-finger move is not read as seek, volume or
            // brightness.
            brightnessMode = false;
            volumeMode = false;
            seekMode = false;
            controlsAllowed = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeekBar.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomPercentage.setVisibility(View.VISIBLE);
            // Seeds the running size from the surface as it is now.
            this.viewWidth = surfaceView.getWidth();
            this.viewHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + this.viewWidth + ", h=" + this.viewHeight);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            Log.d("onScaleEnd", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + this.viewWidth + ", h=" + this.viewHeight);
        }
    }

    /**
     * Turns taps into control toggles.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            // Locked controls ignore taps. Only the unlock button brings them back.
            if (!controlsLocked) {
                animateControls();
            }
            // A tap also closes an open equalizer panel.
            if (equalizerLayout.getVisibility() == View.VISIBLE) {
                equalizerLayout.setVisibility(View.GONE);
            }

            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return super.onSingleTapUp(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap is consumed and has no action.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Claims every down event, so the detector goes on to report the taps that follow.
            return true;
        }
    }

    /**
     * The surface's size and format changes need no handling.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Runs each time the surface appears, and it finishes the screen if the player has already
     * been released. A URL entry is reloaded at once. For a local entry, when the "SHOW_RESUME1"
     * preference reads "0", the saved position decides whether to ask about resuming. Otherwise
     * the entry loads from the start.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("TAG:", "surfaceCreated: ");

        if (mediaPlayer != null) {
            // The new surface is attached before any load, so the prepared video draws onto it.
            mediaPlayer.setDisplay(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            if (sourceType.equalsIgnoreCase("URL")) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                    mediaPlayer.prepare();
                    new Thread(this).start();
                } catch (Exception e) {
                    Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                    showPlayError();
                }
            } else {
                Log.e("TAG", "playfunction: ");
                try {

                    titleText.setText(videoList.get(currentIndex).title);
                    // The scale button, fullscreen and pinch zoom write into surfaceLayoutParams,
                    // which onCreate first points at this surface's params.
                    surfaceLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    // Resume prompting is on only while the preference reads "0".
                    if (PreferenceHelper.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {

                        Log.e(logTag, "playfunction:== " + PreferenceHelper.getInt(getApplicationContext(), "second" + currentIndex) + "     " + PreferenceHelper.getInt(getApplicationContext(), "minute" + currentIndex));
                        // The saved position equals the saved total, which means the last run
                        // ended at the end, so the entry starts over without asking. Example:
                        // 1:02:05 of 1:02:05 plays from 0, while 0:10:00 of 1:02:05 shows the
                        // dialog.
                        if (PreferenceHelper.getInt(getApplicationContext(), "hour" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_hour" + currentIndex) && PreferenceHelper.getInt(getApplicationContext(), "second" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_second" + currentIndex) && PreferenceHelper.getInt(getApplicationContext(), "minute" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_minute" + currentIndex)) {
                            try {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                mediaPlayer.prepare();

                            } catch (Exception e) {
                                Log.e("TAG", "playfunction:Exception " + e.getMessage());
                                Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                                showPlayError();
                            }
                            new Thread(this).start();
                        } else {
                            try {
                                Log.d(logTag, "intentData: " + currentIndex + "  >>>size " + videoList.size() + "     " + videoList.get(currentIndex).path);

                                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity1.this);
                                // Back presses and outside taps cannot dismiss this dialog, so the
                                // user has to choose start over or resume.
                                builder.setCancelable(false);
                                builder.setTitle(videoList.get(currentIndex).title);
                                builder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            mediaPlayer.stop();
                                            mediaPlayer.reset();
                                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                            mediaPlayer.prepare();
                                            // Start over explicitly seeks to 0 and resets both
                                            // bars.
                                            mediaPlayer.seekTo(0);
                                            videoProgressBar.setProgress(0);
                                            videoProgressBar.setMax(mediaPlayer.getDuration());
                                            videoProgressBar2.setProgress(0);
                                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                                            new Thread(VideoPlayActivity1.this).start();


                                        } catch (IOException e) {
                                            showPlayError();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        try {


                                            mediaPlayer.stop();
                                            mediaPlayer.reset();
                                            Log.d(logTag, "intentData: 33333" + currentIndex + "     " + videoList.get(currentIndex).path);
                                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                            mediaPlayer.prepare();
                                            // Resume seeks to the raw saved milliseconds and moves
                                            // both bars to the same point.
                                            mediaPlayer.seekTo(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar.setMax(mediaPlayer.getDuration());
                                            videoProgressBar.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar2.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                                            new Thread(VideoPlayActivity1.this).start();
                                        } catch (IOException e) {
                                            showPlayError();
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        try {
                                            // The cancel path steps to the previous entry and
                                            // resumes that entry's saved position.
                                            currentIndex = currentIndex - 1;
                                            Log.d(logTag, "intentData: " + videoList.get(currentIndex).path);

                                            mediaPlayer.stop();
                                            mediaPlayer.reset();
                                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                            Log.d(logTag, "intentData: 33333" + currentIndex + "     " + videoList.get(currentIndex).path);
                                            mediaPlayer.prepare();
                                            mediaPlayer.seekTo(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar.setMax(mediaPlayer.getDuration());
                                            videoProgressBar.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar2.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                                            videoProgressBar2.setMax(mediaPlayer.getDuration());
                                            new Thread(VideoPlayActivity1.this).start();
                                        } catch (IOException e) {
                                            e.printStackTrace();

                                        }

                                    }


                                });
                                builder.show();

                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // With resume prompting off, the entry loads directly from the start.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        Log.e("TAG", "playfunction:>>>> " + videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                        new Thread(this).start();
                    }
                    // The icon is refreshed, though playback only begins when onPrepared runs.
                    updatePlayButton();
                } catch (Exception e) {

                }

            }
        } else
            finish();
    }

    /**
     * Nothing detaches the player when the surface goes away. surfaceCreated attaches the next
     * surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Turns each monitor tick into UI updates on the UI thread. It reads the shared player
     * directly, so any message works as a tick.
     */
    final class MonitorHandler extends Handler {
        MonitorHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Updates happen only while playing, so a paused screen keeps its last labels and
                // bars.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                    currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTime.setText(formatTime(mediaPlayer.getDuration()));
                    currentTime2.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTime2.setText(formatTime(mediaPlayer.getDuration()));
                    // Setting the main bar's progress triggers its listener with fromUser false,
                    // which saves the resume position once per tick during playback.
                    videoProgressBar.setProgress(currentDuration);
                    videoProgressBar2.setProgress(currentDuration);
                    updatePlayButton();
                }
            } catch (IllegalFormatConversionException e) {
            }
        }
    }

}
