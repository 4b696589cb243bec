package com.amazon.mp3.playback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingFragmentActivityTest {

    /**
     * Tapping a library track (through StartPlaybackUtil) queues it and opens now playing, which shows its title
     * over the player controls, upright and sideways; the notification's way back (PlaybackInitializationActivity)
     * reopens it.
     */
    @Test
    public void playingALibraryTrackOpensNowPlayingWithItsTitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StyleSheetProvider.initializeStyleSheet(app); // the launcher's foreground start does this
        ContentValues row = new ContentValues();
        row.put("luid", "luid-1");
        row.put("asin", "B000000001");
        row.put("title", "Blue Monday");
        row.put("artist", "New Order");
        row.put("album", "Substance");
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
        Uri allTracks = MediaProvider.Tracks.getContentUri("cirrus");

        FragmentActivity library = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // StartPlaybackUtil finds no cloud queue here and hands the tracks to the play queue
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(library, track, allTracks, false, null, null,
                new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST), true, true,
                "sort_title", "Songs", Collections.singletonList(track));
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(library).getNextStartedActivity();
        }
        assertEquals(NowPlayingFragmentActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NowPlayingFragmentActivity> screen = Robolectric.buildActivity(NowPlayingFragmentActivity.class, started).setup();
        MediaItem current = null;
        for (int i = 0; i < 100 && current == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            current = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Blue Monday", current.getName());
        assertShowsTrack(screen.get(), "Blue Monday");
        // turned sideways, the screen is laid out again in landscape
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsTrack(screen.get(), "Blue Monday");

        // the playback notification's tap goes through PlaybackInitializationActivity back to now playing
        PlaybackInitializationActivity fromNotification = Robolectric.buildActivity(PlaybackInitializationActivity.class).setup().get();
        Intent reopened = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(NowPlayingFragmentActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(fromNotification.isFinishing());
    }

    private static void assertShowsTrack(NowPlayingFragmentActivity nowPlaying, String title) {
        assertEquals(title, ((TextView) nowPlaying.findViewById(R.id.PlayerTrackTitle)).getText().toString());
        assertEquals(View.VISIBLE, nowPlaying.findViewById(R.id.PersistentPlayerPlayButton).getVisibility());
    }
}
