/*
 * A single long test drives the whole app against LocalMusicBackend. It seeds three library tracks
 * and one playable object, follows the launcher to home, then checks the MediaProvider library
 * tables, the add-to-playlist and naming flow, the category pages, playback, the Edit and Share
 * menu actions, and the popup opened again. Robolectric only records started services and
 * activities, so the helpers do the host's part: await builds and starts each requested service
 * while polling a query, page and started take intents from the shadow record, and shown, rows and
 * the inline loops idle the main looper until views appear. Every wait is a deadline loop of 30 or
 * 120 seconds. Every step shares the one home activity and its record of started intents, so the
 * steps must run in this order.
 */
package com.amazon.mp3.library.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.drawable.AnimationDrawable;
import android.widget.EditText;
import android.view.MenuItem;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.CreateOrRenamePlaylistActivity;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playlist.api.PlaylistFactory;
import com.amazon.mp3.sharing.ShareProviderActionHandler;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.share.UserPlaylistShareProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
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
 * A customer's cloud library reaches the app only through the library sync. After three tracks of two albums are
 * put into the customer's library on the backend stand-in, the sync that the Library tab asks for fills the library
 * with them (tracks, both albums, both artists); a playlist made from the add-to-playlist popup ("Road trip", an album's
 * two tracks) is made and filled on the playlist service and holds the two tracks; the Library tab's songs, albums,
 * artists and playlists pages list them, and the playlist's page its two tracks; a song tapped on the songs page
 * plays, and paused and resumed there its row shows it playing; an empty or blank name keeps the
 * dialog's OK disabled. The customer is paid (the test's own grant), so the playlist row's menu offers Edit: the edit
 * screen's rename reaches the playlist and the playlists page shows the new name. Share from the row's menu opens the
 * chooser with the link the playlist service made; a playlist the service doesn't hold ends in the share error.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySyncTest {

    @Test
    public void syncFillsTheLibraryAndAPlaylistIsMadeAndRenamed() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.grantBenefits("HAWKFIRE_BROWSE_AND_ADD", "HAWKFIRE_PLAYBACK_ACCESS");
        // As the later table asserts show, the arguments carry track id, title, artist, album id
        // and album title. Two tracks share an album and an artist, so three tracks should give
        // two albums and two artists.
        backend.addLibraryTrack("B0TRACK001", "Morning Road", "The Wheels", "B0ALBUM001", "Open Highway", 1);
        backend.addLibraryTrack("B0TRACK002", "Desert Line", "The Wheels", "B0ALBUM001", "Open Highway", 2);
        backend.addLibraryTrack("B0TRACK003", "Harbor Lights", "Sea Glass", "B0ALBUM002", "Coastline", 1);
        // Only B0TRACK001, "Morning Road", gets an object here, and it is the song tapped and
        // played later.
        backend.addTrack("obj-b0track001", 60_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        // Opening the Library tab asks for the library sync.
        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        // await also starts each service the tab asked for, which is how the sync actually runs.
        // Provider rows come back in no fixed order, so every list is sorted before it is
        // compared.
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
        // The popup fills its list asynchronously, and row 0 cannot be built until the adapter is
        // set.
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        // Row 0 is the create-playlist row, as the later rows() check shows it first. Clicking it
        // starts the naming activity instead of adding to an existing playlist.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Intent create = Shadows.shadowOf(popup).getNextStartedActivity();
        assertEquals(CreateOrRenamePlaylistActivity.class.getName(), create.getComponent().getClassName());
        Activity naming = Robolectric.buildActivity(CreateOrRenamePlaylistActivity.class, create).setup().get();
        // The naming activity shows its input as an AlertDialog, and it is the most recent dialog
        // Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.PlaylistName);
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Three spaces must keep OK disabled just as an empty field does, so the button's state
        // depends on more than the text's length.
        name.setText("   ");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Road trip");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric does not pass results between activities built by hand. The naming
        // activity's result code and data are therefore handed to the popup, as a returning
        // startActivityForResult would do. Without this the popup would never learn the new
        // playlist.
        Shadows.shadowOf(popup).receiveResult(create, Shadows.shadowOf(naming).getResultCode(), Shadows.shadowOf(naming).getResultIntent());

        Uri playlists = MediaProvider.UdoPlaylists.getContentUri("cirrus");
        // await keeps starting the services the app asked for, which lets the create and add
        // requests run until a playlist row exists.
        await(() -> column(playlists, "name"), 1);
        long playlist = Long.parseLong(where(playlists, "_id", "name", "Road trip"));
        Uri playlistTracks = MediaProvider.UdoPlaylistTracks.getContentUri("cirrus", playlist);
        assertEquals(List.of("Desert Line", "Morning Road"), sorted(await(() -> column(playlistTracks, "title"), 2)));
        // The popup finishes only after its work is done, so this loop also waits for the add to
        // complete.
        for (long end = System.currentTimeMillis() + 30_000; !popup.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(popup.isFinishing());

        // The Library tab shows them: each category page opened from its row lists the synced library, and the
        // playlist's page, opened from its row on the playlists page, its two tracks.
        Activity songs = page(home, R.string.dmusic_library_songs_tab);
        assertEquals(List.of("Desert Line", "Harbor Lights", "Morning Road"), shown(songs, R.id.TrackTitle, 3));
        // A tap on a song plays it; paused and resumed with the list open, its row shows it playing.
        ListView songRows = songs.findViewById(R.id.ListView);
        tap(songRows, "Morning Road");
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        // Pause and play are requested only after each earlier state is seen, so the row check
        // below reflects the resumed playback, not the first start.
        awaitRendering(controller, true);
        controller.pause();
        awaitRendering(controller, false);
        controller.play();
        awaitRendering(controller, true);
        ShadowLooper.idleMainLooper();
        // parentIn climbs from the title to the list row itself, the ListView's direct child,
        // which holds the play-state icon.
        ImageView playing = parentIn(songRows, find(songRows, "Morning Road")).findViewById(R.id.PlaystateIcon);
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertTrue(playing.getDrawable() instanceof AnimationDrawable);
        assertEquals(List.of("Coastline", "Open Highway"), shown(page(home, R.string.dmusic_library_albums_tab), R.id.AlbumItemTitle, 2));
        assertEquals(List.of("Sea Glass", "The Wheels"), shown(page(home, R.string.dmusic_library_artists_tab), R.id.ArtistName, 2));
        Activity page = page(home, R.string.dmusic_library_playlists_tab);
        // shown waits for four names here, but the result is only checked to contain the new
        // playlist, so the other rows may vary.
        assertTrue(shown(page, R.id.PlaylistName, 4).contains("Road trip"));
        tap(page.findViewById(R.id.ListView), "Road trip");
        // The tap opens the playlist inside the same page activity, so the track titles are read
        // from page again rather than from a new activity.
        assertEquals(List.of("Desert Line", "Morning Road"), shown(page, R.id.TrackTitle, 2));

        // Edit from the playlist row's menu opens the edit screen; its rename reaches the playlist, and the playlists
        // page shows the new name.
        Activity lists = page(home, R.string.dmusic_library_playlists_tab);
        // Called only so the rows exist before the context menu is opened; its result is not used.
        shown(lists, R.id.PlaylistName, 4);
        // the record of started activities is shared by all activities and still holds earlier ones (the now playing
        // screen of the song tapped above): cleared, the one that Edit starts, once its playlist copy is made, is next
        Shadows.shadowOf(lists).clearNextStartedActivities();
        choose(lists, "Road trip", R.id.MenuPlaylistContextEdit);
        Intent editing = started(lists, null);
        // The activity class is read from the intent, so the test works whatever activity Edit
        // starts.
        Activity edit = Robolectric.buildActivity(Class.forName(editing.getComponent().getClassName()).asSubclass(Activity.class), editing)
                .setup().get();
        EditText title = edit.findViewById(R.id.PlaylistName);
        // Waits for the field to exist and show the old name. Typing before the header has been
        // added would target a view that is about to be replaced, or a missing one.
        for (long end = System.currentTimeMillis() + 30_000; (title == null || !"Road trip".contentEquals(title.getText())) && System.currentTimeMillis() < end; Thread.sleep(100)) {
            // the edit screen reads the playlist's name in a job of the app's job service, and adds its header with it
            StartDriver.runStartedServices();
            ShadowLooper.idleMainLooper();
            title = edit.findViewById(R.id.PlaylistName);
        }
        title.setText("Night drive");
        edit.findViewById(R.id.DoneButton).performClick();
        // The edit screen finishes once Done has saved, so finishing marks the end of the rename.
        for (long end = System.currentTimeMillis() + 30_000; !edit.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(edit.isFinishing());
        // The playlists table holds exactly one row, now named "Night drive", so the rename
        // changed the row in place rather than adding a new one.
        assertEquals(List.of("Night drive"), column(playlists, "name"));
        lists = page(home, R.string.dmusic_library_playlists_tab);
        assertTrue(shown(lists, R.id.PlaylistName, 4).contains("Night drive"));

        // Share from its menu: the playlist service makes the public link, and the chooser offers the message with it.
        choose(lists, "Night drive", R.id.MenuPlaylistContextShare);
        // A chooser intent carries the intent it offers in EXTRA_INTENT, and the message text is
        // on that inner send intent.
        Intent send = started(lists, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        System.out.println("share: " + message);
        // The pattern fixes the text before the link, allows any host without a slash, and
        // requires a 36-character id of hex digits and dashes after /user-playlists/, followed by
        // a query string.
        assertTrue(message, message.matches("\\QListen to my playlist Night drive on Amazon Music: https://\\E[^/]+/user-playlists/[-0-9a-f]{36}\\?.*"));
        // A playlist the service doesn't hold can't be shared: the share ends in the error dialog.
        new UserPlaylistShareProvider(lists, EndpointsProvider.get().getMusicDomain(), "pl-unknown", "Lost", "1:0",
                PlaylistFactory.createPlaylistLibrary((FragmentActivity) lists), ShareProviderActionHandler.newInstance()).startShare();
        // Polls until the most recently created dialog is showing, which is when the share has
        // ended in its dialog.
        for (long end = System.currentTimeMillis() + 30_000; !ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(home.getString(R.string.dmusic_playlist_error_default),
                Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The popup, opened again, lists the renamed playlist under its create row.
        Activity again = Robolectric.buildActivity(AddToPlaylistPopupActivity.class, AddToPlaylistPopupActivity.getStartIntent(
                home, MediaProvider.Albums.Tracks.getContentUri("cirrus", album), PageType.CLOUD_LIBRARY)).setup().get();
        // Only the create row and the renamed playlist are listed, so "Road trip" no longer
        // appears anywhere after the rename.
        assertEquals(List.of(home.getString(R.string.dmusic_playlist_create_playlist), "Night drive"), rows(again));
    }

    /** The page that a tap on the Library tab's category row with this label opens. */
    private static Activity page(Activity home, int label) {
        // The whole home window is searched, so the label must already be on screen, on the
        // Library tab opened earlier.
        click(find(home.getWindow().getDecorView(), home.getString(label)));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // Every non-page intent queued ahead of the page is taken out of the record and dropped
        // here.
        while (!MusicHomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // the storage permission prompts of the purchases' auto-download are left unanswered
            intent = Shadows.shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MusicHomeActivity.class, intent).setup().get();
    }

    /** Opens the context menu of the list row that shows this text, as a long press does, and picks the item with this id. */
    private static void choose(Activity activity, String text, int item) {
        ListView rows = activity.findViewById(R.id.ListView);
        View row = parentIn(rows, find(rows, text));
        // showContextMenuForChild returns false when no menu is made for the row, and that fails
        // the test at this point.
        assertTrue(rows.showContextMenuForChild(row));
        // The context menu shows as an AlertDialog whose list items are MenuItem objects. Items
        // are matched by id rather than title, so changes to their labels do not matter.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no item carries the id, for example when the customer's state leaves
        // Edit out of the menu.
        throw new AssertionError("no item " + item + " in the menu of " + text);
    }

    /** The next activity that the activity starts (with this action, if one is given), within 30 seconds. */
    private static Intent started(Activity activity, String action) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            // Any started intent is taken off the record, even one with a different action. With
            // an action given, the loop therefore moves past unrelated activities until it reaches
            // the one it wants.
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && (action == null || action.equals(next.getAction()))) {
                return next;
            }
        }
        throw new AssertionError("no " + (action == null ? "activity" : action) + " started from " + activity);
    }

    /** The sorted texts of the shown views with this id, once there are count of them (or 30 seconds passed). */
    private static List<String> shown(Activity activity, int id, int count) throws Exception {
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; texts.size() < count && System.currentTimeMillis() < end; Thread.sleep(100)) {
            // idleFor moves the main looper's clock forward 100 ms, so delayed posts run too, not
            // just tasks that are already due.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            // The texts are gathered again on every pass, so views rebound since the last pass do
            // not leave stale text behind.
            collect(activity.getWindow().getDecorView(), id, texts);
        }
        System.out.println(activity.getIntent().getStringExtra("com.amazon.mp3.fragment.extra") + ": " + texts);
        // The list is sorted because on-screen order depends on the page's sort, which the callers
        // do not check.
        return sorted(texts);
    }

    /**
     * Pre-order walk that adds the text of every shown TextView with the id. isShown leaves out
     * views whose ancestors are hidden.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the string, or null when none
     * does.
     */
    private static View find(View view, String text) {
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

    /** A tap on the view: on its nearest clickable ancestor, as a touch reaches it. */
    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click lets the handlers the tap posted run before the caller looks at
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the list's row that shows the text. */
    private static void tap(ListView rows, String text) {
        // indexOfChild gives the row's index among the attached children, and adding
        // getFirstVisiblePosition turns it into an adapter position. For example, if position 5 is
        // first on screen and the row is child 2, the tap goes to position 7 with the item id at
        // 7.
        int row = rows.indexOfChild(parentIn(rows, find(rows, text)));
        int position = rows.getFirstVisiblePosition() + row;
        rows.performItemClick(rows.getChildAt(row), position, rows.getItemIdAtPosition(position));
    }

    /** Waits, running the services the app starts, until the player is (or is not) rendering. */
    private static void awaitRendering(PlaybackController controller, boolean rendering) throws Exception {
        // Turns the state check into await's count: one value when the state matches and none
        // otherwise. await therefore returns as soon as the state matches, or after 120 seconds,
        // starting services meanwhile.
        await(() -> (controller.getPlayStatus() == PlayStatus.RENDERING) == rendering ? List.of("") : List.of(), 1);
    }

    /**
     * Climbs from view until its parent is group and returns the group's direct child that holds
     * the view. The view must lie inside group.
     */
    private static View parentIn(ViewGroup group, View view) {
        while (view.getParent() != group) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of the popup's list rows, once its playlists are loaded. */
    private static List<String> rows(Activity popup) throws InterruptedException {
        ListView list = popup.findViewById(R.id.ListView);
        // The adapter appears only after the popup's playlists are loaded, and until then there
        // are no rows to read.
        for (long end = System.currentTimeMillis() + 30_000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered fresh through getView and read as a TextView, so this works
            // only while the popup's rows are plain TextViews.
            out.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        System.out.println("popup: " + out);
        return out;
    }

    /** The value of one column in the first row whose key column holds the key. */
    private static String where(Uri uri, String name, String key, String value) {
        // Reads both columns from every row in provider order and returns the first match. With no
        // match, or a null cursor, it falls through to the assertion.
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
        // Sorting with null uses the natural order of String, on a copy, so the caller's list is
        // left unchanged.
        copy.sort(null);
        return copy;
    }

    /** Plays the host's part for started services (as StartDriver does for activities) until the call gives count values. */
    private static List<String> await(Callable<List<String>> values, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Checked once before the loop, so a call that is already satisfied starts no services at
        // all.
        List<String> found = values.call();
        for (long end = System.currentTimeMillis() + 120_000; found.size() < count && System.currentTimeMillis() < end;
                Thread.sleep(200)) {
            // Each pass moves the main looper 500 ms forward, running the posts and delayed work
            // of any services started earlier.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Only one recorded service start is handled per pass, and later ones stay queued for
            // the following passes.
            Intent started = Shadows.shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                System.out.println("service: " + started.getComponent().getClassName() + " " + started.getExtras());
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // A new service instance is built for every start and given flags 0 and start id
                // 1, so no instance state carries from one start to the next.
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
            found = values.call();
        }
        return found;
    }

    private static List<String> column(Uri uri, String name) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {name}, null, null, null)) {
            // A null cursor gives an empty list, which keeps await polling instead of failing.
            while (cursor != null && cursor.moveToNext()) {
                out.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return out;
    }
}
