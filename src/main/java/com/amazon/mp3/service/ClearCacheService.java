/*
 * Clears a caller-chosen set of cached app data, picked by bit flags, either synchronously through
 * clearCacheOnCurrentThread or as a queued job inside a job session service. Callers use
 * startClearCache, which marks the clear as running and starts the service with the flags in an
 * intent extra. onStart blocks syncing, waits for any running sync to broadcast that it stopped,
 * then queues a ClearCacheJob whose run calls clearCacheOnCurrentThread. That method's finally
 * block broadcasts completion, unblocks syncing and resets the running flag. onJobFinished then
 * either queues one more job for a newer start request or stops the service.
 */
package com.amazon.mp3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.automaticimport.AutomaticImportManager;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.provider.source.nowplaying.RecentItemsManager;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.library.service.sync.PlaylistSyncOperation;
import com.amazon.mp3.library.service.sync.SyncOperation;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.service.streaming.StreamCache;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobSessionService;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp4.R;
import com.amazon.music.curate.skyfire.local.SyncScheduler;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.HarleyPlayer;

/**
 * A service that clears various cached data.  The data to clear can be specified using
 * the flags that are defined below. 
 */
public class ClearCacheService extends JobSessionService
{
    private static final String TAG = ClearCacheService.class.getSimpleName();
    /**
     * A set of flags that are used to specify what data should be cleared.
     */
    public static final int FLAG_CLEAR_STREAMING_CACHE = 0x01;
    /**
     * Each flag is a distinct bit, so callers combine them with bitwise OR and each clearing step
     * tests its own bit with a mask; 0x10000 has no named constant and is used on its own as a
     * special request.
     */
    public static final int FLAG_CLEAR_STORE_IMAGE_CACHE = 0x02;
    public static final int FLAG_CLEAR_IMAGE_CACHE = 0x04;
    public static final int FLAG_CLEAR_CIRRUS_DATABASE = 0x08;
    public static final int FLAG_CLEAR_REMOTE_CONFIG = 0x40;
    public static final int FLAG_CLEAR_PREFERENCES = 0x80;
    public static final int FLAG_CLEAR_NOW_PLAYING = 0x100;
    public static final int FLAG_UPGRADE_CIRRUS_DATABASE = 0x1000;
    public static final int FLAG_CLEAR_AUTOMATIC_IMPORT_SETTING = 0x2000;
    public static final int FLAG_CLEAR_CIRRUS_DATABASE_ACCESS = 0x800;
    public static final int FLAG_CLEAR_CIRRUS_PLAYLIST_SYNC = 0x4000;
    public static final int FLAG_CLEAR_PRIME_CONTENT = 0x8000;
    public static final int FLAG_CLEAR_CATEGORY_TILES = 0x400;
    public static final int FLAG_CLEAR_TRACK_LIKE_STATE_CACHE = 0x20000;
    /**
     * Sets every bit except FLAG_CLEAR_CIRRUS_DATABASE (0x08), FLAG_CLEAR_NOW_PLAYING (0x100),
     * FLAG_CLEAR_CIRRUS_DATABASE_ACCESS (0x800), FLAG_CLEAR_AUTOMATIC_IMPORT_SETTING (0x2000),
     * FLAG_CLEAR_PRIME_CONTENT (0x8000) and 0x10000; for example the low byte 0xF7 is 0xFF without
     * 0x08, and 0x56 lacks 0x100 and 0x800. Because it never equals 0x10000, a default clear takes
     * the CTA branch.
     */
    public static final int FLAG_CLEAR_DEFAULTS = 0xFFFE56F7;

    /**
     * Id returned by addJob for the queued clear job, or -1 when none has been added; onStart only
     * queues a job while it is -1, and onJobFinished ignores finished jobs with any other id.
     */
    long mJobId = -1;
    /**
     * Flags of the most recent start request; each onStart overwrites them, so a follow-up job
     * clears only the latest request's flags, not a union of the requests that arrived meanwhile.
     */
    private int mFlags;
    /**
     * Start id of the most recent onStart call; it is compared with mJobStartId to spot requests
     * that arrived after the job was queued, and passed to stopSelf.
     */
    private int mLastStartId;
    /**
     * Start id of the latest request whose flags the queued job carries.
     */
    private int mJobStartId;
    /**
     * Process-wide flag read through isRunning; set true by startClearCache, onCreate and
     * clearCacheOnCurrentThread, and set false only in that method's finally block.
     */
    private static boolean sRunning;

    /**
     * Clears specified cache contents on the current thread.  This call blocks until
     * the cache is cleared.  This is a static method and can be called without creating
     * an instance of this class.
     *
     * @param   flags a set of flags that specifies what data should be cleared
     */
    public static void clearCacheOnCurrentThread (Context context, int flags)
    {
        try {
            Profiler.begin("Clearing cache on current thread");
            setRunning(true);
            // Sent before anything is cleared, so receivers of this action can close the
            // now-playing screen while its data is being removed.
            context.sendBroadcast(new Intent("com.amazon.mp3.library.activity.nowplaying.clear_and_finish"));
            // Preference edits from several branches are collected in this one editor and written
            // by apply at the end of the try block; if an earlier step throws, apply is skipped
            // and those edits are not written.
            SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();

            if ((flags & FLAG_UPGRADE_CIRRUS_DATABASE) != 0) {
                Log.info(TAG, "Clearing deluxe content cache");
                DeluxeContentUtil.clearDiskCache();
            }

            if ((flags & FLAG_CLEAR_STORE_IMAGE_CACHE) != 0) {
                Log.info(TAG, "Clearing store image cache");
                ImageCache.clearDiskCache();
            }

            if ((flags & FLAG_CLEAR_IMAGE_CACHE) != 0) {
                Log.info(TAG, "Clearing image cache");
                CacheManager cache = CacheManager.getInstance();
                // The image cache manager is paused before its state is reset and its disk files
                // removed; the matching unpause sits in the outer finally block and runs whatever
                // flags were passed.
                cache.pause();
                cache.reset();
                cache.clearAllFromDiskCache();
            }

            if ((flags & FLAG_CLEAR_CATEGORY_TILES) != 0) {
                Log.info(TAG, "Clearing web cache");
                // The web view cache is cleared on the default handler's thread, ahead of its
                // queued messages; this runs asynchronously, so it may still be pending when this
                // method returns and the cleared broadcast goes out.
                AmazonApplication.getDefaultHandler().postAtFrontOfQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // No web view is obtained here unless an instance has already been
                        // created.
                        if (StoreWebView.instanceCreated()) {
                            StoreWebView.getInstance(context).clearCache(true);
                        }
                    }
                });
            }

            if ((flags & FLAG_CLEAR_CIRRUS_DATABASE) != 0) {
                Log.info(TAG, "Clearing cirrus database");
                try {
                    // Sync timestamps are set to -1 so the next sync finds no earlier sync time;
                    // like every other edit, they only take effect when editor.apply runs.
                    editor.putLong (getKey(context, R.string.setting_key_similarities_last_sync_time), -1);
                    editor.putLong (getKey(context, R.string.setting_key_sync_last_updated_time), -1);
                    editor.putLong(getKey(context, R.string.setting_key_sync_last_local_updated_time), -1);
                    editor.putLong(getKey(context, R.string.setting_key_sync_last_deletion_check_time), -1);

                    // The second argument is true only when FLAG_CLEAR_CIRRUS_DATABASE_ACCESS is
                    // also set, so that flag has effect only together with
                    // FLAG_CLEAR_CIRRUS_DATABASE.
                    CirrusDatabase.reset(context, (flags & FLAG_CLEAR_CIRRUS_DATABASE_ACCESS) != 0);

                    // Both CirrusMediaSource notification URIs are notified, so content observers
                    // registered on either one reload from the reset database.
                    context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
                    context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);

                } finally {
                    // In finally, so the sync checkpoint and the last cloud and local sync times
                    // are reset even when the database reset throws.
                    SyncService.resetSyncLastCheckpoint(context);
                    SyncService.resetLastCloudSyncTime(context);
                    SyncService.resetLastSyncTime();
                }
            }


            if ((flags & FLAG_CLEAR_STREAMING_CACHE) != 0) {
                Log.info(TAG, "Clearing streaming cache");
                StreamCache.getInstance(context).clearAll();
                // Besides the stream cache, the local player for the current request identity
                // token is cleared too, but only when it is a HarleyPlayer; other player types
                // keep their cache.
                Player localPlayer = Playback.getInstance().getPlaybackConfig().getLocalPlayer(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
                if (localPlayer instanceof HarleyPlayer) {
                    ((HarleyPlayer) localPlayer).clearCache();
                }
            }

            if ((flags & FLAG_CLEAR_REMOTE_CONFIG) != 0) {
                Log.info (TAG, "Clearing remote configurations");
                AmazonApplication.getConfiguration(context).reloadRemoteEndpoint();
            }
            if ((flags & FLAG_CLEAR_PREFERENCES) != 0) {
                Log.info(TAG, "Clearing download preferences");
                editor.putBoolean(getKey(context, R.string.setting_key_cirrus_download_pref), false);
                editor.putBoolean(getKey(context, R.string.setting_key_suppress_post_purchase_dialog), false);
            }

            if ((flags & FLAG_CLEAR_NOW_PLAYING) != 0) {
                Log.info(TAG, "Clearing now playing data");
                MusicTrack currentTrack = NowPlayingManager.getInstance().getCurrentTrack();
                // Playback is finished only when the current track's source is "cirrus"; the
                // recent items and recently played lists are cleared either way.
                if (currentTrack != null && "cirrus".equals(currentTrack.getSource())) {
                    NowPlayingUtil.clearAndFinishNowPlaying(context, PlayStateMutationReason.CLEAR_CACHE);
                }

                RecentItemsManager.getInstance(context).clearRecentItems();
                RecentlyPlayedManager.getInstance(context).clearAll();
            }

            if ((flags & FLAG_CLEAR_CIRRUS_PLAYLIST_SYNC) != 0) {
                // Marks the playlist version to clear before the checkpoint is removed and a
                // playlist sync runs synchronously on this thread.
                PlaylistSyncHelper.setPlaylistVersionToClear(context);
                clearPlaylistSyncCheckpointAndUpdate(context);
            }

            if ((flags & FLAG_CLEAR_PRIME_CONTENT) != 0) {
                Log.info(TAG, "Removing all PRIME content");
                PrimeContentUtil.removeAllPrimeContent(false);
            }

            if ((flags & FLAG_CLEAR_AUTOMATIC_IMPORT_SETTING) != 0) {
                Log.info(TAG, "Resetting Automatic Import Setting to default value: ENABLED");
                AutomaticImportManager automaticImportManager = new AutomaticImportManager(context);
                automaticImportManager.setAutomaticImportPersistedState(true);
            }

            // Special request that only resets playmode eligibility
            if (flags == 0x10000) {
                // This branch runs only when flags equals 0x10000 exactly; with any other bit set,
                // or with flags of 0, the else branch clears CTA data and browse playlists
                // instead, and playmode eligibility is left as it is.
                Log.info(TAG, "Resetting PlaymodeEligibility for all tables to NULL");
                CirrusDatabase.resetPlaymodeEligibility(context);
            } else {
                // clear CTA tiles and CTA imagery
                new CTAPrimeCache(context).clearAll();
                new PrimePlaylistDatabaseManager(context).clearAllBrowsePlaylists();
            }

            if ((flags & FLAG_CLEAR_TRACK_LIKE_STATE_CACHE) != 0) {
                Log.info(TAG, "Resetting track like states cache");
                LikesStateCacheManager.Companion.getInstance(context).clear();
            }

            // Runs for every flag combination, including the special 0x10000 request.
            SyncScheduler.resetContextMappingTableLastSync();

            // Writes back all changes to shared prefs
            editor.apply();
        } finally {
            // The finally block runs on success and when a clearing step throws, so
            // ACTION_CACHE_CLEARED with the requested flags is sent and syncing blocked by the
            // service is released in both cases.
            Intent intent = new Intent ("com.amazon.mp3.ACTION_CACHE_CLEARED");
            intent.putExtra ("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", flags);
            context.sendBroadcast (intent);

            SyncService.unblockSyncing();
            CacheManager.getInstance().unpause();
            // Reset after every clear, so isRunning reads false in the gap between this job and
            // any follow-up job the service queues.
            setRunning(false);
            Profiler.end();
        }
    }

    /**
     * Removes the stored playlist sync checkpoint, then runs a PlaylistSyncOperation on the
     * writable cirrus database synchronously; an AccountStatusException is logged and swallowed,
     * while an unchecked exception from the constructor or sync propagates to
     * clearCacheOnCurrentThread, whose finally block still runs.
     */
    private static void clearPlaylistSyncCheckpointAndUpdate(Context context)
    {
        Log.info(TAG, "Clearing last playlist sync checkpoint");
        PlaylistConfigurationStorage.get().removePlaylistCheckpoint();
        PlaylistSyncOperation updateOperation;
        try
        {
            updateOperation = new PlaylistSyncOperation(
                    context,
                    CirrusDatabase.getWritableDatabase(context),
                    true
            );
            updateOperation.sync();
        } catch (SyncOperation.AccountStatusException e)
        {
            Log.error(TAG, "Error during playlist sync operation", e);
        }
    }

    /**
     * Given a package context and the id of a resource string, returns
     * the string.
     * @param   context the package context
     * @param   id the id of the resource string to get
     */
    public static String getKey (Context context, int id)
    {
        return context.getString(id);
    }

    public static boolean isRunning()
    {
        // Returns true from the call to startClearCache until the clear's finally block finishes,
        // so callers can see a pending clear before the service has even been created.
        return sRunning;
    }

    private static synchronized void setRunning(boolean running)
    {
        sRunning = running;
    }

    public static void startClearCache(Context context, int flags)
    {
        // Marked running before the start request is sent, so code that checks isRunning right
        // after this call already sees true.
        setRunning(true);
        Intent intent = new Intent(context, ClearCacheService.class);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", flags);
        ServiceUtil.startService(context, intent);
    }

    /**
     * Starts the ClearCacheService with default flags
     * @param context
     * @param includePrimeOnboarding include additional flags
     */
    public static void startClearCache(Context context, boolean includePrimeOnboarding) {
        int flags = FLAG_CLEAR_DEFAULTS;
        if (includePrimeOnboarding) {
            Log.info(TAG, "Adding " +
                    "FLAG_CLEAR_CIRRUS_DATABASE, " +
                    "FLAG_CLEAR_CIRRUS_DATABASE_ACCESS, " +
                    "FLAG_CLEAR_PRIME_CONTENT, " +
                    "FLAG_CLEAR_TRACK_LIKE_STATE_CACHE to clear cache job.");
            // This mask replaces the defaults; unlike them it sets FLAG_CLEAR_CIRRUS_DATABASE
            // (0x08 in the low byte 0xFF) and FLAG_CLEAR_PRIME_CONTENT (0x8000 in 0xFE), and like
            // them it leaves 0x10000 clear.
            flags = 0xFFFEFEFF;
        }
        startClearCache(context, flags);
    }

    /**
     * Fires once when a running sync reports that it stopped: it unregisters itself so later stop
     * broadcasts queue no more jobs, records which start request the job serves and queues a job
     * with the latest flags.
     */
    private final BroadcastReceiver mSyncServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            unregisterReceiver(this);

            mJobStartId = mLastStartId;
            mJobId = addJob(new ClearCacheJob(mFlags));
        }
    };

    /**
     * A job for clearing the cache
     */
    public static class ClearCacheJob extends Job
    {
        /**
         * Flags captured when the job is created; later changes to the service's mFlags do not
         * affect a job that is already queued.
         */
        private final int mFlags;

        /**
         * Constructor
         *
         * @param   flags a set of flags that specifies the information that should be cleared
         */
        /* package */ ClearCacheJob (int flags)
        {
            mFlags = flags;
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.service.job.Job#cancel()
         */
        @Override
        public void cancel()
        {
            // cancel not supported by clear cache
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.service.job.Job#restartable()
         */
        @Override
        public boolean restartable()
        {
            return false;
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.service.job.Job#run()
         */
        @Override
        public int run() throws Exception
        {
            // Runs the whole clear synchronously on the job's thread; if a step throws, the
            // exception leaves run after the clear's finally block has sent the cleared broadcast
            // and unblocked syncing.
            clearCacheOnCurrentThread(getContext(), mFlags);
            return 1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound and is driven only through start
        // intents.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs once per service instance, not per request, so ACTION_CACHE_CLEARING is not sent
        // again for requests that reach an instance that is already running.
        setRunning(true);
        sendBroadcast(new Intent("com.amazon.mp3.ACTION_CACHE_CLEARING"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onJobFinished(long jobId, Job job, int status, Bundle extras)
    {
        if (jobId == mJobId) {
            Log.info(TAG, "clear cache finished");
            mJobId = -1;
            // If a newer start request arrived while the job ran, its flags are cleared by a new
            // job; otherwise the service stops using the last start id.
            if (mJobStartId != mLastStartId) {
                // Syncing is blocked again because the finished job's finally block unblocked it;
                // as in onStart, a running sync is awaited through the receiver before the next
                // job is queued.
                SyncService.blockSyncing();
                if (SyncService.isRunning()) {
                    registerReceiver(mSyncServiceReceiver, new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED"));
                } else {
                    mJobStartId = mLastStartId;
                    mJobId = addJob(new ClearCacheJob(mFlags));
                }
                return;
            }
            // stopSelf with the latest start id only stops the service when no newer start request
            // has been delivered since then.
            stopSelf(mLastStartId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.info(TAG, "Starting clear cache");
        super.onStart(intent, startId);
        // Recorded for every request, even while a job is queued; onJobFinished compares it with
        // mJobStartId to run one more job for requests that came in meanwhile.
        mLastStartId = startId;

        // A request without the flags extra falls back to FLAG_CLEAR_DEFAULTS.
        mFlags = intent.getIntExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", FLAG_CLEAR_DEFAULTS);

        // While a job is queued only the start id and flags are updated here; the running job is
        // not interrupted, and the new flags wait for onJobFinished.
        if (mJobId == -1) {
            SyncService.blockSyncing();
            // When a sync is running, the job is queued only after ACTION_SYNC_SERVICE_STOPPED
            // arrives through mSyncServiceReceiver; otherwise it is queued at once.
            if (SyncService.isRunning()) {
                Log.info(TAG, "Clear cache waiting for sync to complete");
                registerReceiver(mSyncServiceReceiver, new IntentFilter("com.amazon.mp3.library.service.sync.ACTION_SYNC_SERVICE_STOPPED"));
            } else {
                Log.info(TAG, "Starting clear cache");
                mJobStartId = mLastStartId;
                mJobId = addJob(new ClearCacheJob(mFlags));
            }
        }
    }
    
    @Override
    public void unregisterReceiver (BroadcastReceiver receiver)
    {
        // Replacement for unregisterReceiver that safely drops IllegalArgumentException
        // and IllegalStateException.
        try {
            // mSyncServiceReceiver calls this from its own onReceive; a failure to unregister is
            // logged at debug level and not passed on to the caller.
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.debug (TAG, "IllegalArgumentException thrown when unregistering receiver");
        } catch (IllegalStateException e) {
            Log.debug (TAG, "IllegalStateException thrown when unregistering receiver");
        }
    }
}
