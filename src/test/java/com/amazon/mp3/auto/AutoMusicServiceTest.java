/*
 * Robolectric tests of AutoMusicService, the media browser service a car host binds. The test
 * installs fake packages with signatures and maps uids to them. It registers the built service's
 * binder for bindService, then connects a MediaBrowserCompat under a chosen package name and
 * calling uid, so the service sees that caller. Only the host signed with the allowed caller's
 * certificate connects. Signed out, it gets an empty root and an authentication error; signed in
 * against LocalMusicBackend, it browses the home albums, and playing one starts a station. The
 * same test then opens car mode from its link. A second test checks, through EventBus, the latency
 * code the in-car home reports.
 */
package com.amazon.mp3.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;

import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment;
import com.amazon.mp3.auto.carmode.fragment.CarModeDisclaimerFragment;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.browse.brush.BrushLatencyReportingUtil;
import com.amazon.music.media.auto.AllowedMediaBrowserCaller;
import com.amazon.music.media.auto.util.LatencyCodePageUri;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.definition.LatencyInfoEvent;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** The car's media host binds the in-car media browser, asks for its root and then for the root's children, and plays one. */
@RunWith(RobolectricTestRunner.class)
public class AutoMusicServiceTest {
    /**
     * Package name the car host connects as; it is installed with the allowed caller's
     * certificate.
     */
    private static final String GEARHEAD = "com.google.android.projection.gearhead";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName component = new ComponentName(app, AutoMusicService.class);

    /**
     * Installs a package with a single signature and maps the uid to it, so a calling uid can be
     * resolved to a package and its signature.
     */
    private void install(String packageName, int uid, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, packageName);
    }

    /** Connects to the service as the given host package and uid; the browser is connected or not. */
    private MediaBrowserCompat connectAs(final String packageName, int uid, final boolean[] failed) {
        // The wrapped context changes only the package name the browser reports; the binder
        // calling uid is set separately below.
        MediaBrowserCompat browser = new MediaBrowserCompat(new ContextWrapper(app) {
            @Override public String getPackageName() { return packageName; }
        }, component, new MediaBrowserCompat.ConnectionCallback() {
            // A one-element array lets the anonymous callback report back; each caller passes a
            // fresh array.
            @Override public void onConnectionFailed() { failed[0] = true; }
        }, null);
        ShadowBinder.setCallingUid(uid);
        browser.connect();
        // The connection callbacks run on the main looper, so after this idle the browser is
        // either connected or failed[0] is set.
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    /** The children the host gets for a parent: the last list sent, once one with items came and two seconds passed. */
    private static List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat car, String parentId) throws Exception {
        // Each delivery replaces the list, so items always holds the latest list sent for the
        // parent.
        final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        car.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override public void onChildrenLoaded(String parent, List<MediaBrowserCompat.MediaItem> loaded) {
                items.clear();
                items.addAll(loaded);
            }
        });
        // Waits up to 30 seconds for a non-empty list. If none comes, the method returns an empty
        // list rather than failing.
        long end = System.currentTimeMillis() + 30_000;
        while (items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Keeps the looper running for two more seconds so that any later delivery for the parent
        // replaces the first one.
        for (end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unsubscribing lets a later call for the same parent start a fresh subscription.
        car.unsubscribe(parentId);
        return new ArrayList<>(items);
    }

    @Test
    public void carHostGetsTheRootAndASignInPromptWhileSignedOutAndAStrangerNothing() throws Exception {
        // The allowed caller's certificate text has its whitespace stripped and is Base64-decoded
        // into signature bytes, so this host passes the signature check.
        install(GEARHEAD, 10777, new Signature(Base64.decode(
                AllowedMediaBrowserCaller.ANDROID_AUTO.getCertificate().replaceAll("\\s", ""), Base64.DEFAULT)));
        install("android", 1000, new Signature(new byte[] {1, 2, 3})); // the platform, as on a device
        // A signature that matches no allowed caller.
        install("com.example.stranger", 10778, new Signature(new byte[] {7, 7, 7}));
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // The service is built directly, and its binder is registered so the browser's bindService
        // reaches this instance.
        AutoMusicService service = Robolectric.buildService(AutoMusicService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));

        boolean[] failed = new boolean[1];
        // The stranger is refused: the failure callback fires and the browser stays disconnected.
        MediaBrowserCompat stranger = connectAs("com.example.stranger", 10778, failed);
        assertTrue(failed[0]);
        assertFalse(stranger.isConnected());

        // A fresh array keeps the stranger's failure from leaking into this check.
        MediaBrowserCompat car = connectAs(GEARHEAD, 10777, failed = new boolean[1]);
        assertTrue(car.isConnected());
        assertEquals("BROWSER_ROOT", car.getRoot());
        // The root's extras pin the playable content-style hint to 2.
        assertEquals(2, car.getExtras().getInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"));
        final List<?>[] children = new List<?>[1];
        car.subscribe(car.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                children[0] = items;
            }
        });
        // After one idle the root's children have arrived; signed out, the list is empty.
        shadowOf(Looper.getMainLooper()).idle();
        // signed out: no children, and the session asks the car to offer the sign-in
        assertEquals(0, children[0].size());
        // The session's playback state carries the authentication error and an intent the car can
        // use to resolve it.
        PlaybackStateCompat state = new MediaControllerCompat(app, car.getSessionToken()).getPlaybackState();
        assertEquals(PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED, state.getErrorCode());
        assertNotNull(state.getExtras().getParcelable("android.media.extras.ERROR_RESOLUTION_ACTION_INTENT"));

        // signed in from the start as a Prime customer (the test's own grant): the root lists the home page's albums, and
        // a played album outside Prime starts what the code gives a customer without the album's tier, a station seeded
        // from it, whose Prime tracks play
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.grantBenefits("PRIME_MUSIC_BROWSE", "PRIME_MUSIC_CONTENT_ACCESS");
        // Only the rock album has a track, and it is not tagged PRIME, while the jazz album is.
        backend.addAlbum("rock", "B0ROCK0001", "Stone Garden", "MUSIC_SUBSCRIPTION");
        backend.addAlbum("jazz", "B0JAZZ0001", "Blue Hours", "MUSIC_SUBSCRIPTION", "PRIME");
        backend.addAlbumTrack("B0ROCK0001", "B0ROCKT001", "Granite", "The Quarry", 60);
        backend.addTrack("B0ROCKT001", 60_000);
        StartDriver.follow(LauncherActivity.class, 60_000);
        // After signing in, a new service instance is bound and the host reconnects, so the root
        // is computed signed in.
        service = Robolectric.buildService(AutoMusicService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));
        car = connectAs(GEARHEAD, 10777, failed = new boolean[1]);
        // the host lists the root's children and, under each browsable one, its children
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>(children(car, car.getRoot()));
        // Flattens one level: each browsable item is replaced by its children. The loop walks a
        // copy because items is changed inside it. A browsable grandchild stays in the list and
        // fails the isPlayable check below.
        for (MediaBrowserCompat.MediaItem item : new ArrayList<>(items)) {
            if (item.isBrowsable()) {
                items.remove(item);
                items.addAll(children(car, item.getMediaId()));
            }
        }
        // Maps title to media id; a repeated title would overwrite the earlier entry and shrink
        // the key set checked below.
        Map<String, String> ids = new HashMap<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            assertTrue(item.isPlayable());
            ids.put(String.valueOf(item.getDescription().getTitle()), item.getMediaId());
        }
        // Exactly the two home albums are expected, with no other playable item.
        assertEquals(ids.toString(), Set.of("Stone Garden", "Blue Hours"), ids.keySet());

        // the car's play-from-media-id, as the media session hands it to the playback's browse handler
        Playback.getInstance().getPlaybackConfig().getOnMediaBrowseHandler().onMediaBrowse(ids.get("Stone Garden"), null, true);
        PlaybackController playback = Playback.getInstance().getPlaybackController(ControlSource.APP_UI);
        // Polls for up to 30 seconds until the playing collection is a station key, the collection
        // type started for an album outside the customer's tier.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && (playback.getMediaCollectionInfo() == null || playback.getMediaCollectionInfo().getPrimaryType() != MediaCollectionId.Type.STATION_KEY);
                Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MediaCollectionId.Type.STATION_KEY, playback.getMediaCollectionInfo().getPrimaryType());
        // the station service answers the seed's tracks, and the car's session plays the first (the session's metadata
        // is made of the playing item's; the host's framework controller keeps none here, so the item is read)
        MediaControllerCompat session = new MediaControllerCompat(app, car.getSessionToken());
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && (session.getPlaybackState() == null || session.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING);
                Thread.sleep(100)) {
            // idleFor advances the looper clock by 100 ms, so delayed tasks run as well as queued
            // ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        assertEquals("Granite", playback.getCurrentMediaItem().getName());
        assertEquals("The Quarry", playback.getCurrentMediaItem().getArtistName());
        assertEquals("Stone Garden", playback.getCurrentMediaItem().getAlbumName());

        // in-app car mode from its link: the first-time disclaimer, and once it is dismissed the presets screen
        Activity carMode = StartDriver.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://music.amazon.com/car-mode/presets"))
                .setClass(app, DeeplinkHandlerActivity.class), 30_000);
        // shown reads the fragment in the music screen container.
        assertTrue(shown(carMode) instanceof CarModeDisclaimerFragment);
        carMode.findViewById(R.id.presets_ingress_dismiss_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent presets = shadowOf(carMode).getNextStartedActivity();
        // The presets screen may be started from the car mode activity or from the application, so
        // both are checked.
        carMode = StartDriver.follow(presets != null ? presets : shadowOf(app).getNextStartedActivity(), 30_000);
        // Passing the fragment as the message shows which fragment was there if the check fails.
        assertTrue(String.valueOf(shown(carMode)), shown(carMode) instanceof CarModeBrushFragment);
    }

    /** The in-car browser's home page reports its load time as the media browser's home, not the app's home. */
    @Test
    @Config(application = Application.class)
    public void theMediaBrowserHomeReportsItsLatencyUnderItsOwnCode() {
        LatencyEvents subscriber = new LatencyEvents();
        EventBus.getDefault().register(subscriber);
        // Sets the latency sampling rate to 100 before the page is tracked.
        LatencyTracker.INSTANCE.setPageLatencySamplingRate(100);
        // The rendering leg and then the load-complete leg are tracked for the media browser home
        // URI; the event is posted once load completes.
        BrushLatencyReportingUtil.INSTANCE.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_HOME.getURI(), LatencyTrackingLeg.RENDERING);
        BrushLatencyReportingUtil.INSTANCE.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_HOME.getURI(), LatencyTrackingLeg.LOAD_COMPLETE);
        // Unregistering before the assertion keeps events posted later from reaching the
        // subscriber.
        EventBus.getDefault().unregister(subscriber);
        assertEquals("pageLoadMediaBrowserHome", subscriber.events.get(0).getEventAttributes().get("latencyCode"));
    }

    public static class LatencyEvents {
        final List<LatencyInfoEvent> events = new ArrayList<>();
        @Subscribe public void onEvent(LatencyInfoEvent event) { events.add(event); }
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.music_screen_container);
    }
}
