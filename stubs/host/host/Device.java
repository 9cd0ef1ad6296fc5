// Host side (Robolectric): what a phone gives the app and Robolectric does not: a media store with
// the videos of a folder, a media player that knows each file's duration, player surfaces created
// when a screen shows, and the runtime permissions a user grants.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static MediaStoreStandIn mediaStore;

    private Device() {
    }

    /** Sets the phone up with the media of the folder; call it before the first screen starts. */
    public static MediaStoreStandIn setUp(File mediaFolder) {
        if (mediaStore != null) {
            mediaStore.shutdown();
        }
        mediaStore = Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
        List<MediaFile> videos = new ArrayList<>();
        addFiles(mediaFolder, videos);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (MediaFile video : videos) {
                if (DataSource.toDataSource(video.file.getPath()).equals(source)) {
                    ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(video.durationMs, 0);
                    // The picture size is known once playback has started.
                    info.scheduleEventAtOffset(1, (player, shadow) -> {
                        // Only the shadow's size fields are set, so no OnVideoSizeChangedListener
                        // is called, unlike a phone's player, which tells its listener once the
                        // picture size is known.
                        ReflectionHelpers.setField(shadow, "videoWidth", video.width);
                        ReflectionHelpers.setField(shadow, "videoHeight", video.height);
                    });
                    return info;
                }
            }
            return null;
        });
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        setWriteSettings(AppOpsManager.MODE_DEFAULT);
        application.registerActivityLifecycleCallbacks(new SurfaceCreator());
        return mediaStore;
    }

    /**
     * MODE_DEFAULT: the app may not change system settings, as on a phone until the user allows it
     * on the system's write-settings page; MODE_ALLOWED: the user has allowed it.
     */
    public static void setWriteSettings(int mode) {
        Application application = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), application.getPackageName(), mode);
    }

    /**
     * Puts every picture and video under the folder, its subfolders included, into the media store;
     * videos get their facts, and any other file fails to play, as on a phone.
     */
    private static void addFiles(File folder, List<MediaFile> videos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file, videos);
                continue;
            }
            MediaFile media = MediaFile.read(file);
            if (media != null) {
                mediaStore.add(media);
            }
            if (media != null && media.isVideo()) {
                videos.add(media);
            } else {
                ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException("Prepare failed.: status=0x1"));
            }
        }
    }

    /** Once a screen has shown, creates the surfaces of its SurfaceViews, as the window does. */
    private static final class SurfaceCreator implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            View root = activity.getWindow().getDecorView();
            new Handler(Looper.getMainLooper()).post(() -> createSurfaces(root));
        }

        private static void createSurfaces(View view) {
            if (view instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    createSurfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /**
         * The surfaces made on resume are never destroyed: no surfaceDestroyed follows when a
         * screen stops, unlike a phone's window, which destroys its surfaces once it is hidden.
         */
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
