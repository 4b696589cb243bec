/*
 * Plays two library tracks, casts them to one of two devices the backend knows, brings playback
 * back to the phone, then tries a device the backend does not know. Each step drives the UI with
 * performClick, and every activity the app starts is rebuilt from its started intent via
 * nextStarted. Progress is awaited with waitFor, which advances the main looper clock and runs
 * started services while the test polls the backend and the playback controller. The same session
 * manager and Playback singletons are read throughout, so later steps depend on the state earlier
 * ones leave.
 */
package com.amazon.mp3.casting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.casting.CastingMediaItem;
import com.amazon.mp3.playback.casting.CastingPlaybackProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.button.CastingTileWidget;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the start, for a customer the test gives Unlimited (casting is not offered to the free tier) and two Alexa
 * devices: with two library tracks playing, now playing shows the cast button; a tap opens the casting screen, whose
 * device picker lists both devices. Picking one connects the session (the casting service's connection info and login,
 * the Cognito credentials, the IoT host's client shadow), hands the play queue to that device, which the backend records
 * and whose now playing shadow reports playing; the track the device plays (its metadata shadow) becomes the app's
 * current item, which now playing shows with its cast button, whose picker's disconnect button returns playback to the phone. Picking a
 * device the backend does not know ends in the device-disconnected alert and playback stays on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingFragmentTest {
    /**
     * Target ids of the two devices. Each is registered with the backend, and the backend's play
     * records and shadow names are keyed by it.
     */
    private static final String KITCHEN = "G090XG0000000001-A1RABVCI4QCIKC-A3S5BH2HU6VAYF";
    private static final String LIVING_ROOM = "G090XG0000000002-A1RABVCI4QCIKC-A3S5BH2HU6VAYF";

    @Test
    public void castsToAnAlexaDeviceAndBack() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        // These benefits make the customer eligible for casting; without them the cast button is
        // not offered.
        backend.grantBenefits("HAWKFIRE_BROWSE_AND_ADD", "HAWKFIRE_PLAYBACK_ACCESS");
        backend.addCastingDevice(KITCHEN, "Kitchen Echo");
        backend.addCastingDevice(LIVING_ROOM, "Living Room Echo");
        backend.addLibraryTrack("B000000001", "Blue Monday", "New Order", "B0ALBUM001", "Substance", 1);
        backend.addLibraryTrack("B000000002", "Temptation", "New Order", "B0ALBUM001", "Substance", 2);
        backend.addTrack("obj-b000000001", 60_000);
        backend.addTrack("obj-b000000002", 60_000);
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        List<MusicTrack> tracks = new ArrayList<>();
        // Rows 1 and 2 are taken to be the two library tracks in the order added; the test relies
        // on that order.
        for (long id = 1; id <= 2; id++) {
            tracks.add(AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id)));
        }
        // Starts playback of the list from its first track with both tracks queued. The later
        // check that the device got two identifiers depends on this list.
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, tracks.get(0), MediaProvider.Tracks.getContentUri("cirrus"),
                false, null, null, new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST),
                true, true, "sort_title", "Songs", tracks);
        // Now playing is the activity that home starts once playback begins. It is rebuilt from
        // that intent so its views can be read.
        FragmentActivity nowPlaying = Robolectric.buildActivity(NowPlayingFragmentActivity.class, nextStarted(home)).setup().get();

        RecyclerView devices = openPicker(nowPlaying);
        assertEquals(devices.getContext().getString(R.string.casting_device_list_title_text),
                ((TextView) ((View) devices.getParent()).findViewById(R.id.titleView)).getText().toString());
        // The session manager must be ready before a device is picked.
        assertTrue(CastingSessionManager.getInstance().isInitialized());
        assertNotNull(tile(devices, "Living Room Echo"));
        tile(devices, "Kitchen Echo").performClick();
        // Waits for both sides: the session reports connected, and the backend has recorded at
        // least one play for the kitchen device.
        waitFor("connected", () -> CastingSessionManager.getInstance().isConnected() && !backend.castingPlays(KITCHEN).isEmpty());
        assertEquals(KITCHEN, CastingSessionManager.getInstance().getCastingDevice().getTargetId());
        // The two identifiers in the first recorded play are the two queued tracks that were
        // handed over.
        assertEquals(2, backend.castingPlays(KITCHEN).get(0).path("identifiers").size());
        // The other device received nothing, so only the picked device was used.
        assertTrue(backend.castingPlays(LIVING_ROOM).isEmpty());
        assertEquals("PLAY", backend.thingShadow(KITCHEN + "-now-playing").path("state").path("reported").path("playState").asText());
        // The playback provider first switches to the casting one; then the controller must report
        // RENDERING.
        waitFor("casting provider", () -> Playback.getInstance().getPlaybackProvider() instanceof CastingPlaybackProvider);
        waitFor("playing on the device", () -> PlaybackControllerProvider.getController(ControlSource.APP_UI).getPlayStatus() == PlayStatus.RENDERING);

        // the device's metadata shadow names the track it plays: it is the app's current item, which now playing shows
        waitFor("the device's track", () -> PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem() instanceof CastingMediaItem);
        // The current item must name the first track, the one the device's metadata shadow names.
        assertEquals("Blue Monday", PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem().getName());
        assertEquals("Blue Monday", ((TextView) nowPlaying.findViewById(R.id.PlayerTrackTitle)).getText().toString());
        // Reopening the picker starts a new now-playing activity, and the connected tile now
        // carries the connected subtitle.
        devices = openPicker(nowPlaying);
        CastingTileWidget kitchen = tile(devices, "Kitchen Echo");
        assertEquals(devices.getContext().getString(R.string.casting_connected_text),
                ((TextView) kitchen.findViewById(com.amazon.music.castingviews.R.id.subtitle)).getText().toString());
        // The connected tile's button ends the session. The wait then requires both the session
        // and the casting provider to be gone.
        kitchen.getButton().performClick();
        waitFor("back on the phone", () -> !CastingSessionManager.getInstance().isConnected()
                && !(Playback.getInstance().getPlaybackProvider() instanceof CastingPlaybackProvider));
        // The app's request shows in the desired section of the shadow, so PAUSE there means the
        // device was asked to stop.
        assertEquals("PAUSE", backend.thingShadow(KITCHEN + "-now-playing").path("state").path("desired").path("playState").asText());

        // This id was never registered with the backend, so the connection cannot complete.
        CastingSessionManager.getInstance().connect(new CastingDevice.Builder(CastingCategory.ALEXA_1P, "G090XG0000000003-A1RABVCI4QCIKC-A3S5BH2HU6VAYF")
                .withName("Garage Echo").withDeviceTypeId("UNKNOWN").withImageUrl("").build());
        Intent alert = null;
        // Started activities are taken one by one. Any that is not the casting alert is discarded,
        // and polling continues for up to 30 s.
        for (long end = System.currentTimeMillis() + 30_000; alert == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            alert = shadowOf((Application) app).getNextStartedActivity();
            if (alert != null && !CastingAlertDialogActivity.class.getName().equals(alert.getComponent().getClassName())) {
                alert = null;
            }
        }
        assertNotNull("no casting alert", alert);
        // getIntExtra falls back to 0, so a missing extra cannot equal the resource id and fails
        // here.
        assertEquals(R.string.casting_device_disconnected_text, alert.getIntExtra("casting_extra_message_id", 0));
        // After the failed connect, playback must end up back on the phone.
        waitFor("back on the phone", () -> !CastingSessionManager.getInstance().isConnected()
                && !(Playback.getInstance().getPlaybackProvider() instanceof CastingPlaybackProvider));
    }

    /** Taps now playing's cast button and waits for the picker to list the two devices and the missing-device help. */
    private static RecyclerView openPicker(FragmentActivity nowPlaying) throws Exception {
        View castButton = nowPlaying.findViewById(R.id.CastingButton);
        waitFor("cast button", castButton::isShown);
        castButton.performClick();
        // The cast button starts another now-playing activity that must host CastingFragment; it
        // is rebuilt from that intent.
        FragmentActivity picker = Robolectric.buildActivity(NowPlayingFragmentActivity.class, nextStarted(nowPlaying)).setup().get();
        assertTrue(picker.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof CastingFragment);
        waitFor("device picker", () -> {
            RecyclerView list = picker.findViewById(R.id.recyclerView);
            // Both counts must be three: the adapter holds the items, and they are laid out as
            // children, so tile can find them by walking the children.
            return list != null && list.isShown() && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3;
        });
        // Fetched again, because the list inside the lambda is local to it.
        return picker.findViewById(R.id.recyclerView);
    }

    /**
     * Looks among the RecyclerView's current children for a tile with this title. Only laid-out
     * items are children, and null means none matched.
     */
    private static CastingTileWidget tile(RecyclerView devices, String name) {
        for (int i = 0; i < devices.getChildCount(); i++) {
            View child = devices.getChildAt(i);
            if (child instanceof CastingTileWidget && name.equals(((TextView) child.findViewById(com.amazon.music.castingviews.R.id.title)).getText().toString())) {
                return (CastingTileWidget) child;
            }
        }
        return null;
    }

    /**
     * Polls the condition every 100 ms of wall time for up to 30 s, throwing AssertionError that
     * names what was awaited. A condition already true returns at once, without idling.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the clock moves on, for the session's delayed work too
            // Services started during the round are run each time.
            StartDriver.runStartedServices();
        }
    }

    /**
     * Idles, runs started services and returns the first activity the given activity starts,
     * within 20 s. getNextStartedActivity consumes the intent, so each one is returned only once.
     */
    private static Intent nextStarted(FragmentActivity activity) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            StartDriver.runStartedServices();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }
}
