package com.amazon.mp3.playback.fragment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;


import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.core.Framework;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qahooks.QaSettings;
import com.amazon.mp3.explore.playback.HttpsMediaItem;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.playback.harley.PrimeVideoStreamingSettingsProvider;
import com.amazon.mp3.playback.video.AuthContextData;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.config.ClientIdentification;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;
import com.amazon.video.sdk.AdConfigData;
import com.amazon.video.sdk.ObservableFuture;
import com.amazon.video.sdk.PlayerLoader;
import com.amazon.video.sdk.PlayerSdk;
import com.amazon.video.sdk.PlayerSdkConfigData;
import com.amazon.video.sdk.content.LocalContentManagerConfigData;
import com.amazon.video.sdk.player.NoOpPlaybackEnvelopeValidator;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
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
    public void theVideoScreenHandsItsTitleToTheVideoSdkWhichAsksForItsPlaybackResources() throws Exception {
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
        try {
            shadowOf(Looper.getMainLooper()).idle();
            Context app = RuntimeEnvironment.getApplication();
            // the device: AAC and AVC decoders (and Widevine, above)
            addDecoder("c2.device.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), null);
            addDecoder("c2.device.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                    new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
            // a developer build (nothing in the app turns this on) whose per-API endpoint setting points the
            // video SDK's startup-config and playback-resource services at the local server; the heuristics
            // service, which has no such setting, is switched off by a developer override of the server config
            Field debug = Framework.class.getDeclaredField("sIsDebugConfigurationEnabled");
            debug.setAccessible(true);
            debug.set(null, true);
            QaSettings.getInstance().setAppMode(QaSettings.AppMode.PROD);
            String local = "http://127.0.0.1:" + server.getAddress().getPort();
            app.getSharedPreferences("InternalPreferences", 0).edit()
                    .putBoolean("ServiceDebugConfig:shouldUseServerApiSpecificOverride", true)
                    .putString("ServiceDebugConfig:/cdp/usage/v3/GetAppStartupConfig_Override", local)
                    .putString("ServiceDebugConfig:/cdp/catalog/GetPlaybackResources_Override", local)
                    .commit();
            app.getSharedPreferences("OverrideServerConfigPreferences", 0).edit().putString("playback_isMiyagiEnabled", "false").commit();

            // what the playback bootstrap hands the playback config for a signed-in user with videos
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
            PrimeVideoPlayer player = (PrimeVideoPlayer) config.getPrimeVideoPlayer();
            ObservableFuture<PlayerSdk> sdk = PlayerLoader.INSTANCE.getSdk(sdkConfig);
            for (int i = 0; i < 600 && !sdk.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            sdk.get(1, TimeUnit.SECONDS);

            // a music video is queued, its screen opens, and (its playback token in hand) the player starts it
            MediaItem video = new HttpsMediaItem("https://video.example/v.mp4", 180000L, "Music video",
                    "https://video.example/art.jpg", null, PlaybackPageType.ALBUM_DETAIL);
            video.addMediaItemId(new MediaItemId(MediaItemId.Type.PID, "amzn1.dv.gti.music-video"));
            player.setQueue(Collections.singletonList(new PlayRequest(video, PlayRequestStatus.NOT_STARTED, config.getMTSMetricsSender())),
                    0, 0, false, ChangeReason.NEW_SOURCE, ControlSource.APP_UI, 0);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoPlayerFragment.Companion.newInstance(new Bundle())).commitNow();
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
            // the video is drawn on the screen's own surface
            assertSame(activity.findViewById(R.id.VideoPlaybackSurfaceLayout), player.getStartRenderingConfig().getParentView());
        } finally {
            server.stop(0);
        }
    }
}
