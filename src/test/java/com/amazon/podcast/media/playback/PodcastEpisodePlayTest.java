/*
 * Plays episodes of a seeded show in the whole app under Robolectric with the MediaSessionHost
 * shadows. It plays first through a featuredPlay episode link, then through the play button of
 * another episode's row on the show's page. A state callback on Podcast.getPlayback() records
 * every playback state into a thread-safe list. Each step polls that list while advancing the main
 * looper until STATE_PLAYING appears, then checks the playing media's title. find walks a view
 * tree for a TextView with exactly the given text.
 */
package com.amazon.podcast.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.MediaSessionHost;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Signed in, an episode's play link plays it: the podcast playback asks the podcast service for the episode, binds
 * the podcast media browser service and moves its session to playing on the episode's audio; so does the play control
 * of an episode's row on its show's page. The host binds the
 * services the app binds and hands the transport controls to the session (MediaSessionHost); its clock runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Sessions.class, MediaSessionHost.Controls.class})
public class PodcastEpisodePlayTest {

    @Test
    public void anEpisodesPlayLinkMovesThePodcastSessionToPlaying() throws Exception {
        // Set before StartDriver.connect and the launcher, so the property is in place before the
        // app binds any service.
        System.setProperty("robolectric.bindRealServices", "true");
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        backend.addPodcastEpisode("show-1", "ep-2", "Episode Two", 90_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);

        List<Integer> states = new CopyOnWriteArrayList<>();
        // Registered before the link is followed so no state of the first play is missed;
        // copy-on-write because states may be added while the loop reads the list.
        Podcast.getPlayback().addStateCallback(states::add);
        // The link names show-1 and ep-2, and its featuredPlay query makes it the episode's play
        // link.
        StartDriver.follow(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music.amazon.com/podcasts/show-1/episodes/ep-2/FIRST-SHOWEPISODE-TWO?do=featuredPlay"))
                .setClass(home, DeeplinkHandlerActivity.class), 20_000);
        // Up to 20 seconds; each round advances the main looper clock by 50 ms so delayed posts
        // run, then sleeps 50 ms for background threads.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !states.contains(PlaybackStateCompat.STATE_PLAYING); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(states.toString(), states.contains(PlaybackStateCompat.STATE_PLAYING));
        assertEquals("Episode Two", Podcast.getPlayback().getMedia().getMediaMetadataElement().getTitle());

        // on the show's page, the play control of another episode's row plays that one
        Activity show = StartDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/podcasts/show-1"))
                .setClass(home, DeeplinkHandlerActivity.class), 20_000);
        View row = null;
        // The row only exists once the page has loaded its episodes, so it is polled like the
        // playback state.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && row == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            row = find(show.getWindow().getDecorView(), "Episode One");
        }
        // Climbs from the title TextView to the enclosing EpisodeRowItemView, so the play button
        // looked up belongs to that row.
        while (!(row instanceof EpisodeRowItemView)) {
            row = (View) row.getParent();
        }
        // Cleared so the PLAYING state from the first episode cannot satisfy the second wait.
        states.clear();
        row.findViewById(R.id.podcast_episode_row_item_play_button).performClick();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !states.contains(PlaybackStateCompat.STATE_PLAYING); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(states.toString(), states.contains(PlaybackStateCompat.STATE_PLAYING));
        assertEquals("Episode One", Podcast.getPlayback().getMedia().getMediaMetadataElement().getTitle());
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of whatever CharSequence the view holds, so styled
        // text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, returning the first match; non-groups skip the loop, and no
        // match gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
