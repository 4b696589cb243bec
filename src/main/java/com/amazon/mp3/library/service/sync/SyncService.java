/*
 * Runs cloud library syncs as a started service. Each start request either launches a SyncJob
 * through the inherited job queue or, while a job is in flight, is queued or dropped depending on
 * bit 0x10 of its flags. Process-wide state is kept in statics, mostly behind static synchronized
 * accessors: the block flag, the change counter, the running flag, the last sync time and the
 * freshness window. Checkpoints and times are persisted in a multi-process preferences file.
 * startSync and startTimeCheckedSync only fire requests, whereas waitForSync blocks a worker
 * thread on a broadcast matched by a random code. onJobFinished then starts the next queued
 * request or stops the service.
 */
package com.amazon.mp3.library.service.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager;
import com.amazon.mp3.library.provider.ExternalProvider;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobSessionService;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.mp3.widget.WidgetMetrics;
import com.amazon.mp4.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncService  extends JobSessionService {
    private static final String TAG = SyncService.class.getSimpleName();

    /**
     * Source of the per-call codes that waitForSync uses to match broadcasts to its own request.
     */
    private static final Random RANDOM  = new Random();

    private static boolean sDbMigrationSyncNeeded;
    private static boolean sPreWidevineDBUpdateNeeded = false;
    private static boolean sMatchHashesSyncNeeded;
    private static boolean sSyncNotificationVisible;
    /**
     * Volatile so isRunning can read it without the lock. It is set true in onStart and false in
     * onDestroy.
     */
    private static volatile boolean sRunning;
    /**
     * Set after each tracked job from its final result, and cleared when onStart cannot add a job.
     */
    private static volatile boolean sLastSyncFailedWithNetworkError;
    /**
     * Zero means no sync has been stamped, so the next startTimeCheckedSync call proceeds.
     */
    private static volatile long sLastSyncTime = 0;
    /**
     * 30*60*1000 = 1,800,000 ms, which is 30 minutes. onCreate replaces it from configuration.
     */
    private static int sFreshnessExpiry = 30 * 60 * 1000;

    private static final int RECURRING_SYNC_REQUEST_ID = UniqueCodeUtil.nextUniqueCode();

    /** A flag to control if syncing with the cloud should be allowed */
    private static boolean sBlockSyncing = false;

    /** A count of the number of changes made */
    private static int sChangesMade = 0;

    /**
     * -1 means no sync job is in flight. onJobFinished compares against it to ignore other jobs.
     */
    private long mJobId = -1;
    /**
     * Holds requests flagged 0x10 that arrived while a job was running. It is created in onCreate.
     */
    private Queue<Intent> mPendingCommands;
    /**
     * Passed to stopSelf(int) so the service stops only if no newer start request has arrived
     * since.
     */
    private int mLastStartId = 0;

    /**
     * Shows a short toast naming the event from the type extra: 1 started, 2 retrying, 3 failed, 4
     * progress, 5 finished. Any other value, including a missing extra read as 0, shows "unknown".
     */
    private final BroadcastReceiver mSyncEventReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        final int eventType;
        eventType = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 0);
        String eventTypeStr = "unknown";
        switch(eventType) {
          case 1:
            eventTypeStr = "started";
            break;

          case 2:
            eventTypeStr = "retrying";
            break;

          case 3:
            eventTypeStr = "failed";
            break;

          case 4:
            eventTypeStr = "progress";
            break;

          case 5:
            eventTypeStr = "finished";
            break;
        }
        BauhausToastUtils.showDefaultToast(SyncService.this, "SyncEvent: " + eventTypeStr, Toast.LENGTH_SHORT);
      }
    };

    /**
     * onCreate, onStart and onJobFinished all check this flag. A job that is already running
     * continues, but when it finishes the service stops instead of starting queued requests.
     */
    public static synchronized void blockSyncing() {
        sBlockSyncing = true;
    }

    /**
     * The counter is cleared when onStart launches a fresh job and is consumed in onJobFinished.
     */
    public static synchronized void changesMade() {
        sChangesMade += 1;
    }

    public static synchronized boolean changesWereMade() {
        return sChangesMade > 0;
    }

    public static synchronized void clearChanges() {
        sChangesMade = 0;
    }

    /**
     * Clears the cache when the user has no subscription or when isNightwingOnly returns true.
     */
    private static void clearTracksLikeStatesCacheForFreeTierAndNonSubscribers(Context context) {
        if (!UserSubscriptionUtil.getUserSubscription().hasSubscription() || UserSubscriptionUtil.isNightwingOnly()) {
            Log.info(TAG, "Clear track like states cache for Free Tier users or non subscribers");
            LikesStateCacheManager.Companion.getInstance(context).clear();
        }
    }

    /**
     * Returns "perform_sync" when no value has been stored.
     */
    public static synchronized String getContentCatalogStatusSync(Context context) {
        return getSharedPreference(context).getString(
                context.getString(R.string.setting_key_content_catalog_status_sync),
                "perform_sync");
    }

    public static synchronized String getExplicitFullTrackSync(Context context) {
        return getSharedPreference(context).getString(
                context.getString(R.string.setting_key_explicit_full_track_sync), null);
    }

    /**
     * Returns 0 when the value was never set or after resetLastCloudSyncTime has removed the key.
     */
    public static synchronized long getLastCloudSyncTime(Context context) {
        return getSharedPreference(context).getLong(context.getResources()
                .getString(R.string.setting_key_sync_last_cloud_sync_operation_time), 0L);
    }

    public static synchronized long getLastSyncTime() {
        return sLastSyncTime;
    }

    /**
     * MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it.
     */
    private static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences("com.amazon.mp3_SyncService",
                Context.MODE_MULTI_PROCESS);
    }

    public static synchronized String getSonicRushFullTrackSync(Context context) {
        return getSharedPreference(context).getString(
                context.getString(R.string.setting_key_sonic_rush_full_track_sync), null);
    }

    public static synchronized String getSyncLastCheckpoint(Context context) {
        return getSharedPreference(context).getString(
                context.getString(R.string.setting_key_sync_last_sync_checkpoint), null);
    }

    public static boolean isDbMigrationSyncNeeded() {
        return sDbMigrationSyncNeeded;
    }

    public static boolean isPreWidevineDBUpdateNeeded() {
        return sPreWidevineDBUpdateNeeded;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * When the capability is enabled, records a sync-cycle metric and then starts the playlist
     * fetch.
     */
    private static void refreshOnDemandPlaylists() {
        if (AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled()) {
            GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_CLIENT_SYNC_CYCLE);
            GetOnDemandPlaylistsService.Companion.get().fetchAndCacheOnDemandPlaylists();
        }
    }

    public static void resetLastCloudSyncTime(Context context) {
        SharedPreferences.Editor edit = getSharedPreference(context).edit();
        edit.remove(context.getResources().getString(R.string.setting_key_sync_last_cloud_sync_operation_time));
        edit.apply();
    }

    /**
     * With the time at 0, the current time minus 0 exceeds the window, so the next time-checked
     * sync runs immediately.
     */
    public static void resetLastSyncTime() {
        sLastSyncTime = 0;
    }

    public static void resetSyncLastCheckpoint(Context context) {
        SharedPreferences.Editor edit = getSharedPreference(context).edit();
        edit.remove(context.getResources().getString(R.string.setting_key_sync_last_sync_checkpoint));
        edit.apply();
    }

    public static synchronized void setContentCatalogStatusSync(Context context, String status) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(context.getString(R.string.setting_key_content_catalog_status_sync), status);
        editor.apply();
    }

    public static synchronized void setDbMigrationSyncNeeded(final boolean syncRequired) {
        sDbMigrationSyncNeeded = syncRequired;
    }

    public static synchronized void setExplicitFullTrackSync(Context context, String explicitFullTrackSync) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(context.getString(R.string.setting_key_explicit_full_track_sync),
                explicitFullTrackSync);
        editor.apply();
    }

    private static synchronized void setFreshnessExpiry(final int expiryMillis) {
        sFreshnessExpiry = expiryMillis;
    }

    public static synchronized void setLastCloudSyncTime(Context context, long currentTimeMillis) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putLong(context.getResources().getString(R.string.setting_key_sync_last_cloud_sync_operation_time), currentTimeMillis);
        editor.apply();
    }

    private static synchronized void setLastSyncFailedWithNetworkError(final boolean lastSyncFailedWithNetworkError) {
        sLastSyncFailedWithNetworkError = lastSyncFailedWithNetworkError;
    }

    private static synchronized void setLastSyncTime(long lastSyncTime) {
        sLastSyncTime = lastSyncTime;
    }

    public static synchronized void setMatchHashesSyncNeeded(final boolean syncRequired) {
        sMatchHashesSyncNeeded = syncRequired;
    }

    public static synchronized void setPreWidevineDBUpdateNeeded(final boolean isPreWidevineAssetExpiration) {
        sPreWidevineDBUpdateNeeded = isPreWidevineAssetExpiration;
    }

    private static synchronized void setRunning(final boolean isRunning) {
        sRunning = isRunning;
    }

    public static synchronized void setSonicRushFullTrackSync(Context context, String sonicRushFullTrackSync) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(context.getString(R.string.setting_key_sonic_rush_full_track_sync),
                sonicRushFullTrackSync);
        editor.apply();
    }

    public static synchronized void setSyncLastCheckpoint(Context context, String lastCheckpoint) {
        SharedPreferences.Editor edit = getSharedPreference(context).edit();
        edit.putString(context.getResources().getString(R.string.setting_key_sync_last_sync_checkpoint),
                lastCheckpoint);
        edit.apply();
    }

    public static synchronized void setSyncNotificationVisible(final boolean isVisible) {
        sSyncNotificationVisible = isVisible;
    }

    /**
     * Returns without waiting. The playlist refresh and the likes cache clear run on the caller's
     * thread even when syncing is blocked, because the block is checked only inside the service.
     */
    public static void startSync(final Context context, final int flags) {
        final Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS", flags);
        ServiceUtil.startService(context, intent);

        refreshOnDemandPlaylists();
        clearTracksLikeStatesCacheForFreeTierAndNonSubscribers(context);
    }

    /**
     * The only check made is the block flag. It returns false when blocked so the caller can stop
     * the service.
     */
    private boolean startSyncJobIfUserAuthenticated(final Intent intent) {
      boolean didStartSync = false;
      if (!syncBlocked()) {
          mJobId = addJob(new SyncJob(intent));
          didStartSync = true;
      }

      return didStartSync;
    }

    /**
     * With the default 30-minute window, a call 10 minutes after the last stamp does nothing,
     * while a call 31 minutes after it stamps the new time and schedules a sync. Stamping before
     * the delayed post also makes repeat calls during the 2-second delay do nothing.
     */
    public static void startTimeCheckedSync(final Context context) {
        if (System.currentTimeMillis() - getLastSyncTime() > sFreshnessExpiry) {
            setLastSyncTime(System.currentTimeMillis());
            // Start a sync with the default check flags after a short delay
            AmazonApplication.getDefaultHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String prefKey =
                            context.getString(R.string.setting_key_sync_last_deletion_check_time);
                    final long lastDeletionTime = SettingsUtil.getPrefs(context).getLong(prefKey, -1L);
                    final long delta = System.currentTimeMillis() - lastDeletionTime;
                    final boolean isDeletionCheckDue = (delta >= 86400000L);
                    // 14003 has bit 0x10 set, so if a job is already running, onStart queues this
                    // request instead of dropping it.
                    SyncService.startSync(context, 14003);
                }
            }, 2000);
        }
    }

    public static synchronized boolean syncBlocked() {
        return sBlockSyncing;
    }

    public static synchronized void unblockSyncing() {
        sBlockSyncing = false;
    }

    /**
     * Logs and swallows both exceptions so that the finally block in waitForSync never throws
     * during cleanup.
     */
    private static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (final IllegalArgumentException ex) {
            Log.debug(TAG, "IllegalArgumentException thrown when unregistering receiver: " + receiver.getClass().toString());
        } catch (final IllegalStateException e) {
            Log.debug(TAG, "IllegalStateException thrown when unregistering receiver: " + receiver.getClass().toString());
        }
    }

    /**
     * Uses a default timeout of 300 seconds.
     */
    public static boolean waitForSync(final Context context, final int flags) {
      return waitForSync(context, flags, 300);
    }

    /**
     * Blocks until the service broadcasts failed (3) or finished (5) carrying this call's code.
     * Returns true only if such an event arrives within the timeout, so a failed sync also returns
     * true. It returns false on timeout or interrupt.
     */
    public static boolean waitForSync(final Context context,
                                      final int flags,
                                      final long timeoutInSeconds) {
        final String code;
        final CountDownLatch latch;
        final BroadcastReceiver receiver;
        Intent intent;
        boolean didSync = false;

        // latch.await would block the main thread, so calling from it is refused outright.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("waitForSync may not be called from the UI thread!");
        }

        latch = new CountDownLatch(1);
        // The random code ties broadcasts to this call, so concurrent waiters ignore each other's
        // events.
        code = String.valueOf(RANDOM.nextLong());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context ctx, final Intent intent2) {
                final String broadcastCode =
                        intent2.getStringExtra("com.amazon.mp3.library.service.sync.EXTRA_BROADCAST_CODE");
                if (!code.equals(broadcastCode)) {
                    Log.debug(TAG, "The codes are different, returning. Code: " + code
                            + ", broadcastCode: " + broadcastCode);
                    return;
                }
                // A missing event type defaults to 5 and counts as finished.
                final int eventType = intent2.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", 5);
                switch (eventType) {
                    case 3:
                        Log.debug(TAG, "Sync has failed.");
                        latch.countDown();
                        break;

                    case 5:
                        Log.debug(TAG, "Sync is finished.");
                        latch.countDown();
                        break;

                    default:
                        Log.debug(TAG, "Sync result is unknown: " + eventType);
                        break;
                }
            }
        };
        try {
            // The receiver is registered before the service is started so that a quickly sent
            // event is not missed.
            context.registerReceiver(receiver,
                    new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT"));
            intent = new Intent(context, SyncService.class);
            // Bit 0x10 makes onStart queue this request if a job is already running, so the caller
            // gets a sync of its own rather than being dropped.
            intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS", flags | 0x10);
            intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_BROADCAST_CODE", code);
            ServiceUtil.startService(context, intent);
            didSync = latch.await(timeoutInSeconds, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            Log.verbose(TAG, "waitForPlaylistSync: interrupted");
        } finally {
            // Runs on success, timeout and interrupt alike, so the receiver never outlives the
            // call.
            unregisterReceiver(context, receiver);
        }

        return didSync;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stops before mPendingCommands is created or the started broadcast is sent.
        if (syncBlocked()) {
            stopSelf();
            return;
        }
        sendBroadcast(new Intent("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STARTED"));
        mPendingCommands = new LinkedList<Intent>();
        synchronized (SyncService.class) {
            // Reads the freshness window from configuration, defaulting to 30 minutes.
            setFreshnessExpiry(AmazonApplication.getConfiguration(getApplicationContext())
                    .getInteger("market_metadata_sync_expiry", 30*60*1000));
        }
        Log.verbose(TAG, "SyncService created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared here so that isRunning reports false once the service is gone.
        setRunning(false);

        sendBroadcast(new Intent("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED"));

        Log.verbose(TAG, "SyncService destroyed");
    }

    @Override
    protected void onJobFinished(final long id,
                                 final Job job,
                                 final int resultCode,
                                 final Bundle data) {
        // Finished jobs other than the tracked sync job are ignored.
        if (id == mJobId) {
            mJobId = -1;
            final WidgetMetrics widgetMetrics = new WidgetMetrics(this);
            if (PlayerWidgetController.isSupported()) {
                widgetMetrics.checkIfShouldSendFlexEvent(WidgetMetrics.WidgetMetricsType.SUPPORTED, true);
                PlayerWidgetController.getInstance().updateWidget();
            } else {
                widgetMetrics.checkIfShouldSendFlexEvent(WidgetMetrics.WidgetMetricsType.SUPPORTED, false);
                widgetMetrics.checkIfShouldSendFlexEvent(WidgetMetrics.WidgetMetricsType.ENABLED, false);
            }
            int finalResult = ((SyncJob) job).getFinalResult();
            // Any non-zero result clears the last sync time, so the next time-checked sync is not
            // throttled by the freshness window.
            if (finalResult != 0) {
              resetLastSyncTime();
            }

            // A final result of 2 is recorded as a network-error failure. Every other result
            // clears the flag.
            setLastSyncFailedWithNetworkError(finalResult == 2);

            // Only the head request is started per finished job; the rest wait for later finishes.
            // The head is removed even when it could not be started.
            if (!syncBlocked() && !mPendingCommands.isEmpty()) {
              if (!startSyncJobIfUserAuthenticated(mPendingCommands.peek())) {
                  stopSelf(mLastStartId);
              }
              mPendingCommands.remove();
            } else {
              // A bulk update is fired once per finished run, and only when changes were counted
              // and the external provider is enabled. The counter is then reset.
              if (changesWereMade() && AmazonApplication.getCapabilities().isExternalProviderEnabled()) {
                  ExternalProvider.fireBulkUpdate(this);
                  clearChanges();
              }
              stopSelf(mLastStartId);
            }
        }
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        mLastStartId = startId;
        if (syncBlocked()) {
            stopSelf();
            return;
        }
        setRunning(true);
        // No job is in flight, so the change counter is reset and a new SyncJob starts for this
        // request.
        if (mJobId == -1) {
            clearChanges();
            SyncJob job = new SyncJob(intent);
            mJobId = addJob(job);
        } else if (null != intent) {
            // The default 13987 lacks bit 0x10, so a request with no flags extra is dropped while
            // a job runs.
            final int flags = intent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS",
                    13987);
            if ((flags & 0x10) != 0) {
                mPendingCommands.add(intent);
            }
        }
        // addJob left the id at -1, so nothing will run. The network-error flag is cleared and the
        // service stops.
        if (mJobId == -1) {
            // no job could be added, so stop the service
            setLastSyncFailedWithNetworkError(false);
            stopSelf(mLastStartId);
        }
    }
}
