package com.amazon.mp3.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.downloads.DownloadState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J7, signed in, on Wi-Fi: a library track's download (as the track list starts it) first asks for storage; once the
 * user grants it, the track is fetched by the engine's download coordinator and the library shows it downloaded.
 * Then a second track downloads too, and a third, whose media the content service lacks, ends as failed. The
 * library's local copies of the two are the engine's stored files.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloaderTest {

    @Test
    public void libraryTracksDownloadAndAMissingOneFails() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addLibraryTrack("B000000031", "Temptation", "New Order", "B0ALBUM031", "Movement", 1);
        backend.addLibraryTrack("B000000032", "Procession", "New Order", "B0ALBUM031", "Movement", 2);
        backend.addLibraryTrack("B000000039", "Lost", "New Order", "B0ALBUM031", "Movement", 3);
        backend.addTrack("obj-b000000031", 60_000);
        backend.addTrack("obj-b000000032", 60_000);
        StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        // the device's part: its network is Wi-Fi (the app downloads on Wi-Fi only unless told otherwise)
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        download(app, 1);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrantStoragePermissionActivity.class.getName(), ask.getComponent().getClassName());
        GrantStoragePermissionActivity grant = Robolectric.buildActivity(GrantStoragePermissionActivity.class, ask).setup().get();
        // the user allows the system prompt
        String[] asked = shadowOf(grant).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        grant.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(downloaded(), awaitState(app, 1));

        download(app, 2);
        download(app, 3);
        assertEquals(downloaded(), awaitState(app, 2));
        assertEquals(MusicDownloader.toAppDownloadState(DownloadState.ERROR), awaitState(app, 3));
        assertEquals(downloaded(), state(app, 1));
        // the library's local copies are the files the engine stored
        assertTrue(localFile(app, "B000000031").isFile());
        assertTrue(localFile(app, "B000000032").isFile());
    }

    private static File localFile(Context app, String asin) {
        try (Cursor cursor = CirrusDatabase.getWritableDatabase(app).rawQuery(
                "SELECT local_uri FROM LocalTrackUri WHERE track_asin = ?", new String[] {asin})) {
            return new File(cursor.moveToFirst() ? cursor.getString(0) : "");
        }
    }

    private static int downloaded() {
        return MusicDownloader.toAppDownloadState(DownloadState.DOWNLOADED);
    }

    /** Starts a track's download as the track list does (TrackListFragment.startDownload). */
    private static void download(Context app, long id) {
        Uri track = MediaProvider.Tracks.getContentUri("cirrus", id);
        MusicDownloader.getInstance(app).download(track.toString(), track, null, false, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The track's download state in the library once it leaves queued and downloading (or after 30 s). */
    private static int awaitState(Context app, long id) throws InterruptedException {
        int state = state(app, id);
        for (int i = 0; i < 300 && (state == 1 || state == 4 || state == 5); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            state = state(app, id);
        }
        return state;
    }

    private static int state(Context app, long id) {
        try (Cursor cursor = app.getContentResolver().query(MediaProvider.Tracks.getContentUri("cirrus", id),
                new String[] {"download_state"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
