/*
 * Builds a NowPlayingThingShadowMessenger with no MQTT connection, a Handler on the main looper, a
 * callback that records each call as a short string, and an expiry listener that records the
 * termination reason. arrive wraps a reported state in a versioned shadow document and hands it to
 * messageAcceptedCallback as UTF-8 bytes. It then idles the main looper so that posted work has
 * run before events is read. The timeout test instead moves the paused main looper's clock forward
 * in steps.
 */
package com.amazon.music.casting.session.things;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.amazon.music.casting.session.CastingPlaybackCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Casting to a smart speaker: its now-playing shadow, arriving over MQTT, drives the app's playback callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NowPlayingThingShadowMessengerTest {
    /**
     * The callback and the expiry listener both write here, so the list order is the order in
     * which the messenger made its calls.
     */
    private final List<String> events = new ArrayList<>();
    private NowPlayingThingShadowMessenger messenger;

    @Before
    public void setUp() {
        final CastingPlaybackCallback callback = new CastingPlaybackCallback() {
            @Override public void onSetRating(NowPlayingThingShadow.State.Rating rating) { events.add("rating " + rating); }
            @Override public void onSetShuffled(boolean shuffled) { events.add("shuffle " + shuffled); }
            @Override public void onSetLoopMode(NowPlayingThingShadow.State.LoopMode mode) { events.add("loop " + mode); }
            @Override public void onSetAvailableFeatures(NowPlayingThingShadow.State.Transport[] features) { events.add("features " + features.length); }
            @Override public void onSetAvailableLoopModes(NowPlayingThingShadow.State.LoopMode[] modes) { events.add("loopModes " + modes.length); }
            @Override public void onVolumeUpdated(NowPlayingThingShadow.State.ReportedNode.Volume volume) { events.add("volume"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onPlay() { events.add("play"); }
            @Override public void onTracksMetadataUpdated(MetadataThingShadow.Track[] tracks) { events.add("tracks"); }
        };
        messenger = new NowPlayingThingShadowMessenger(null, "target-1", // no MQTT link: messages are handed in below
                new Handler(Looper.getMainLooper()), callback,
                new CastingSessionConfig.Builder(60, 30, 1, 10, 3, null).build(),
                reason -> events.add("expired " + reason));
    }

    private void arrive(final long version, final String reported) {
        // Only version and state.reported are sent. The tests below show that the version decides
        // whether an update is taken.
        final String json = "{\"version\":" + version + ",\"state\":{\"reported\":" + reported + "}}";
        messenger.messageAcceptedCallback.onMessageArrived("topic", json.getBytes(StandardCharsets.UTF_8));
        // Idled so that anything the messenger posted to the main-looper Handler has run before
        // the caller reads events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shadowUpdatesBecomeCallbacksOnlyForWhatChanged() {
        arrive(5, "{\"playState\":\"PLAY\",\"isShuffling\":true,\"activeLoopMode\":\"LOOP_ALL\"}");
        // Every field in the first shadow is new, so each gives one callback, in the order play,
        // shuffle, loop.
        assertEquals(List.of("play", "shuffle true", "loop LOOP_ALL"), events);

        events.clear();
        // Version 6 changes only isShuffling, so only that callback runs. The unchanged play state
        // and loop mode give none.
        arrive(6, "{\"playState\":\"PLAY\",\"isShuffling\":false,\"activeLoopMode\":\"LOOP_ALL\"}");
        assertEquals(List.of("shuffle false"), events);

        // an older version is dropped; one far behind means the shadow was reset and is taken
        events.clear();
        arrive(4, "{\"playState\":\"STOP\"}");
        // Version 4 is below the accepted 6, so the stop is dropped and no callback runs.
        assertEquals(List.of(), events);
        // With the version set to 500, version 350 is 150 behind. It is accepted as a reset and
        // the stop now fires, unlike version 4, which was only 2 behind.
        messenger.updateVersion(500L);
        arrive(350, "{\"playState\":\"STOP\"}");
        assertEquals(List.of("stop"), events);
    }

    @Test
    public void pausedDeviceEndsTheSessionAfterTheInactivityTimeout() {
        arrive(1, "{\"playState\":\"PAUSE\"}");
        assertEquals(List.of("pause"), events);
        // Fifty-nine seconds after the pause nothing has expired. Two more seconds, past 60 in
        // total, bring the expiry with PLAYBACK_INACTIVITY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(List.of("pause"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("pause", "expired " + TerminationReason.PLAYBACK_INACTIVITY), events);
    }
}
