/*
 * Opens a genre page through GenresDestinationHandler and reads the shown texts of the resulting
 * screen. The intent that navigateTo starts is taken from the activity's shadow, and
 * MusicHomeActivity is built with it. The page then loads while the main looper is idled every 100
 * ms for up to 60 s. The rock page must list both rock albums and not the jazz one, and a genre
 * with no albums must show empty_layout.
 */
package com.amazon.mp3.catalog.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.GenresDestinationHandler;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.destination.GenresDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Signed in, a genre opened the way a genre link or search result opens it (GenresDestinationHandler) shows the
 * home screen on the genre's Brush page, which asks the catalog's page service (LocalMusicBackend, at the app's own
 * endpoint setting) for the genre and lists the albums of its answer, and no other genre's; a genre without albums shows the page's empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreDetailBrushFragmentTest {

    @Test
    public void genrePageListsTheAlbumsTheCatalogServiceAnswers() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        // Two rock albums, one with an extra offer, plus one jazz album to prove the page filters
        // by genre.
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        backend.addAlbum("rock", "B0ROCK0002", "Iron Meadow", "MUSIC_SUBSCRIPTION", "PRIME");
        backend.addAlbum("jazz", "B0JAZZ0001", "Blue Hours", "MUSIC_SUBSCRIPTION");
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        // Only the genre name is set; the other destination fields are null.
        new GenresDestinationHandler().navigateTo(home, new GenresDestination(null, "rock", null, null, null));
        // getNextStartedActivity consumes the intent. The page is built from it so its lifecycle
        // runs under the test.
        Intent genre = Shadows.shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MusicHomeActivity.class, genre).setup().get();
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            // The whole decor view is walked, so any shown text on the page counts.
            texts(page.getWindow().getDecorView(), texts);
            if (texts.contains("Stone Garden") && texts.contains("Iron Meadow")) {
                break;
            }
        }
        assertTrue(texts.toString(), texts.contains("Stone Garden") && texts.contains("Iron Meadow"));
        // Checked after the loop, so the jazz album must still be absent once both rock albums are
        // shown.
        assertFalse(texts.toString(), texts.contains("Blue Hours"));

        // A genre the catalog holds nothing for: the page shows its empty view.
        new GenresDestinationHandler().navigateTo(page, new GenresDestination(null, "polka", null, null, null));
        // The intent is read from page's shadow, because page, not home, started it.
        Activity empty = Robolectric.buildActivity(MusicHomeActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        // Polls until the empty view is shown or 60 s pass; the assert after the loop reports a
        // timeout.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && !empty.findViewById(R.id.empty_layout).isShown(); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(empty.findViewById(R.id.empty_layout).isShown());
    }

    /**
     * Collects shown TextView texts depth-first. isShown excludes views under a hidden ancestor.
     */
    private static void texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
