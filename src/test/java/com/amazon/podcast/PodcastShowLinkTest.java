/*
 * Runs the app against a local backend seeded with one show of two episodes, opens the launcher,
 * then follows deep links into DeeplinkHandlerActivity through StartDriver. For a known show it
 * drains the main looper until the screen container holds a TemplateFragment with a
 * PodcastDetailTemplate and the visible texts include the title and both episodes. It then presses
 * back. For an unknown id it expects an AlertTemplateActivity that shows the no-connection title.
 * link builds the view intents, and texts collects the visible text of a view tree.
 */
package com.amazon.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.views.TemplateFragment;
import com.amazon.podcast.views.alertTemplate.AlertTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Signed in, a show's link (/podcasts/<id>) opens the show's page in the home screen, with its title and the
 * episodes the podcast service lists for it, and back leaves it for the page the link opened it on; the link of a show
 * the service does not know opens the alert that the browse call gives on an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastShowLinkTest {

    @Test
    public void aShowLinkOpensTheShowsPageWithItsEpisodesAndAnUnknownShowTheErrorAlert() throws Exception {
        // The connection and backend come first, and the show and its episodes exist before the
        // launcher or any link is followed.
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        backend.addPodcastEpisode("show-1", "ep-2", "Episode Two", 90_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);

        FragmentActivity show = (FragmentActivity) StartDriver.follow(link(home, "show-1"), 60_000);
        List<String> texts = new ArrayList<>();
        Fragment page = null;
        // Polls for up to 30 seconds in 100 ms steps, draining the main looper and rereading the
        // fragment and texts each round, until all three strings are on screen.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && !texts.containsAll(Arrays.asList("First Show", "Episode One", "Episode Two")); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            page = show.getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
            // Cleared each round so texts from an earlier, partial layout cannot satisfy the
            // check.
            texts.clear();
            texts(show.getWindow().getDecorView(), texts);
        }
        assertTrue(String.valueOf(page), page instanceof TemplateFragment
                && ((TemplateFragment) page).getTemplate() instanceof PodcastDetailTemplate);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("First Show", "Episode One", "Episode Two")));
        // back leaves the page the link opened it on, with no loading page of the show under it
        show.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        page = show.getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
        // After back, the container holds something other than a TemplateFragment, which includes
        // nothing at all.
        assertFalse(String.valueOf(page), page instanceof TemplateFragment);

        // The same link form with an id the backend does not have must end in the alert activity.
        Activity alert = StartDriver.follow(link(home, "no-such-show"), 60_000);
        assertEquals(AlertTemplateActivity.class, alert.getClass());
        texts.clear();
        texts(alert.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(alert.getString(R.string.podcast_no_connection_title)));
    }

    private static Intent link(Activity from, String show) {
        // The explicit class sends the view intent straight to DeeplinkHandlerActivity instead of
        // through intent resolution.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/podcasts/" + show))
                .setClass(from, DeeplinkHandlerActivity.class);
    }

    private static void texts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with everything under it, so only on-screen
        // text is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
