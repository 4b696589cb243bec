/*
 * Drives the real app from the launcher into the home screen against LocalMusicBackend seeded with
 * three albums, then works the search UI only through views and visible text. Three helpers walk
 * the view tree. find returns the first shown view matching a predicate, depth first. texts
 * collects the text of every shown TextView. await and awaitView repeat those walks, idling the
 * main looper, until a condition holds or 20 seconds pass. The wait helpers return whatever they
 * last saw, so each wait is followed by an assertion that states the expected content.
 */
package com.amazon.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Signed in, the SEARCH tab (its find page, from LocalMusicBackend) shows a search bar that opens the search screen;
 * a query typed there goes, through the search configuration the app makes (its text-search endpoint, which
 * LocalMusicBackend answers), to the text search, and the screen lists the catalog items that match it and no other; a
 * query that matches nothing shows the no-results message; an empty query is not sent: the screen shows the recent
 * searches, with no results and no message.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRoundTripTest {

    @Test
    public void searchTabListsTheCatalogItemsThatMatchTheQuery() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        // Two titles contain "garden" in different case and position and the middle one does not,
        // so it shows that non-matching items are left out.
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        backend.addAlbum("rock", "B0ROCK0002", "Iron Meadow", "MUSIC_SUBSCRIPTION");
        backend.addAlbum("jazz", "B0JAZZ0001", "Blue Garden Hours", "MUSIC_SUBSCRIPTION");
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        // The tab's label is a TextView whose text equals the find string. The click handler sits
        // on an ancestor, so the loop climbs parents until it reaches a clickable view.
        View tab = find(home.findViewById(R.id.tab_bar), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals(home.getString(R.string.find)));
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // the tab's search bar opens the search screen, whose own search bar takes the query
        View findBar = awaitView(home, v -> v instanceof SearchView);
        assertNotNull(findBar);
        findBar.performClick();
        // The search screen has its own SearchView. Excluding findBar stops the first bar from
        // matching again while it is still shown.
        SearchView searchView = (SearchView) awaitView(home, v -> v instanceof SearchView && v != findBar);
        assertNotNull(searchView);

        // Passing true submits the query as if the user pressed search, not just typed it.
        searchView.setQuery("garden", true);
        List<String> texts = await(home, t -> t.contains("Stone Garden") && t.contains("Blue Garden Hours"));
        assertTrue(texts.toString(), texts.contains("Stone Garden") && texts.contains("Blue Garden Hours"));
        assertFalse(texts.toString(), texts.contains("Iron Meadow"));

        String noResults = home.getString(R.string.no_results_found_for, "polka");
        searchView.setQuery("polka", true);
        // The no-results line is built with the query as its format argument, so it is matched as
        // the exact string for "polka".
        texts = await(home, t -> t.contains(noResults));
        assertTrue(texts.toString(), texts.contains(noResults) && !texts.contains("Stone Garden"));

        // an empty query is not sent: the screen goes back to the recent searches
        String history = home.getString(R.string.search_history_header);
        searchView.setQuery("", true);
        texts = await(home, t -> t.contains(history));
        // "polka" shows among the recent searches because it was submitted before. The check
        // against the no-results line formatted with an empty query shows the empty query was
        // never run.
        assertTrue(texts.toString(), texts.contains(history) && texts.contains("polka"));
        assertFalse(texts.toString(), texts.contains(noResults) || texts.contains("Stone Garden")
                || texts.contains(home.getString(R.string.no_results_found_for, "")));
    }

    private static List<String> await(Activity activity, Predicate<List<String>> until) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // The sleep sits in the loop's update part, so the first check runs at once and each later
        // one follows a 100 ms pause. The list is rebuilt from scratch every round.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            texts(activity.findViewById(R.id.music_screen_container), texts);
            if (until.test(texts)) {
                break;
            }
        }
        return texts;
    }

    private static View awaitView(Activity activity, Predicate<View> match) throws InterruptedException {
        View found = null;
        for (long end = System.currentTimeMillis() + 20_000; found == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            found = find(activity.getWindow().getDecorView(), match);
        }
        return found;
    }

    private static View find(View view, Predicate<View> match) {
        // A hidden group's children are still walked, but isShown also checks ancestors, so
        // nothing under a hidden view can match. Children are tried in index order and the first
        // hit wins.
        if (view.isShown() && match.test(view)) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        // A shown TextView is recorded and not descended into; hidden TextViews add nothing.
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
