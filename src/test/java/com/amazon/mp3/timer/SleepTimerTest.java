/*
 * Drives the sleep-timer flow end to end on Robolectric's paused main looper, so every UI step is
 * followed by an idle of the main looper before its result is read. Order matters: the library
 * row, the backend track with the same luid, and a playing queue must all exist before Settings
 * opens, because the test later tells the timer fired only by playback leaving RENDERING. Time is
 * moved forward by idling the main looper for set spans, and `shown` reads the countdown back out
 * of the service's latest foreground notification. `waitFor` bridges to work done off the main
 * thread by sleeping and idling in turn.
 */
package com.amazon.mp3.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.MediaSessionHost;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Settings' sleep timer, set while a library track plays: switched on with its 30 minutes, Done starts the timer
 * service, which counts down in its notification, and when the time is up playback stops (through the media session's
 * transport controls, which MediaSessionHost hands on as the system does) and the setting is off. The app's background
 * thread, which sends the device-info metric (battery status included) every 30 minutes, is still alive then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Sessions.class, MediaSessionHost.Controls.class})
public class SleepTimerTest {

    @Test
    public void theSleepTimerCountsDownAndStopsPlaybackWhenItEnds() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put("luid", "luid-B000000001");
        row.put("asin", "B000000001");
        row.put("title", "Blue Monday");
        // `insertOrThrow` throws on a failed insert instead of returning -1, so `id` is always a
        // real row id for the content URI below.
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
        // The luid must match the row's `luid` above, or the backend has nothing to serve for the
        // track being played.
        backend.addTrack("luid-B000000001", 3_600_000);
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback((FragmentActivity) home, track, MediaProvider.Tracks.getContentUri("cirrus"),
                false, null, null, new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST),
                true, true, "sort_title", "Songs", Collections.singletonList(track));
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        // The timer's effect is checked only as playback leaving RENDERING, so playback must be
        // rendering before the timer is set.
        waitFor(() -> controller.getPlayStatus() == PlayStatus.RENDERING);

        // `setup()` takes the activity through create, start, resume and visible, so its
        // preference list is populated before it is read.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.getStartIntent(home)).setup().get();
        ListView list = settings.getListView();
        String key = settings.getString(R.string.setting_key_sleep_timer);
        int position = -1;
        // Scans every adapter row for the Preference with the sleep-timer key; there is no break,
        // so with duplicate keys the last match wins, and with none `position` stays -1 and the
        // next assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                position = i;
            }
        }
        assertTrue("no sleep timer setting", position >= 0);
        list.performItemClick(null, position, position);
        // The click only posts the dialog; idling shows it so `getLatestAlertDialog` returns it
        // rather than null.
        ShadowLooper.idleMainLooper();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Checking both labels pins index 1, clicked next, to the 30-minute choice.
        assertEquals("15 minutes", String.valueOf(choices.getListView().getAdapter().getItem(0)));
        assertEquals("30 minutes", String.valueOf(choices.getListView().getAdapter().getItem(1)));
        choices.getListView().performItemClick(null, 1, 1);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, including the request that starts the timer
        // service.
        ShadowLooper.idleMainLooper();

        // Robolectric only records started-service intents, so the service is created here before
        // it can be looked up.
        StartDriver.runStartedServices();
        SleepTimerService timer = (SleepTimerService) StartDriver.running(SleepTimerService.class);
        assertNotNull("the timer service was not started", timer);
        assertEquals("Music stops in 30:00 minutes", shown(timer, settings));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Advancing the main looper's clock by one second moves the text from 30:00 to 29:59, so
        // the countdown ticks through tasks scheduled on the main looper.
        assertEquals("Music stops in 29:59 minutes", shown(timer, settings));
        assertEquals(PlayStatus.RENDERING, controller.getPlayStatus());
        assertTrue(SettingsUtil.isSleepTimerEnabled(app));

        // Together with the earlier second this advances 30:01 in all, past the 30-minute mark.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        // Stopping goes through the media session's transport controls and may finish off the main
        // thread, so the status is polled.
        waitFor(() -> controller.getPlayStatus() != PlayStatus.RENDERING);
        assertFalse("the setting stays on", SettingsUtil.isSleepTimerEnabled(app));
        assertTrue("the timer stays in the foreground", Shadows.shadowOf(timer).isForegroundStopped());
        assertTrue("the background thread died", AmazonApplication.getBackgroundHandler().getLooper().getThread().isAlive());
    }

    private static String shown(SleepTimerService timer, Activity activity) {
        // Inflates the notification's RemoteViews into a throwaway FrameLayout parent with the
        // activity's context; it throws if the service has posted no foreground notification.
        android.view.View view = Shadows.shadowOf(timer).getLastForegroundNotification().contentView.apply(activity, new FrameLayout(activity));
        return String.valueOf(((TextView) view.findViewById(R.id.text)).getText());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds: sleeping lets other threads run, and
        // idling runs main-thread callbacks they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Re-evaluates the condition so a timeout fails here instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
