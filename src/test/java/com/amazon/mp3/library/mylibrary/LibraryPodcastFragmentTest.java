/*
 * Exercises the podcast library end to end under Robolectric against a seeded LocalMusicBackend:
 * two followed shows, one catalog-only show, and episodes for the first and third. The UI is
 * walked by clicking views found by text (find) or by content description (described), and the
 * shows tab is read as the set of content descriptions under the TemplateFragment (shows,
 * descriptions). Every wait pumps the main looper inside a polling loop with its own deadline, and
 * the backend's followedPodcasts is polled the same way, since follow changes reach it
 * asynchronously. Following the deep link replaces home, so later lookups use the new activity.
 */
package com.amazon.mp3.library.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.views.TemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Signed in, the Library tab's podcasts row opens the podcast library (its tabbed template screen) in the home
 * screen, and its shows tab lists the shows the customer follows, as the podcast service's library sync gives them. A
 * show unfollowed from its page leaves them and one followed from its page joins them (the service keeps the follows
 * the app reports); back from a show's page returns to the library.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPodcastFragmentTest {

    @Test
    public void theLibraryTabsPodcastRowOpensThePodcastLibraryWithTheFollowedShows() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcast("show-2", "Second Show", "Pub Two");
        // addCatalogPodcast puts Third Show in the catalog without a follow, which is why it must
        // stay off the shows tab until it is followed near the end.
        backend.addCatalogPodcast("show-3", "Third Show", "Pub Three");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        backend.addPodcastEpisode("show-3", "ep-3", "Episode Three", 30_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());
        // the device's part: its network is Wi-Fi (the podcast service's reports go out on a network with a transport)
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities gain Wi-Fi and are stored back on the shadow manager for the active
        // network, which is what later network queries return.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        // The tab is found by its label under the tab bar; click then climbs to the nearest
        // clickable ancestor, since the label itself need not be clickable.
        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_podcasts_tab)));
        TemplateFragment chrome = library(home, "First Show", "Second Show");
        // The library must be the tabbed chrome template, not another template type.
        assertTrue(String.valueOf(chrome.getTemplate()), chrome.getTemplate() instanceof ChromeTemplate);
        assertFalse(shows(chrome).contains("Third Show"));

        // a show's tile opens its page with its episodes; an episode saved from its row's options is on the Saved tab
        ArrayList<View> found = new ArrayList<>();
        // Show tiles are matched by content description, not text, and the first match is clicked.
        chrome.getView().findViewsWithText(found, "First Show", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(found.get(0));
        assertNotNull("the show's page lists no episode", await(home, "Episode One"));
        found.clear();
        // The episode's options button is found by a description formatted from a resource string
        // and the episode title.
        home.getWindow().getDecorView().findViewsWithText(found,
                String.format(home.getString(R.string.podcast_more_options_for_episode_button), "Episode One"), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(found.get(0));
        found.clear();
        ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("EpisodeRowItemView"))
                .getDialog().getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The options dialog has its own window, so Save is searched for in the dialog's decor
        // view rather than the activity's.
        found.get(0).performClick();
        // unfollowed from its page, the show leaves the library that back returns to, and the service's follows
        click(described(home, home.getString(R.string.podcast_unFollow_label)));
        ((FragmentActivity) home).getOnBackPressedDispatcher().onBackPressed();
        // Back must pop the show's page and leave the very same chrome fragment instance in the
        // container.
        ShadowLooper.idleMainLooper();
        assertEquals(chrome, ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.music_screen_container));
        // Three conditions are awaited together: Second Show still listed, First Show gone, and
        // show-1 no longer followed on the backend; the loop ends when all hold or after 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && (!shows(chrome).contains("Second Show") || shows(chrome).contains("First Show")
                || backend.followedPodcasts().contains("show-1")); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(chrome).toString(), shows(chrome).contains("Second Show") && !shows(chrome).contains("First Show"));
        // The backend check proves the unfollow reached the service, not only the screen.
        assertFalse(backend.followedPodcasts().contains("show-1"));

        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_podcasts_tab)));
        // Each pass reads the container again, and a fragment whose view is not created yet counts
        // as not found.
        click(find(home.getWindow().getDecorView(), home.getString(R.string.podcast_save_tab_label)));
        View saved = null;
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && saved == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Fragment page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
            saved = page.getView() == null ? null : find(page.getView(), "Episode One");
        }
        assertNotNull("the Saved tab lists no saved episode", saved);

        // followed from its page (a link to it), a show the customer did not follow is on the library's shows tab
        home = StartDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/podcasts/show-3"))
                .setClass(home, DeeplinkHandlerActivity.class), 60_000);
        // Here home is the activity the deep link reached; its page is ready once Episode Three
        // shows.
        assertNotNull("the show's page lists no episode", await(home, "Episode Three"));
        click(described(home, home.getString(R.string.podcast_follow_label)));
        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_podcasts_tab)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.podcast_follow_tab_label)));
        // First Show is not expected any more, since it was unfollowed above.
        library(home, "Second Show", "Third Show");
        // The follow for show-3 reaches the backend asynchronously, so it is polled apart from the
        // UI wait.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !backend.followedPodcasts().contains("show-3"); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(backend.followedPodcasts().toString(), backend.followedPodcasts().contains("show-3"));
    }

    /** The podcast library in the home screen, once its shows tab lists the shows named. */
    private static TemplateFragment library(Activity home, String... names) throws InterruptedException {
        TemplateFragment chrome = null;
        // Polls up to 30 seconds until the container holds a TemplateFragment whose descriptions
        // include every name; any other fragment resets chrome to null, so only the last pass
        // counts.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && (chrome == null || !shows(chrome).containsAll(Arrays.asList(names))); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Fragment page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
            chrome = page instanceof TemplateFragment ? (TemplateFragment) page : null;
        }
        assertNotNull("no podcast template screen in the home screen", chrome);
        assertTrue(shows(chrome).toString(), shows(chrome).containsAll(Arrays.asList(names)));
        return chrome;
    }

    /**
     * Every content description under the fragment lands in the set, not only tiles, so callers
     * test membership and never size.
     */
    private static Set<String> shows(TemplateFragment chrome) {
        Set<String> shows = new HashSet<>();
        descriptions(chrome.getView(), shows);
        return shows;
    }

    /** The view showing the text, once the screen shows it. */
    private static View await(Activity home, String text) throws InterruptedException {
        View view = null;
        // Returns null on timeout rather than failing; callers decide with assertNotNull.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && view == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            view = find(home.getWindow().getDecorView(), text);
        }
        return view;
    }

    /** The view with the content description, once the screen shows it. */
    private static View described(Activity home, String description) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, and the loop stops at the first pass that finds
        // anything; on timeout the assertion names the missing description.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && found.isEmpty(); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            home.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        assertFalse("nothing described " + description, found.isEmpty());
        return found.get(0);
    }

    private static void click(View view) {
        // Climbs from the matched view to its first clickable ancestor, which receives the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click runs the work it posted, so the caller sees its result.
        ShadowLooper.idleMainLooper();
    }

    private static void descriptions(View view, Set<String> out) {
        if (view == null) {
            return;
        }
        // Only lists with an adapter are walked by position, and the Set absorbs rows read again
        // at later positions; the list's children are also read by the ViewGroup branch below.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // the list lays out the rows that fit: each is scrolled to in turn
            for (int i = 0; i < ((RecyclerView) view).getAdapter().getItemCount(); i++) {
                ((RecyclerView) view).scrollToPosition(i);
                // Idling lets the scroll lay out the rows at this position before they are read.
                ShadowLooper.idleMainLooper();
                for (int c = 0; c < ((RecyclerView) view).getChildCount(); c++) {
                    descriptions(((RecyclerView) view).getChildAt(c), out);
                }
            }
        }
        // Every view's description counts, containers included.
        if (view.getContentDescription() != null) {
            out.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                descriptions(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // visibility is not checked, and the depth-first search returns the first match in child
        // order.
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
        // Null means no view under this one shows the text.
        return null;
    }
}
