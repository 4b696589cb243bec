package com.amazon.podcast.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.MediaSessionHost;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.podcast.metrics.UiMetricAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * J8: signed in, the playing episode's options (as the now playing screen's overflow button opens them) save it: the
 * podcast service's save write stores the episode in the app's saves, and the options then show it as saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Sessions.class, MediaSessionHost.Controls.class})
public class PodcastEpisodeSaveTest {

    @Test
    public void savingThePlayingEpisodeStoresItAndShowsItAsSaved() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        backend.addPodcastEpisode("show-1", "ep-2", "Episode Two", 90_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        home = StartDriver.follow(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music.amazon.com/podcasts/show-1/episodes/ep-1/FIRST-SHOWEPISODE-ONE?do=featuredPlay"))
                .setClass(home, DeeplinkHandlerActivity.class), 20_000);
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && Podcast.getPlayback().getEpisodeOptionsElement() == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        View save = options(home, "Save");
        assertNotNull("no Save in the episode's options", save);
        save.performClick();

        Save stored = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && stored == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            stored = Podcast.getAppSync().save().read(home, "ep-1");
        }
        assertTrue("not stored as saved", stored != null && stored.isSaved());
        assertEquals(60_000, stored.getTotalDurationMilliseconds());
        assertNull(Podcast.getAppSync().save().read(home, "ep-2"));
        // opened again, the options show the episode as saved (their row now unsaves it)
        assertNotNull("the episode's options do not show it as saved", options(home, "Unsave"));
    }

    /** Opens the playing episode's options as the now playing screen's overflow button does; the row with the description. */
    private static View options(Activity home, String description) {
        ContextMenus.show(Podcast.getPlayback().getEpisodeOptionsElement(), home, home.getResources(), Podcast.getPlayback(),
                Podcast.getDefaultOwnerId(), (FragmentActivity) home, ((FragmentActivity) home).getSupportFragmentManager(),
                new ImageView(home), "NowPlayingActivity", UiMetricAttributes.PageType.PODCAST_NOW_PLAYING);
        ShadowLooper.idleMainLooper();
        return find(home, description);
    }

    /** The view with the content description in the episode's options (they open in a bottom sheet dialog). */
    private static View find(Activity activity, String description) {
        DialogFragment options = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("NowPlayingActivity");
        ArrayList<View> found = new ArrayList<>();
        if (options != null && options.getDialog() != null) {
            options.getDialog().getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
