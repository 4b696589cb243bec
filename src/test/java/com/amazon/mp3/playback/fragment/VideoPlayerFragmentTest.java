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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;


import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qahooks.QaSettings;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.detailpages.album.actions.PlayTrackInCollectionAction;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.streaming.concurrency.StreamingConcurrencyStatusConnector;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.playback.harley.PrimeVideoStreamingSettingsProvider;
import com.amazon.mp3.playback.video.AuthContextData;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.config.ClientIdentification;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.explore.ExploreFactory;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;
import com.amazon.video.sdk.AdConfigData;
import com.amazon.video.sdk.ObservableFuture;
import com.amazon.video.sdk.PlayerLoader;
import com.amazon.video.sdk.PlayerSdk;
import com.amazon.video.sdk.PlayerSdkConfigData;
import com.amazon.video.sdk.content.LocalContentManagerConfigData;
import com.amazon.video.sdk.player.NoOpPlaybackEnvelopeValidator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerFragmentTest.WidevineL1.class)
public class VideoPlayerFragmentTest {

    /** The device's Widevine L1 module, which Robolectric's host lacks. */
    @Implements(MediaDrm.class)
    public static class WidevineL1 {
        @Implementation protected void __constructor__(UUID scheme) {}
        @Implementation protected static boolean isCryptoSchemeSupported(UUID scheme) { return true; }
        @Implementation protected byte[] openSession() { return new byte[] {1}; }
        @Implementation protected void closeSession(byte[] sessionId) {}
        @Implementation protected int getMaxHdcpLevel() { return 5; }
        @Implementation protected String getPropertyString(String name) { return "securityLevel".equals(name) ? "L1" : ""; }
        @Implementation protected void release() {}
    }

    private static void addDecoder(String name, MediaFormat format, int[] colorFormats) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).setColorFormats(colorFormats).build())
                .build());
    }

    @Test
    public void aQueuedMusicVideoStartsInNowPlayingsVideoScreenAndAVideoStoryShowsItsQueue() throws Exception {
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // a developer build, whose per-API endpoint setting (below) points the video SDK's startup-config and
        // playback-resource services at the local server
        System.setProperty("avod.debugConfiguration", "true");
        try {
            StartDriver.connect();
            LocalMusicBackend backend = LocalMusicBackend.start();
            backend.addQueuedVideo("vs-1", "B0VIDEO001", "Blue Monday", "New Order", "https://video.example/v1.mp4", 240);
            backend.addQueuedVideo("vs-1", "B0VIDEO002", "Ceremony", "New Order", "https://video.example/v2.mp4", 260);
            FragmentActivity home = (FragmentActivity) StartDriver.follow(LauncherActivity.class, 60_000);
            Context app = RuntimeEnvironment.getApplication();
            // the device: AAC and AVC decoders (and Widevine, above)
            addDecoder("c2.device.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), null);
            addDecoder("c2.device.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                    new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
            QaSettings.getInstance().setAppMode(QaSettings.AppMode.PROD);
            String local = "http://127.0.0.1:" + server.getAddress().getPort();
            app.getSharedPreferences("InternalPreferences", 0).edit()
                    .putBoolean("ServiceDebugConfig:shouldUseServerApiSpecificOverride", true)
                    .putString("ServiceDebugConfig:/cdp/usage/v3/GetAppStartupConfig_Override", local)
                    .putString("ServiceDebugConfig:/cdp/catalog/GetPlaybackResources_Override", local)
                    .commit();
            // the heuristics service, which has no such setting, is switched off by a developer override of the server config
            app.getSharedPreferences("OverrideServerConfigPreferences", 0).edit().putString("playback_isMiyagiEnabled", "false").commit();

            // what the playback bootstrap hands the playback config for a customer with videos (on a Fire tablet
            // with Unlimited, which this device and customer are not)
            PlaybackConfig config = Playback.getInstance().getPlaybackConfig();
            PlayerSdkConfigData sdkConfig = new PlayerSdkConfigData(app, new AuthContextData(app), "PV_PLAYER_SDK_APP_ID",
                    "device-serial", new NoOpPlaybackEnvelopeValidator(), "device-type", 0,
                    () -> new AdConfigData("null", true), () -> EPrivacyConsentData.EMPTY,
                    new LocalContentManagerConfigData(0L, null, TimeSpan.fromSeconds(5.0)));
            config.setClientIdentification(new ClientIdentification.Builder().setDeviceID("device-serial")
                    .setDeviceTypeID("device-type").setClientID("ANDROID").setAppVersion("1").setMarketplaceID("ATVPDKIKX0DER")
                    .setTerritoryID("US").setCustomerServiceTier("PRIME")
                    .setRequestInterceptor(new RequestInterceptorFactory(app).provideRequestInterceptor()).build());
            config.setVideoStreamingSettingsProvider(new PrimeVideoStreamingSettingsProvider(app));
            config.setVideoEnabled(true);
            config.setPvPlayerSdkConfigData(sdkConfig);
            config.initializePrimeVideoPlayer();
            config.setMediaStreamingStatusProvider(StreamingConcurrencyStatusConnector.getInstance(app));
            PrimeVideoPlayer player = (PrimeVideoPlayer) config.getPrimeVideoPlayer();
            ObservableFuture<PlayerSdk> sdk = PlayerLoader.INSTANCE.getSdk(sdkConfig);
            for (int i = 0; i < 600 && !sdk.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            sdk.get(1, TimeUnit.SECONDS);

            // a music video in the library (its asset qualities name its video), tapped: it is queued and now playing opens
            MusicTrack video = addVideo(app, "B0VIDEO001", "Blue Monday", "amzn1.dv.gti.music-video");
            Uri allTracks = MediaProvider.Tracks.getContentUri("cirrus");
            PlayTrackInCollectionAction.INSTANCE.initiateCloudQueuePlayback(home, video, allTracks, false, null, null,
                    new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, PlaybackPageType.SONGS_LIST), true, true,
                    "sort_title", "Songs", Collections.singletonList(video));
            Intent started = null;
            for (int i = 0; i < 100 && started == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(home).getNextStartedActivity();
            }
            assertEquals(NowPlayingFragmentActivity.class.getName(), started.getComponent().getClassName());
            NowPlayingFragmentActivity nowPlaying = Robolectric.buildActivity(NowPlayingFragmentActivity.class, started).setup().get();

            // now playing shows the video screen in its artwork container (its portrait layout used to throw there)
            Fragment screen = null;
            for (int i = 0; i < 100 && !(screen instanceof VideoPlayerFragment && screen.isResumed()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                screen = nowPlaying.getCurrentFragment().getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT_TAG");
            }
            assertTrue(String.valueOf(screen), screen instanceof VideoPlayerFragment && screen.isResumed());
            assertEquals(R.id.AlbumArtAndSeekBarContainer, ((View) screen.getView().getParent()).getId());
            // the queued video starts: the player hands its title to the video SDK, which asks its playback-resource service
            player.startPlayback(ChangeReason.NEW_SOURCE, ControlSource.APP_UI);
            String request = null;
            for (int i = 0; i < 600 && request == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String next = requests.poll(50, TimeUnit.MILLISECONDS);
                if (next != null && next.startsWith("/cdp/catalog/GetPlaybackResources")) {
                    request = next;
                }
            }
            assertTrue(String.valueOf(request), request != null && request.contains("titleId=amzn1.dv.gti.music-video"));
            // the video is drawn on the video screen's surface
            assertSame(screen.getView().findViewById(R.id.VideoPlaybackSurfaceLayout), player.getStartRenderingConfig().getParentView());

            // a video story opens its queue screen, which shows the first of the videos the explore service answered
            ExploreFactory.openVideoStoriesPage(home, "vs-1", "pl-1");
            Activity queue = StartDriver.follow(shadowOf(home).getNextStartedActivity(), 20_000);
            assertEquals(VideoQueueActivity.class, queue.getClass());
            assertEquals(2, ((ViewPager) queue.findViewById(com.amazon.music.explore.R.id.video_queue_pager)).getAdapter().getCount());
            TextView title = queue.findViewById(com.amazon.music.explore.R.id.video_queue_secondary_text);
            assertEquals("Blue Monday", String.valueOf(title.getText()));
        } finally {
            System.clearProperty("avod.debugConfiguration");
            server.stop(0);
        }
    }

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
