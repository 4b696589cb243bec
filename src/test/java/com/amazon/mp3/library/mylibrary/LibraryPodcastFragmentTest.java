package com.amazon.mp3.library.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;

import android.app.Activity;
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
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.views.TemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * J8: signed in, the Library tab's podcasts row opens the podcast library (its tabbed template screen) in the home
 * screen, and its shows tab lists the shows the customer follows, as the podcast service's library sync gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPodcastFragmentTest {

    @Test
    public void theLibraryTabsPodcastRowOpensThePodcastLibraryWithTheFollowedShows() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcast("show-2", "Second Show", "Pub Two");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        assertEquals(MusicHomeActivity.class, home.getClass());

        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_podcasts_tab)));

        Set<String> shows = new HashSet<>();
        TemplateFragment chrome = null;
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && shows.size() < 2; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (((FragmentActivity) home).getSupportFragmentManager()
                    .findFragmentById(R.id.music_screen_container) instanceof TemplateFragment) {
                chrome = (TemplateFragment) ((FragmentActivity) home).getSupportFragmentManager()
                        .findFragmentById(R.id.music_screen_container);
                shows.clear();
                descriptions(chrome.getView(), shows);
            }
        }
        assertNotNull("no podcast template screen in the home screen", chrome);
        assertTrue(String.valueOf(chrome.getTemplate()), chrome.getTemplate() instanceof ChromeTemplate);
        assertTrue(shows.toString(), shows.contains("First Show") && shows.contains("Second Show"));

        // a show's tile opens its page with its episodes; an episode saved from its row's options is on the Saved tab
        ArrayList<View> found = new ArrayList<>();
        chrome.getView().findViewsWithText(found, "First Show", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(found.get(0));
        View row = null;
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && row == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            row = find(home.getWindow().getDecorView(), "Episode One");
        }
        assertNotNull("the show's page lists no episode", row);
        found.clear();
        home.getWindow().getDecorView().findViewsWithText(found,
                String.format(home.getString(R.string.podcast_more_options_for_episode_button), "Episode One"), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(found.get(0));
        found.clear();
        ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("EpisodeRowItemView"))
                .getDialog().getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        click(find(home.findViewById(R.id.tab_bar), home.getString(R.string.mymusic)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.dmusic_library_podcasts_tab)));
        click(find(home.getWindow().getDecorView(), home.getString(R.string.podcast_save_tab_label)));
        View saved = null;
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && saved == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            Fragment page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
            saved = page.getView() == null ? null : find(page.getView(), "Episode One");
        }
        assertNotNull("the Saved tab lists no saved episode", saved);
    }

    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void descriptions(View view, Set<String> out) {
        if (view == null) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // the list lays out the rows that fit: each is scrolled to in turn
            for (int i = 0; i < ((RecyclerView) view).getAdapter().getItemCount(); i++) {
                ((RecyclerView) view).scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                for (int c = 0; c < ((RecyclerView) view).getChildCount(); c++) {
                    descriptions(((RecyclerView) view).getChildAt(c), out);
                }
            }
        }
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
