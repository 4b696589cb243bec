/*
 * Runs a video flow end to end against the local backend. A faked arm64 device with AAC and AVC
 * decoders and a Widevine L1 shadow lets an Unlimited customer's app build a PrimeVideoPlayer. A
 * tapped library video opens now playing, with VideoPlayerFragment in the artwork container and
 * the player rendering onto that fragment's surface. A video story then opens VideoQueueActivity
 * with the backend's two queued videos, and a /videos/ link opened over it queues the catalog
 * video. Each stage polls the main looper with sleeps, and the stages run in order because each
 * reuses the home, queue or player from the one before.
 */
package com.amazon.mp3.playback.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.explore.ExploreFactory;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

/**
 * The WidevineL1 shadow replaces MediaDrm for every test in this class, so any MediaDrm the app
 * creates answers from the methods below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerFragmentTest.WidevineL1.class)
public class VideoPlayerFragmentTest {

    /** The device's Widevine L1 module, which Robolectric's host lacks. */
    @Implements(MediaDrm.class)
    public static class WidevineL1 {
        /**
         * Empty constructor and session methods let the app open and close a DRM session without
         * native code; the session id is a one-byte array.
         */
        @Implementation protected void __constructor__(UUID scheme) {}
        /**
         * Answers true for any scheme UUID, not only Widevine's.
         */
        @Implementation protected static boolean isCryptoSchemeSupported(UUID scheme) { return true; }
        @Implementation protected byte[] openSession() { return new byte[] {1}; }
        @Implementation protected void closeSession(byte[] sessionId) {}
        @Implementation protected int getMaxHdcpLevel() { return 5; }
        /**
         * Only the securityLevel property has a value, L1; every other property name yields an
         * empty string.
         */
        @Implementation protected String getPropertyString(String name) { return "securityLevel".equals(name) ? "L1" : ""; }
        @Implementation protected void release() {}
    }

    /**
     * Registers a decoder-only codec with one media format in Robolectric's codec list.
     * colorFormats may be null, as it is for the audio decoder.
     */
    private static void addDecoder(String name, MediaFormat format, int[] colorFormats) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).setColorFormats(colorFormats).build())
                .build());
    }

    @Test
    public void aQueuedMusicVideoStartsInNowPlayingsVideoScreenAndAVideoStoryShowsItsQueue() throws Exception {
        // the device: a 64-bit Arm phone with AAC and AVC decoders (and Widevine, above)
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
        // An AAC decoder at 48000 Hz with 2 channels, plus an AVC decoder at 1920x1080 with the
        // flexible YUV420 colour format. Together with the ABI above they make up the faked
        // device.
        addDecoder("c2.device.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), null);
        addDecoder("c2.device.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        StartDriver.connect();
        // The backend is started and filled before the launcher is followed, so the app's first
        // requests already find these benefits and videos.
        LocalMusicBackend backend = LocalMusicBackend.start();
        // an Unlimited customer, whose videos the app sets up its video player for
        backend.grantBenefits("HAWKFIRE_BROWSE_AND_ADD", "HAWKFIRE_PLAYBACK_ACCESS");
        // Registers a manifest URL under a video id. The library row added later names this same
        // id as the pid in its asset qualities, which ties the two together.
        backend.addVideo("amzn1.dv.gti.music-video", "https://video.example/v1.mpd");
        // Two videos are queued under story id vs-1, which openVideoStoriesPage opens later. The
        // test expects the first one added, Blue Monday, to be shown first.
        backend.addQueuedVideo("vs-1", "B0VIDEO001", "Blue Monday", "New Order", "https://video.example/v1.mp4", 240);
        backend.addQueuedVideo("vs-1", "B0VIDEO002", "Ceremony", "New Order", "https://video.example/v2.mp4", 260);
        FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
        Context app = RuntimeEnvironment.getApplication();
        Player video = null;
        // Polls up to 300 times, 50 ms apart (about 15 s), until the playback config exposes a
        // PrimeVideoPlayer. Idling the main looper on each round lets posted setup work run.
        for (int i = 0; i < 300 && !(video instanceof PrimeVideoPlayer); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            video = Playback.getInstance().getPlaybackConfig().getPrimeVideoPlayer();
        }
        assertTrue(String.valueOf(video), video instanceof PrimeVideoPlayer);
        PrimeVideoPlayer player = (PrimeVideoPlayer) video;

        // a music video in the library (its asset qualities name its video), tapped: it is queued and now playing opens
        MusicTrack track = addVideo(app, "B0VIDEO001", "Blue Monday", "amzn1.dv.gti.music-video");
        Uri allTracks = MediaProvider.Tracks.getContentUri("cirrus");
        // Starts cloud-queue playback of the single track over the cirrus all-tracks uri, as a tap
        // in a songs list would. The activity this starts is taken below from the home activity's
        // shadow.
        PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, track, allTracks, false, null, null,
                new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST), true, true,
                "sort_title", "Songs", Collections.singletonList(track));
        Intent started = null;
        // Robolectric records started activities instead of launching them. Each round idles the
        // looper and takes the next recorded intent, for up to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(NowPlayingFragmentActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is built into a real activity here, and setup() brings it to resumed
        // so its fragments attach.
        NowPlayingFragmentActivity nowPlaying = Robolectric.buildActivity(NowPlayingFragmentActivity.class, started).setup().get();

        // now playing shows the video screen in its artwork container (its portrait layout used to throw there)
        Fragment screen = null;
        // The fragment is looked up by tag under the current fragment's child manager. It must be
        // both present and resumed before its view is inspected.
        for (int i = 0; i < 100 && !(screen instanceof VideoPlayerFragment && screen.isResumed()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            screen = nowPlaying.getCurrentFragment().getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT_TAG");
        }
        assertTrue(String.valueOf(screen), screen instanceof VideoPlayerFragment && screen.isResumed());
        // The parent of the fragment's view must be the artwork-and-seek-bar container, so the
        // video occupies the artwork slot.
        assertEquals(R.id.AlbumArtAndSeekBarContainer, ((View) screen.getView().getParent()).getId());
        // the queued video starts on the video screen's surface
        for (int i = 0; i < 600 && player.getStartRenderingConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The wait above allows up to 600 rounds of 50 ms for a rendering config to appear.
        // assertSame compares identity, so the config's parent view must be this fragment's own
        // VideoPlaybackSurfaceLayout.
        assertSame(screen.getView().findViewById(R.id.VideoPlaybackSurfaceLayout), player.getStartRenderingConfig().getParentView());

        // a video story opens its queue screen, which shows the first of the videos the explore service answered
        ExploreFactory.openVideoStoriesPage(home, "vs-1", "pl-1");
        // The story page's intent is followed for up to 20 s to the activity it lands on, which
        // must be the queue screen.
        Activity queue = StartDriver.follow(shadowOf(home).getNextStartedActivity(), 20_000);
        assertEquals(VideoQueueActivity.class, queue.getClass());
        // The pager's adapter holds one page for each video queued under vs-1, so two.
        assertEquals(2, ((ViewPager) queue.findViewById(com.amazon.music.explore.R.id.video_queue_pager)).getAdapter().getCount());
        TextView title = queue.findViewById(com.amazon.music.explore.R.id.video_queue_secondary_text);
        assertEquals("Blue Monday", String.valueOf(title.getText()));

        // a /videos/<id> link to a catalog music video, opened over the queue: once the host has destroyed the finished
        // link screen, the video that the catalog lookup answered is queued and now playing opens
        backend.addCatalogVideo("B0VIDEO003", "Bizarre Love Triangle", "New Order", 262, "amzn1.dv.gti.music-video");
        // The catalog video is added only now, so the app can learn of it only through the link's
        // lookup.
        ActivityController<DeeplinkHandlerActivity> link = Robolectric.buildActivity(DeeplinkHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/videos/B0VIDEO003"))).setup();
        // Waits for up to 100 rounds of 50 ms until the link screen finishes itself. It is then
        // destroyed by hand, as a host would destroy it, before the test looks for the new
        // now-playing start.
        for (int i = 0; i < 100 && !link.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        link.pause().stop().destroy();
        started = null;
        // The new now-playing intent is read from the queue activity's shadow, because that is the
        // screen the link was opened over.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(queue).getNextStartedActivity();
        }
        assertEquals(NowPlayingFragmentActivity.class.getName(), started.getComponent().getClassName());
        MediaItem playing = null;
        // Polls the app-UI controller until it names a current item, which must be the title that
        // the catalog lookup answered.
        for (int i = 0; i < 100 && playing == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            playing = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();
        }
        assertEquals("Bizarre Love Triangle", playing.getName());
    }

    /**
     * Inserts a Track row whose asset_qualities JSON gives the video id as pid, with DEFAULT
     * quality and rank 1. The row is then loaded back through the library item factory by its
     * cirrus uri, so the track comes from the same table the app reads.
     */
    private static MusicTrack addVideo(Context app, String asin, String title, String pid) {
        ContentValues row = new ContentValues();
        row.put("luid", "luid-" + asin);
        row.put("asin", asin);
        row.put("title", title);
        row.put("artist", "New Order");
        row.put("album", "Substance");
        row.put("asset_qualities", "[{\"pid\":\"" + pid + "\",\"quality\":\"DEFAULT\",\"rank\":1}]");
        long id = CirrusDatabase.getWritableDatabase(app).insertOrThrow("Track", null, row);
        return AmazonApplication.getLibraryItemFactory().getTrack(MediaProvider.Tracks.getContentUri("cirrus", id));
    }
}
