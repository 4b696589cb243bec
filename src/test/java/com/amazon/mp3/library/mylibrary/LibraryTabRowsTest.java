/*
 * Drives the app from its launcher to the home screen, taps the My Music tab and then the
 * Playlists row, builds the activity that tap starts, and polls that activity's list until at
 * least two visible playlist names appear. The find helper walks the view tree depth-first for the
 * first TextView whose text matches. The test then climbs from that view to its nearest clickable
 * ancestor, since labels sit inside the views that take the click. The backend is started before
 * follow, which has 60 seconds and must land on MusicHomeActivity.
 */
package com.amazon.mp3.library.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Signed in, the library tab's Playlists category, opened as a tap on its row opens it, lists the library's
 * playlists from MediaProvider in rows: the create-playlist row and the smart playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabRowsTest {

    @Test
    public void playlistsCategoryListsTheLibraryPlaylistsInRows() throws Exception {
        StartDriver.connect();
        LocalMusicBackend.start();
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        // The tab label is searched only inside the tab bar, so the same text elsewhere on the
        // screen cannot be picked instead.
        View tab = find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic));
        // Labels are plain TextViews inside the clickable tab view, so the click goes to the first
        // clickable ancestor, where a touch would land.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Runs the main looper's queued tasks so the Library tab's content exists before the whole
        // window is searched for the category row.
        ShadowLooper.idleMainLooper();
        View row = find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_playlists_tab));
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row tap starts a new activity, which Robolectric records but does not launch, so the
        // intent is taken from the record and its activity is built by hand.
        Intent playlists = Shadows.shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MusicHomeActivity.class, playlists).setup().get();
        List<String> names = new ArrayList<>();
        // Polls every 100 ms for up to 30 seconds and stops once two names are seen. The list is
        // rebuilt from nothing on each pass so rows that were rebound or removed leave no stale
        // names.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && names.size() < 2; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            names.clear();
            ListView list = page.findViewById(R.id.ListView);
            // The ListView may still be null before the page has inflated it. Only attached child
            // views, the rows on screen, are read.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.PlaylistName);
                if (name != null && name.isShown()) {
                    names.add(name.getText().toString());
                }
            }
        }
        // The collected names serve as the failure message, so a failing run shows what the page
        // held.
        assertTrue(names.toString(), names.contains(page.getString(R.string.dmusic_playlist_create_playlist)));
        // Either smart-playlist label is accepted, so the check passes whichever of the two the
        // page shows.
        assertTrue(names.toString(), names.contains(page.getString(R.string.dmusic_library_smart_playlist_recently_added))
                || names.contains(page.getString(R.string.dmusic_library_smart_playlist_latest_uploads)));
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the string,
     * or null if there is none. contentEquals compares against any CharSequence, so styled text
     * matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
