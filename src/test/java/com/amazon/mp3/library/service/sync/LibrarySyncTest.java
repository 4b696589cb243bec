package com.amazon.mp3.library.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.CreateOrRenamePlaylistActivity;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J6: a customer's cloud library reaches the app only through the library sync. After three tracks of two albums are
 * put into the customer's library on the backend stand-in, the sync that the library pages ask for fills the library
 * with them (tracks, both albums, both artists); a playlist made from the add-to-playlist popup ("Road trip", an album's
 * two tracks) is made and filled on the playlist service and holds the two tracks, and a rename reaches it; an empty or
 * blank name keeps the dialog's OK disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySyncTest {

    @Test
    public void syncFillsTheLibraryAndAPlaylistIsMadeAndRenamed() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addLibraryTrack("B0TRACK001", "Morning Road", "The Wheels", "B0ALBUM001", "Open Highway", 1);
        backend.addLibraryTrack("B0TRACK002", "Desert Line", "The Wheels", "B0ALBUM001", "Open Highway", 2);
        backend.addLibraryTrack("B0TRACK003", "Harbor Lights", "Sea Glass", "B0ALBUM002", "Coastline", 1);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        // The library pages' sync state updater, as each library page's view model makes it, asks for the library sync.
        new LibrarySyncStateUpdater(home.getApplication());
        List<String> tracks = await(() -> column(MediaProvider.Tracks.getContentUri("cirrus"), "title"), 3);
        assertEquals(List.of("Desert Line", "Harbor Lights", "Morning Road"), sorted(tracks));
        assertEquals(List.of("Coastline", "Open Highway"), sorted(column(MediaProvider.Albums.getContentUri("cirrus"), "title")));
        assertEquals(List.of("Sea Glass", "The Wheels"), sorted(column(MediaProvider.Artists.getContentUri("cirrus"), "name")));
        System.out.println("library: " + tracks);

        // The album "Open Highway" (two tracks) added to a new playlist from the add-to-playlist popup.
        long album = Long.parseLong(where(MediaProvider.Albums.getContentUri("cirrus"), "_id", "title", "Open Highway"));
        Intent add = AddToPlaylistPopupActivity.getStartIntent(home, MediaProvider.Albums.Tracks.getContentUri("cirrus", album),
                PageType.CLOUD_LIBRARY);
        Activity popup = Robolectric.buildActivity(AddToPlaylistPopupActivity.class, add).setup().get();
        ListView list = popup.findViewById(R.id.ListView);
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Intent create = Shadows.shadowOf(popup).getNextStartedActivity();
        assertEquals(CreateOrRenamePlaylistActivity.class.getName(), create.getComponent().getClassName());
        Activity naming = Robolectric.buildActivity(CreateOrRenamePlaylistActivity.class, create).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.PlaylistName);
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("   ");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Road trip");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(popup).receiveResult(create, Shadows.shadowOf(naming).getResultCode(), Shadows.shadowOf(naming).getResultIntent());

        Uri playlists = MediaProvider.UdoPlaylists.getContentUri("cirrus");
        await(() -> column(playlists, "name"), 1);
        long playlist = Long.parseLong(where(playlists, "_id", "name", "Road trip"));
        Uri playlistTracks = MediaProvider.UdoPlaylistTracks.getContentUri("cirrus", playlist);
        assertEquals(List.of("Desert Line", "Morning Road"), sorted(await(() -> column(playlistTracks, "title"), 2)));
        for (long end = System.currentTimeMillis() + 30_000; !popup.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(popup.isFinishing());

        // A rename, as the rename dialog writes it, reaches the playlist service and comes back as the playlist's name.
        ContentValues renamed = new ContentValues();
        renamed.put("name", "Night drive");
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver()
                .update(MediaProvider.UdoPlaylists.getContentUri("cirrus", playlist), renamed, null, null));
        assertEquals(List.of("Night drive"), column(playlists, "name"));

        // The popup, opened again, lists the renamed playlist under its create row.
        Activity again = Robolectric.buildActivity(AddToPlaylistPopupActivity.class, AddToPlaylistPopupActivity.getStartIntent(
                home, MediaProvider.Albums.Tracks.getContentUri("cirrus", album), PageType.CLOUD_LIBRARY)).setup().get();
        assertEquals(List.of(home.getString(R.string.dmusic_playlist_create_playlist), "Night drive"), rows(again));
    }

    /** The texts of the popup's list rows, once its playlists are loaded. */
    private static List<String> rows(Activity popup) throws InterruptedException {
        ListView list = popup.findViewById(R.id.ListView);
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        System.out.println("popup: " + out);
        return out;
    }

    /** The value of one column in the first row whose key column holds the key. */
    private static String where(Uri uri, String name, String key, String value) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {name, key}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (value.equals(cursor.getString(cursor.getColumnIndexOrThrow(key)))) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(name));
                }
            }
        }
        throw new AssertionError("no row with " + key + " " + value + " in " + uri);
    }

    private static List<String> sorted(List<String> values) {
        List<String> copy = new ArrayList<>(values);
        copy.sort(null);
        return copy;
    }

    /** Plays the host's part for started services (as StartDriver does for activities) until the call gives count values. */
    private static List<String> await(Callable<List<String>> values, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> found = values.call();
        for (long end = System.currentTimeMillis() + 120_000; found.size() < count && System.currentTimeMillis() < end;
                Thread.sleep(200)) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = Shadows.shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                System.out.println("service: " + started.getComponent().getClassName() + " " + started.getExtras());
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
            found = values.call();
        }
        return found;
    }

    private static List<String> column(Uri uri, String name) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {name}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                out.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return out;
    }
}
