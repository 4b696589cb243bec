/*
 * Plays a two-track queue and then places the player widget through Robolectric's widget host,
 * checking the title it shows and that its play/pause and next buttons change playback. The
 * widget's views are read back from the host, so after each playback change the test sends an
 * explicit update broadcast and polls until the host's views reflect it. `addTrack` builds each
 * library row so its luid matches the one registered with the backend, and `waitFor` alternates
 * sleeping with main-looper idling because playback work is not confined to the main thread.
 */
package com.amazon.mp3.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.amp.widget.PlayerWidgetProvider;
import com.amazon.mp3.client.activity.LauncherActivity;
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

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetProviderTest {

    /**
     * Signed in and playing, the home-screen widget (WorkManager started by androidx.startup) shows the playing
     * title; its pause button pauses playback, its play button resumes it, and its next button moves to the next
     * track, which the widget then shows.
     */
    @Test
    public void theWidgetShowsThePlayingTrackAndItsButtonsControlPlayback() throws Exception {
        // the system's part at process start: it creates the manifest's content providers, here androidx.startup's,
        // which initialises WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, "com.amazon.mp3.androidx-startup");
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        MusicTrack first = addTrack(app, "B000000021", "Regret");
        MusicTrack second = addTrack(app, "B000000022", "Crystal");
        // Each luid here is "luid-" plus the ASIN that `addTrack` wrote, so the backend can serve
        // both queued tracks.
        backend.addTrack("luid-B000000021", 120_000);
        backend.addTrack("luid-B000000022", 120_000);
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, first, MediaProvider.Tracks.getContentUri("cirrus"),
                false, null, null, new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST),
                true, false, "sort_title", "Songs", Arrays.asList(first, second));
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.WIDGET);
        // Playback must be rendering before the widget is created, so its first views carry the
        // title.
        waitFor(() -> controller.getPlayStatus() == PlayStatus.RENDERING);

        // the host places the widget: it enables the provider, then asks it for its views
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, PlayerWidgetProvider.class));
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget id bound to the provider with the given layout; its views are then read
        // through `getViewFor`.
        int widget = host.createWidget(PlayerWidgetProvider.class, R.layout.widget_player_view);
        // The title may arrive after later main-thread work, so it is polled instead of read once.
        waitFor(() -> "Regret".equals(title(host, widget)));

        host.getViewFor(widget).findViewById(R.id.PlayPauseButton).performClick();
        waitFor(() -> controller.getPlayStatus() != PlayStatus.RENDERING);
        // the host asks the provider for fresh views (its partial updates don't reach Robolectric's widget host)
        update(app, widget);
        // The button shows the play description only once the provider has rebuilt its views for
        // the paused state.
        waitFor(() -> showsPlay(host, widget));
        host.getViewFor(widget).findViewById(R.id.PlayPauseButton).performClick();
        waitFor(() -> controller.getPlayStatus() == PlayStatus.RENDERING);
        host.getViewFor(widget).findViewById(R.id.WidgetNextButton).performClick();
        // The controller's current item is checked first so the later widget update has the new
        // track to show.
        waitFor(() -> "Crystal".equals(controller.getCurrentMediaItem().getName()));
        update(app, widget);
        waitFor(() -> "Crystal".equals(title(host, widget)));
    }

    private static void update(Context app, int widget) {
        // Sends the update straight to the provider class for just this widget id, as the host
        // would when it asks for fresh views.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, PlayerWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widget}));
    }

    private static boolean showsPlay(ShadowAppWidgetManager host, int widget) {
        View button = host.getViewFor(widget).findViewById(R.id.PlayPauseButton);
        // Compares the button's content description to the play description; an unset description
        // becomes "null" through `String.valueOf` and never matches.
        return button.getContext().getString(R.string.dmusic_player_btn_play_description)
                .equals(String.valueOf(button.getContentDescription()));
    }

    private static String title(ShadowAppWidgetManager host, int widget) {
        TextView title = host.getViewFor(widget).findViewById(R.id.SongInfo);
        // Returns null while the title view is hidden, so a wait for a title keeps polling instead
        // of matching stale hidden text.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    private static MusicTrack addTrack(Context app, String asin, String title) {
        ContentValues row = new ContentValues();
        // The luid is derived from the ASIN, which is what ties each row to the track registered
        // with the backend.
        row.put("luid", "luid-" + asin);
        row.put("asin", asin);
        row.put("title", title);
        row.put("artist", "New Order");
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        return AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms each, idling the main looper after every sleep, then a final
        // check that fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
