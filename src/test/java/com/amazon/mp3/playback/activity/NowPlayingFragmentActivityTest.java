/*
 * Drives the app under Robolectric from a play action on the home screen to now playing. A started
 * local backend serves two library tracks that are written straight into the cirrus database, and
 * the shared APP_UI playback controller is then polled until its current item, play status and
 * position match each step. Results only show up over real time, so every check sleeps and idles
 * the main looper in a bounded loop, either inline or through waitFor, before it asserts. A second
 * test builds an overlay fragment on its own and checks the constraint its view is given.
 */
package com.amazon.mp3.playback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.view.stage.overlay.OverlayFragment;
import com.amazon.mp3.view.stage.overlay.OverlayPosition;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingFragmentActivityTest {

    /**
     * Signed in, tapping a library track (through StartPlaybackUtil) queues it with the next one and opens now
     * playing, which shows its title over the player controls, upright and sideways; the playback engine plays it
     * (the position runs, holds while paused and goes on once resumed), and when it ends the next track plays. The
     * notification's way back (PlaybackInitializationActivity) reopens now playing. An HLS player error while the
     * device sets its clock itself then shows the player error dialog with the plain text, not the clock advice.
     */
    @Test
    public void playingALibraryTrackOpensNowPlayingAndPlaysItThenTheNext() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        MusicTrack track = addTrack(app, "B000000001", "Blue Monday");
        MusicTrack next = addTrack(app, "B000000002", "Ceremony");
        // The keys repeat the luid column that addTrack writes ("luid-" + asin), which matches
        // each backend entry to its library row. The first track is made much shorter than the
        // second so that it can finish and hand over to the second within the waits below.
        backend.addTrack("luid-B000000001", 6_000);
        backend.addTrack("luid-B000000002", 60_000);
        Uri allTracks = MediaProvider.Tracks.getContentUri("cirrus");

        // StartPlaybackUtil finds no cloud queue here and hands the tracks to the play queue
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, track, allTracks, false, null, null,
                new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST), true, true,
                "sort_title", "Songs", Arrays.asList(track, next));
        // Polls up to 100 times, 100 ms apart, and stops at the first started activity that is
        // recorded. If none arrives, started stays null and the next line fails.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(NowPlayingFragmentActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the activity through create, start and resume with the recorded intent, so
        // the screen receives whatever the play action put in it.
        ActivityController<NowPlayingFragmentActivity> screen = Robolectric.buildActivity(NowPlayingFragmentActivity.class, started).setup();
        MediaItem current = null;
        for (int i = 0; i < 100 && current == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            current = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();
        }
        // One more idle runs the screen updates that were posted after the item appeared, before
        // its title is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Blue Monday", current.getName());
        assertShowsTrack(screen.get(), "Blue Monday");

        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        waitFor(() -> controller.getPlayStatus() == PlayStatus.RENDERING);
        // The position is sampled and then has to grow, which shows that time really advances and
        // that the status is not just reported.
        long position = controller.getPositionMillis();
        waitFor(() -> controller.getPositionMillis() > position);
        controller.pause();
        waitFor(() -> controller.getPlayStatus() != PlayStatus.RENDERING);
        // Waiting and idling after leaving RENDERING lets a last position update land before the
        // sample. The position 600 ms later must equal it exactly.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long pausedAt = controller.getPositionMillis();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pausedAt, controller.getPositionMillis());
        controller.play();
        waitFor(() -> controller.getPlayStatus() == PlayStatus.RENDERING && controller.getPositionMillis() > pausedAt);
        // Ceremony becoming current while rendering covers the first track reaching its end and
        // the queue moving on by itself.
        waitFor(() -> "Ceremony".equals(controller.getCurrentMediaItem().getName())
                && controller.getPlayStatus() == PlayStatus.RENDERING);
        assertShowsTrack(screen.get(), "Ceremony");
        // turned sideways, the screen is laid out again in landscape
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsTrack(screen.get(), "Ceremony");

        // the playback notification's tap goes through PlaybackInitializationActivity back to now playing
        PlaybackInitializationActivity fromNotification = Robolectric.buildActivity(PlaybackInitializationActivity.class).setup().get();
        Intent reopened = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(NowPlayingFragmentActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(fromNotification.isFinishing());

        // an HLS player error while the device sets its clock itself shows the player error dialog without clock advice
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        PlaybackErrorHandler.handlePlaybackError(home, ControlSource.APP_UI, new PlaybackException(
                new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                        .playbackError(PlaybackException.PlaybackError.GenericHLSPlayer)));
        shadowOf(Looper.getMainLooper()).idle();
        // Other activities may have been started before the dialog, so they are skipped until the
        // error dialog is found. If it is never found, shown ends null and the assertion fails.
        Intent shown = shadowOf(home).getNextStartedActivity();
        while (shown != null && !PlaybackErrorDialogActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shown = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(app.getString(R.string.dmusic_playback_generic_error_hls_player_dialog_detail),
                shown.getStringExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TEXT"));
    }

    /** A lyrics overlay shown at the top of now playing is pinned to the top of its panel. */
    @Test
    @Config(application = Application.class)
    public void anOverlayAtTheTopIsPinnedToTheTopOfItsPanel() {
        View lyrics = new View(RuntimeEnvironment.getApplication());
        OverlayFragment overlay = new OverlayFragment();
        // initWith has to come before onCreateView, because the assertion reads the layout params
        // that end up on the view handed in here.
        overlay.initWith(lyrics, OverlayPosition.Top.INSTANCE);
        overlay.onCreateView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null);
        assertEquals(R.id.OverlayRoot, ((ConstraintLayout.LayoutParams) lyrics.getLayoutParams()).topToTop);
    }

    /**
     * insertOrThrow throws if the Track row cannot be inserted. The returned row id builds the
     * cirrus content URI from which the library item factory loads the track. Artist and album are
     * the same for every row.
     */
    private static MusicTrack addTrack(Context app, String asin, String title) {
        ContentValues row = new ContentValues();
        row.put("luid", "luid-" + asin);
        row.put("asin", asin);
        row.put("title", title);
        row.put("artist", "New Order");
        row.put("album", "Substance");
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        return AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s of sleep), and idles the main looper each
     * time. The condition is evaluated once more in the assertion, so the wait fails if it is
     * still false after the last poll.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Checks the title and that the play button is visible, meaning the player controls are laid
     * out in the current orientation.
     */
    private static void assertShowsTrack(NowPlayingFragmentActivity nowPlaying, String title) {
        assertEquals(title, ((TextView) nowPlaying.findViewById(R.id.PlayerTrackTitle)).getText().toString());
        assertEquals(View.VISIBLE, nowPlaying.findViewById(R.id.PersistentPlayerPlayButton).getVisibility());
    }
}
