package com.amazon.avod.media.contentcache.internal;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.amazon.avod.perf.Profiler.TraceLevel.VERBOSE;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Holds prepared live content sessions by title id, oldest first, so that a later playback of that
 * title can take one over with popFromCache. All state is guarded by mMutex.
 */
public class LiveCache {

    private String mPreparedTitleId = null;

    private final CacheConfig mCacheConfig;
    private final ScheduledExecutorService mExecutor;
    private final Map<String, ScheduledFuture> mPendingEvictionTasks;
    private final boolean mIsTimeToLiveEvictionEnabled;
    private final TimeSpan mTimeToLive;
    /**
     * Insertion order is used: the first entry is always the oldest session and is the one evicted
     * when the cache is full.
     */
    private final LinkedHashMap<String, ContentSession> mCachedSessions;
    private final Object mMutex;

    private LiveCache() {

        // A single thread runs all eviction tasks, so they execute one at a time, and each still
        // takes mMutex.
        this(CacheConfig.INSTANCE,
                ScheduledExecutorBuilder.newBuilderFor(LiveCache.class)
                        .withProfilerTraceLevel(VERBOSE)
                        .withFixedThreadPoolSize(1)
                        .build());
    }

    LiveCache(final CacheConfig cacheConfig, final ScheduledExecutorService executor) {
        mCacheConfig = checkNotNull(cacheConfig, "cacheConfig");
        mExecutor = checkNotNull(executor, "executor");
        mPendingEvictionTasks = new HashMap<>();
        // Both values are read once here; later config changes do not affect an existing instance.
        mIsTimeToLiveEvictionEnabled = mCacheConfig.isTimeToLiveEvictionEnabled();
        mTimeToLive = mCacheConfig.getLiveSessionTimeToLive();
        mCachedSessions = new LinkedHashMap<>();
        mMutex = new Object();
    }

    /**
     * Add a content session of live content to the end of the cache
     *
     * When the cache is full, the oldest cached session is terminated and
     * removed before the new one is added.
     *
     * @param titleId The title id of the new session
     * @param newSession The session
     * @return true if enqueue was successful, false otherwise
     */
    public boolean addToCache(final String titleId, final ContentSession newSession) {
        synchronized (mMutex) {
            checkNotNull(titleId, "titleId");
            checkNotNull(newSession, "newSession");
            // A title that is currently prepared for playback is never cached as well, so one
            // title never has two live sessions.
            if (titleId.equals(mPreparedTitleId)) {
                logLiveCacheOperation("addToCache rejecting new session as it's already prepared/playing", titleId);
                return false;
            }

            ContentSession cachedSession = mCachedSessions.get(titleId);
            if (cachedSession != null) {
                logLiveCacheOperation("addToCache rejecting new session as a cached session already exists", titleId);
                return false;
            }

            // Evicts only one session, so the size stays within the limit only if it never exceeds
            // it; if the configured maximum is lowered at runtime, the cache can stay above it.
            // With a maximum of 0 the new session is still added.
            if (!mCachedSessions.isEmpty() && mCachedSessions.size() >= mCacheConfig.getMaxCachedLiveContentSessionCount()) {
                Map.Entry<String, ContentSession> temp = mCachedSessions.entrySet().iterator().next();
                if (temp != null) {
                    logLiveCacheOperation("addToCache max size reached terminating oldest cached session", temp.getKey());
                    // The evicted session is ended and its pending eviction cancelled, so neither
                    // the session nor its task outlives its entry.
                    temp.getValue().end(false);
                    mCachedSessions.remove(temp.getKey());
                    cancelPendingEvictionTask(temp.getKey());
                }
            }
            mCachedSessions.put(titleId, newSession);
            logLiveCacheOperation("addToCache success", titleId);

            if (mIsTimeToLiveEvictionEnabled) {
                // One task per title; the duplicate check above ensures that no earlier task is
                // still pending for this title id.
                ScheduledFuture pendingEvictionTask = mExecutor.schedule(
                        new EvictionTask(titleId), mTimeToLive.getTotalSeconds(), TimeUnit.SECONDS);
                mPendingEvictionTasks.put(titleId, pendingEvictionTask);
            }
            return true;
        }
    }

    /**
     * Clears the pending eviction task for the specified title id, if one exists.
     *
     * @param titleId The title associated with the pending task.
     */
    private void cancelPendingEvictionTask(final String titleId) {
        checkNotNull(titleId, "titleId");
        // The caller must already hold mMutex, because mPendingEvictionTasks is an unsynchronized
        // HashMap.
        checkState(Thread.holdsLock(mMutex));

        if (mIsTimeToLiveEvictionEnabled) {
            ScheduledFuture pendingEvictionTask = mPendingEvictionTasks.remove(titleId);
            if (pendingEvictionTask != null) {
                // Passing true may interrupt a task that has already started, but that task blocks
                // on mMutex, which the caller holds, until this returns.
                pendingEvictionTask.cancel(true);
            }
        }
    }

    /**
     * Get singleton instance
     * @return LiveCache instance
     */
    public static LiveCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Acquire number of contentSessions currently in the cache
     * @return int size
     */
    public int getCurrentCacheSize() {
        synchronized (mMutex) {
            return mCachedSessions.size();
        }
    }

    /**
     * Check to see if a content session of the given title is currently
     * cached or currently playing
     *
     * @param titleId title id
     * @return true if exists, false otherwise
     */
    public boolean isTitleCachedOrPrepared(final String titleId) {
        synchronized (mMutex) {
            checkNotNull(titleId, "titleId");
            final boolean isCached = mCachedSessions.containsKey(titleId);
            final boolean isCurrentlyPrepared = titleId.equals(mPreparedTitleId);
            logLiveCacheOperation(String.format(Locale.US, "isTitleCachedOrPrepared cached:%s, prepared:%s", isCached, isCurrentlyPrepared), titleId);
            return isCached || isCurrentlyPrepared;
        }
    }

    /**
     * Removes and returns the cached content session for the given title, if any
     *
     * @param titleId The title Id to search the cache for
     * @return ContentSession contentSession or null
     */
    public ContentSession popFromCache(final String titleId) {
        synchronized (mMutex) {
            checkNotNull(titleId, "titleId");
            logLiveCacheOperation("popFromCache requested", titleId);
            ContentSession session = mCachedSessions.get(titleId);
            if (session != null) {
                logLiveCacheOperation("popFromCache success", titleId);
                mCachedSessions.remove(titleId);
            }
            // Called even when nothing was cached, so a leftover task for this title is always
            // cleared.
            cancelPendingEvictionTask(titleId);
            return session;
        }
    }

    /**
     * Workflow must inform cache on the title currently being loaded
     *
     * @param preparedTitleId The title id of live content about to playback
     */
    public void notifyPlaybackPrepared(final String preparedTitleId) {
        synchronized (mMutex) {
            checkNotNull(preparedTitleId, "preparedTitleId");
            logLiveCacheOperation("notifyPlaybackPrepared", preparedTitleId);
            mPreparedTitleId = preparedTitleId;
        }
    }

    /**
     * Reset the prepared title id
     */
    public void notifyPlaybackTerminated() {
        synchronized (mMutex) {
            logLiveCacheOperation("notifyPlaybackTerminated", mPreparedTitleId);
            mPreparedTitleId = null;
        }
    }

    /**
     * Reads mCachedSessions without locking, so it must be called with mMutex held, as every
     * current caller does.
     */
    private void logLiveCacheOperation(final String message, final String titleId) {
        DLog.logf("LiveCache: %s titleId: %s CacheSize: %s", message, titleId, mCachedSessions.size());
    }

    /**
     * Lazy initialization singleton holder
     *
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, using the holder class idiom so initialization is
         * lazy and thread safe.
         */
        private static final LiveCache INSTANCE = new LiveCache();
    }

    /**
     * Removes and ends the cached session of a title once its time to live has expired.
     */
    private final class EvictionTask implements Runnable {
        private final String mTitleId;

        private EvictionTask(final String titleId) {
            this.mTitleId = checkNotNull(titleId, "titleId");
        }

        @Override
        public void run() {
            // The task may run after popFromCache or addToCache has already removed this title,
            // and in that case the session is null and nothing is ended.
            synchronized (mMutex) {
                logLiveCacheOperation("timeToLive expired executing eviction task", mTitleId);
                ContentSession session = mCachedSessions.get(mTitleId);
                if (session != null) {
                    mCachedSessions.remove(mTitleId);
                    logLiveCacheOperation("popFromCache success", mTitleId);
                }

                if (session != null) {
                    session.end(false);
                }

                // Drops the map entry so the finished task's future is not kept after the title is
                // gone.
                mPendingEvictionTasks.remove(mTitleId);
            }
        }
    }
}
