/*
 * Drives downloads through the app's own UI: launch, Wi-Fi on the active network, the Library tab,
 * the Songs page and each row's overflow menu. Download state is read straight from the library's
 * content provider and database, and awaitState polls until a track's state leaves the in-progress
 * values. Screens that notifications open are reached by building ExternalLauncherActivity for the
 * action, then MusicHomeActivity from the intent it starts. Waits are wall-clock loops that idle
 * the main looper every 100 ms. Order matters: the storage prompt comes only with the first
 * download, and the see-completed check needs an empty queue, so it runs before the failing
 * download.
 */
package com.amazon.mp3.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp3.activity.ExternalLauncherActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.download.helper.DownloadErrorConverter;
import com.amazon.mp3.library.adapter.RecentActivityPagerAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.downloads.DownloadState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signed in, on Wi-Fi: each library track's download is started from its row's own menu on the Songs page (the
 * rows, the last among them, sit under the shuffle row). The first asks where downloads go and for storage; once the
 * user picks the device and grants it, that track (and no other) is fetched by the engine's download coordinator and
 * the library shows it downloaded. Then a second track downloads too, and a third, whose media the content service
 * lacks, ends as failed. The
 * library's local copies of the two are the engine's stored files. The download queue (the downloads notification's
 * screen) keeps the failed track with its error; the two downloaded are listed on recent activity's downloaded tab,
 * which the Downloads screen's "see completed" button (with the queue empty) and the completed notification open. A
 * second start of the app, used just now, resumes the last screen it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloaderTest {

    @Test
    public void libraryTracksDownloadAndAMissingOneFails() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        // Three library tracks, but the backend gets media for only the first two below, so the
        // third is the one expected to fail.
        backend.addLibraryTrack("B000000031", "Temptation", "New Order", "B0ALBUM031", "Movement", 1);
        backend.addLibraryTrack("B000000032", "Procession", "New Order", "B0ALBUM031", "Movement", 2);
        backend.addLibraryTrack("B000000039", "Lost", "New Order", "B0ALBUM031", "Movement", 3);
        backend.addTrack("obj-b000000031", 60_000);
        backend.addTrack("obj-b000000032", 60_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        // the device's part: its network is Wi-Fi (the app downloads on Wi-Fi only unless told otherwise)
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network's capabilities are read and marked Wi-Fi. They are then stored back
        // on the manager's shadow for that network, so later queries return them.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        // Library -> Songs lists the three under its shuffle row. Each download is started from its row's own menu
        // (overflow -> Download), the last row's among them, and queues that row's track only.
        click(find(home.findViewById(R.id.tab_bar), app.getString(R.string.mymusic)));
        Activity songs = songs(home);
        // Row 1's state before any download serves as the not-downloaded value. Rows 1, 2 and 3
        // are taken to be Temptation, Procession and Lost, in the order added.
        int none = state(app, 1);
        download(songs, "Temptation");
        // the first download asks where downloads go: the user picks the device
        ShadowDialog.getLatestDialog().findViewById(R.id.DownloadSettingInternal).performClick();
        // Waits up to 300 rounds of about 100 ms for the app to start an activity. peek leaves the
        // intent in place for the read below.
        for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle(100);
        }
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrantStoragePermissionActivity.class.getName(), ask.getComponent().getClassName());
        GrantStoragePermissionActivity grant = Robolectric.buildActivity(GrantStoragePermissionActivity.class, ask).setup().get();
        // the user allows the system prompt
        String[] asked = shadowOf(grant).getLastRequestedPermission().requestedPermissions;
        // Permissions are granted on the shadow before the result callback, so any check the
        // activity makes afterwards sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        grant.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only Temptation was fetched: rows 2 and 3 still hold the value row 1 had before.
        assertEquals(downloaded(), awaitState(app, 1));
        assertEquals(List.of(none, none), List.of(state(app, 2), state(app, 3)));

        download(songs, "Procession");
        // The second download needs no prompt, and row 3 stays untouched.
        assertEquals(downloaded(), awaitState(app, 2));
        assertEquals(none, state(app, 3));
        // Runs while the queue is empty: two tracks are done and Lost is not yet queued.
        seeCompletedOpensTheDownloadedTab(app);
        download(songs, "Lost");
        // Lost ends in the value toAppDownloadState gives for ERROR, and the first download is
        // unaffected.
        assertEquals(MusicDownloader.toAppDownloadState(DownloadState.ERROR), awaitState(app, 3));
        assertEquals(downloaded(), state(app, 1));
        // the library's local copies are the files the engine stored
        assertTrue(localFile(app, "B000000031").isFile());
        assertTrue(localFile(app, "B000000032").isFile());

        // The downloads notification's tap opens the download queue: the failed track stays there with its error, the
        // downloaded ones have left it. The completed notification's tap opens recent activity on its downloaded tab,
        // which lists the two.
        List<String> queue = texts(screen(app, "com.amazon.music.downloads.notification.VIEW_DOWNLOADS"));
        // The failed row is labelled with the download_song string followed by the track title.
        assertTrue(queue.toString(), queue.contains(app.getString(R.string.dmusic_download_song) + ": Lost"));
        // the menu's download is keyed by the track's ASIN
        assertTrue(queue.toString(), queue.contains(DownloadErrorConverter.toMessage(app, MusicDownloader.getInstance(app).getItem("B000000039").getErrorReason())));
        // Finished downloads have left the queue.
        assertFalse(queue.toString(), queue.contains("Temptation") || queue.contains("Procession"));
        List<String> downloaded = downloadedTab(screen(app, "com.amazon.music.downloads.notification.VIEW_DOWNLOADED_TAB"));
        assertTrue(downloaded.toString(), downloaded.containsAll(List.of("Temptation", "Procession")) && !downloaded.contains("Lost"));

        // A second start of the app, used just now, resumes its last screen: the library, not the Prime home
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's next started intent goes to the home screen. Its texts must include the
        // library's Songs tab label, proving the last screen was resumed.
        List<String> again = texts(home(shadowOf(launcher).getNextStartedActivity()));
        assertTrue(again.toString(), again.contains(app.getString(R.string.dmusic_library_songs_tab)));
    }

    /** With the queue empty, the Downloads screen's button opens recent activity on its downloaded tab. */
    private static void seeCompletedOpensTheDownloadedTab(Context app) throws InterruptedException {
        View queue = screen(app, "com.amazon.music.downloads.notification.VIEW_DOWNLOADS");
        // The button is found by its label text.
        View seeCompleted = find(queue, app.getString(R.string.dmusic_downloaded));
        assertTrue(seeCompleted.isShown());
        click(seeCompleted);
        // The button's target is read from the queue activity's shadow, because that activity
        // started it.
        List<String> downloaded = downloadedTab(home(shadowOf((Activity) queue.getContext()).getNextStartedActivity()));
        assertTrue(downloaded.toString(), downloaded.containsAll(List.of("Temptation", "Procession")));
    }

    /** The texts of recent activity's tab, which must be its downloaded tab. */
    private static List<String> downloadedTab(View recent) {
        ViewPager tabs = recent.findViewById(R.id.pager);
        // The current page must be the recently-downloaded position before its fragment's texts
        // are read.
        assertEquals(RecentActivityPagerAdapter.getRecentlyDownloadedPosition(), tabs.getCurrentItem());
        return texts(((RecentActivityPagerAdapter) tabs.getAdapter()).getFragmentAtPosition(tabs.getCurrentItem()).getView());
    }

    /** The screen that the home screen shows for the action, as ExternalLauncherActivity (a notification's tap) opens it. */
    private static View screen(Context app, String action) throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(ExternalLauncherActivity.class,
                new Intent(action).setClass(app, ExternalLauncherActivity.class)).setup().get();
        // ExternalLauncherActivity routes the action, and the intent it starts is handed to home.
        return home(shadowOf(launcher).getNextStartedActivity());
    }

    /** The screen that the home screen shows for the intent. */
    private static View home(Intent home) throws InterruptedException {
        FragmentActivity screen = Robolectric.buildActivity(MusicHomeActivity.class, home).setup().get();
        // Three seconds of idling let the screen's fragment load before its view is taken.
        idle(3_000);
        return screen.getSupportFragmentManager().findFragmentById(R.id.music_screen_container).getView();
    }

    /** A tap on the view: on its nearest clickable ancestor, as a touch reaches it. */
    private static void click(View view) throws InterruptedException {
        // Climbs to the nearest clickable ancestor, where a touch would be handled; the click is
        // followed by 3 s of idling.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(3_000);
    }

    private static View find(View view, String text) {
        // Unlike texts, this match ignores visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void idle(long millis) throws InterruptedException {
        // idle runs the main-looper tasks due now without advancing the clock. Repeating it every
        // 100 ms lets background work post its results until millis has passed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File localFile(Context app, String asin) {
        // Reads local_uri for the ASIN from LocalTrackUri and uses the first row.
        try (Cursor cursor = CirrusDatabase.getWritableDatabase(app).rawQuery(
                "SELECT local_uri FROM LocalTrackUri WHERE track_asin = ?", new String[] {asin})) {
            return new File(cursor.moveToFirst() ? cursor.getString(0) : "");
        }
    }

    private static int downloaded() {
        return MusicDownloader.toAppDownloadState(DownloadState.DOWNLOADED);
    }

    /** The Songs page that a tap on the Library tab's Songs row opens, once its three rows are shown. */
    private static Activity songs(Activity home) throws InterruptedException {
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_songs_tab)));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The click may start other activities first, so intents are skipped until one targets
        // MusicHomeActivity.
        while (!MusicHomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        Activity songs = Robolectric.buildActivity(MusicHomeActivity.class, intent).setup().get();
        // Waits up to 300 rounds for the Temptation row to appear.
        for (int i = 0; i < 300 && find(songs.findViewById(R.id.ListView), "Temptation") == null; i++) {
            idle(100);
        }
        return songs;
    }

    /** Download from the menu that the overflow button of the song row with this title opens. */
    private static void download(Activity songs, String title) throws InterruptedException {
        ListView rows = songs.findViewById(R.id.ListView);
        View row = find(rows, title);
        // Climbs from the title to the ListView's direct child, the row, so that row's own
        // overflow button is used.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        View overflow = row.findViewById(R.id.overflow_button_open);
        assertTrue(overflow.isShown());
        overflow.performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The menu entry is matched by item id MenuTrackContextDownload, not by position, and
            // clicked with a view built for that position.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.MenuTrackContextDownload) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getItemIdAtPosition(i));
            }
        }
        // One second of idling lets the download be queued before the caller goes on.
        idle(1_000);
    }

    /** The track's download state in the library once it leaves queued and downloading (or after 30 s). */
    private static int awaitState(Context app, long id) throws InterruptedException {
        int state = state(app, id);
        // 1, 4 and 5 are the values treated as still in progress; polling lasts up to 300 rounds
        // of about 100 ms.
        for (int i = 0; i < 300 && (state == 1 || state == 4 || state == 5); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            state = state(app, id);
        }
        return state;
    }

    private static int state(Context app, long id) {
        // Queries only the download_state column of the track's row, found by its id.
        try (Cursor cursor = app.getContentResolver().query(MediaProvider.Tracks.getContentUri("cirrus", id),
                new String[] {"download_state"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
