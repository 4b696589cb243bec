package com.amazon.mp3.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.account.activity.AccountDeregistrationDialogActivity;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.IntentProxyActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.library.service.sync.LoginAccountsChangedReceiver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.watch.TetheredMessageService;
import com.amazon.mp3.watch.WatchSessionService;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.data.database.PlaylistDao;
import com.amazon.music.curate.model.Playlist;
import com.amazon.music.curate.model.PlaylistTrack;
import com.amazon.music.curate.model.Track;
import com.amazon.music.curate.provider.PlaylistIntents;
import com.amazon.music.curate.skyfire.AccountChangedReceiver;
import com.amazon.music.push.activity.NotificationOpenHandlerActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries the manifest gives the system, from a signed-in start: a tapped push link
 * reaches DeeplinkHandlerActivity, SHOW_SETTINGS opens settings, ExternalProvider answers its recents, a playlist
 * edit runs PlaylistIntentReceiverService, signing out delivers the account manager's broadcast to both account
 * receivers, and a reply to the watch gets past the Play services check. One method, since the app's singletons
 * start once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    @Test
    public void theSystemReachesTheAppsEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        StartDriver.connect();
        LocalMusicBackend.start();
        StartDriver.follow(LauncherActivity.class, 60_000);

        // a push link without scheme, as NotificationOpenHandlerActivity opens it, stays in the app
        Intent push = new Intent(app, NotificationOpenHandlerActivity.class).putExtra("deeplink", "music.amazon.com/albums/B0ALBUM");
        Activity opener = Robolectric.buildActivity(NotificationOpenHandlerActivity.class, push).setup().get();
        Intent link = Shadows.shadowOf(opener).getNextStartedActivity();
        assertEquals(DeeplinkHandlerActivity.class.getName(), resolve(pm, link));

        // another app's SHOW_SETTINGS goes through the intent proxy to settings
        Intent settings = new Intent("com.amazon.mp3.action.SHOW_SETTINGS");
        assertEquals(IntentProxyActivity.class.getName(), resolve(pm, settings));
        Activity proxy = Robolectric.buildActivity(IntentProxyActivity.class, settings.setClass(app, IntentProxyActivity.class)).setup().get();
        Intent opened = Shadows.shadowOf(proxy).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(SettingsActivity.class, opened).setup().get().getListView());

        try (Cursor recent = app.getContentResolver().query(Uri.parse("content://com.amazon.mp3.content/recent"), null, null, null, null)) {
            assertNotNull(recent);
        }
        // its playlist list answers too, without reading a key segment the uri does not have
        try (Cursor playlists = app.getContentResolver().query(Uri.parse("content://com.amazon.mp3.content/library/cirrus/playlists"), null, null, null, null)) {
            assertNotNull(playlists);
        }

        // a playlist edit enqueues its work for the declared job service, which only the job scheduler may bind
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        PlaylistIntentReceiverService.processUpdatePlaylist(app, "pl-1");
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(PlaylistIntentReceiverService.class.getName(), job.getService().getClassName());
        assertEquals("android.permission.BIND_JOB_SERVICE", pm.getServiceInfo(job.getService(), 0).permission);
        // the scheduler's part: the service handles the work on a worker thread; the edited playlist leaves the
        // curate cache and the refresh goes on to the app
        List<Intent> refreshed = Collections.synchronizedList(new ArrayList<>());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { refreshed.add(intent); }
        }, new IntentFilter(PlaylistIntents.Companion.getACTION_REFRESH_PLAYLIST()));
        PlaylistIntentReceiverService playlists = Robolectric.buildService(PlaylistIntentReceiverService.class).create().get();
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        PlaylistDao cached = AppDatabase.Companion.getDatabase(app).playlistDao();
        Playlist[] left = new Playlist[1];
        Thread worker = new Thread(() -> {
            try {
                cached.putPlaylists(Collections.singletonList(new Playlist("pl-1", "Mine", "", "", 0, 0, "1",
                        Long.MAX_VALUE, false, false, false, false, false, false, false, true, true, true)));
                work.invoke(playlists, new Intent(PlaylistIntents.Companion.getACTION_REFRESH_PLAYLIST())
                        .putExtra(PlaylistIntents.Companion.getEXTRA_PLAYLIST_ID(), "pl-1"));
                for (int i = 0; i < 200 && refreshed.isEmpty(); i++) {
                    Thread.sleep(50);
                }
                left[0] = cached.getPlaylist("pl-1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        waitFor(() -> !worker.isAlive() && !refreshed.isEmpty());
        assertEquals("pl-1", refreshed.get(0).getStringExtra(PlaylistIntents.Companion.getEXTRA_PLAYLIST_ID()));
        assertNull(left[0]);
        // a track removal whose server call fails (no playlist service here) retries with the same entry: the
        // cached playlist loses that one track, not the next one too
        int[] songs = new int[1];
        Thread removal = new Thread(() -> {
            try {
                cached.putPlaylists(Collections.singletonList(new Playlist("pl-2", "Two", "", "", 2, 0, "1",
                        Long.MAX_VALUE, false, false, false, false, false, false, false, true, true, true)));
                AppDatabase.Companion.getDatabase(app).trackDao().putTracks(java.util.Arrays.asList(
                        new Track("B0T1", "One", "", "", Collections.emptyList(), "", "", "", false, 1, "US", "e1"),
                        new Track("B0T2", "Two", "", "", Collections.emptyList(), "", "", "", false, 1, "US", "e2")));
                AppDatabase.Companion.getDatabase(app).playlistTrackDao().putPlaylistTracks(java.util.Arrays.asList(
                        new PlaylistTrack("pl-2", "B0T1", 0), new PlaylistTrack("pl-2", "B0T2", 1)));
                work.invoke(playlists, new Intent(PlaylistIntents.Companion.getACTION_REMOVE_TRACK_FROM_PLAYLIST())
                        .putExtra(PlaylistIntents.Companion.getEXTRA_PLAYLIST_ID(), "pl-2")
                        .putExtra(PlaylistIntents.Companion.getEXTRA_TRACK_ID(), "B0T1").putExtra(PlaylistIntents.Companion.getEXTRA_INDEX(), 0));
                songs[0] = cached.getPlaylist("pl-2").getNumSongs();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        removal.start();
        waitFor(() -> !removal.isAlive());
        assertEquals(1, songs[0]);

        // signing out: the account manager's broadcast reaches both account receivers
        String account = new com.amazon.identity.auth.device.api.MAPAccountManager(app).getAccount();
        Robolectric.buildActivity(AccountDeregistrationDialogActivity.class).setup();
        Intent removed = waitForBroadcast(app, "com.amazon.dcp.sso.action.account.removed");
        assertEquals(account, removed.getStringExtra("com.amazon.dcp.sso.extra.account.directed_id"));
        List<String> receivers = new ArrayList<>();
        for (BroadcastReceiver receiver : Shadows.shadowOf(app).getReceiversForIntent(removed)) {
            receivers.add(receiver.getClass().getName());
        }
        assertTrue(receivers.toString(), receivers.contains(LoginAccountsChangedReceiver.class.getName()));
        assertTrue(receivers.toString(), receivers.contains(AccountChangedReceiver.class.getName()));
        waitFor(() -> AccountCredentialUtil.get(app).isSignedOut());

        // signed out, the watch's request is answered with an error through Play services' message client
        Robolectric.buildService(TetheredMessageService.class).create().get().onMessageReceived(new MessageEvent() {
            @Override public int getRequestId() { return 3; }
            @Override public String getPath() { return "/wearos"; }
            @Override public byte[] getData() { return "{\"methods\":[]}".getBytes(); }
            @Override public String getSourceNodeId() { return "watch-node"; }
        });
        Intent watch;
        do {
            watch = Shadows.shadowOf(app).getNextStartedService();
        } while (watch != null && !WatchSessionService.class.getName().equals(watch.getComponent().getClassName()));
        assertNotNull(watch);
        Robolectric.buildService(WatchSessionService.class, watch).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // the check that each Play services client makes passes the manifest (it throws without the version meta-data);
        // this device has no usable Play services app, so it answers with an error status
        assertNotEquals(ConnectionResult.SUCCESS, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app));
    }

    private static String resolve(PackageManager pm, Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    private static Intent waitForBroadcast(Application app, String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
