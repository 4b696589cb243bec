package com.amazon.mp3.casting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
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
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13 from the start, for a customer the test gives Unlimited (casting is not offered to the free tier): with a library
 * track playing, now playing shows the cast button; a tap opens the casting screen, whose device picker (casting
 * initialized, no device found here) lists no device and offers the setup help.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingFragmentTest {

    @Test
    public void castButtonOpensTheDevicePicker() throws Exception {
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.grantBenefits("HAWKFIRE_BROWSE_AND_ADD", "HAWKFIRE_PLAYBACK_ACCESS");
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put("luid", "luid-B000000001");
        row.put("asin", "B000000001");
        row.put("title", "Blue Monday");
        row.put("artist", "New Order");
        row.put("album", "Substance");
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
        backend.addTrack("luid-B000000001", 60_000);
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, track, MediaProvider.Tracks.getContentUri("cirrus"),
                false, null, null, new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST),
                true, true, "sort_title", "Songs", Collections.singletonList(track));
        FragmentActivity nowPlaying = Robolectric.buildActivity(NowPlayingFragmentActivity.class, nextStarted(home)).setup().get();

        View castButton = nowPlaying.findViewById(R.id.CastingButton);
        for (long end = System.currentTimeMillis() + 20_000; !castButton.isShown() && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no cast button", castButton.isShown());
        castButton.performClick();
        Intent casting = nextStarted(nowPlaying);
        FragmentActivity picker = Robolectric.buildActivity(NowPlayingFragmentActivity.class, casting).setup().get();
        assertTrue(picker.getSupportFragmentManager().findFragmentById(R.id.music_screen_container) instanceof CastingFragment);

        TextView title = null;
        for (long end = System.currentTimeMillis() + 20_000; (title == null || !title.isShown()) && System.currentTimeMillis() < end;
                Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            title = picker.findViewById(R.id.titleView);
        }
        assertNotNull("no device picker", title);
        assertTrue(CastingSessionManager.getInstance().isInitialized());
        assertEquals(picker.getString(R.string.casting_device_list_title_error_text), title.getText().toString());
        RecyclerView devices = picker.findViewById(R.id.recyclerView);
        assertEquals(1, devices.getAdapter().getItemCount()); // the setup help, no device
    }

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
