package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.crystal.sxvideoplayer.SplashExit.Activity.MainActivity;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    @Before
    public void setUp() {
        Device.setUp(Phone.MEDIA);
    }

    private MainActivity1 openAlbumList() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        MainActivity1 albums = Phone.follow(start, MainActivity1.class);
        Phone.waitUntil(() -> MainActivity1.videoAdapter.getItemCount() > 0);
        return albums;
    }

    @Test
    public void scanListsOneAlbumPerFolderWithItsVideoCount() {
        MainActivity1 activity = openAlbumList();
        RecyclerView list = activity.findViewById(R.id.album_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View row = Phone.row(list, 0);
        assertEquals(Phone.MEDIA.getPath(), ((TextView) row.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("2 Video", ((TextView) row.findViewById(R.id.no_video)).getText().toString());
    }
}
