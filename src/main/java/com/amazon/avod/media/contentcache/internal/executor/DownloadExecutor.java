package com.amazon.avod.media.contentcache.internal.executor;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.contentcache.internal.LiveCache;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An executor which takes tasks off of a {@link DownloadQueue} and executes them on a single worker thread.
 * The executor can be instructed to stop working at any time by setting the download to disabled
 * (this will cause currently running task to be canceled).
 *
 * This class offers start semantics, but does not support shut down or cancel operations; pausing and
 * resuming is done through setDownloadIsEnabled.
 */
public class DownloadExecutor {

    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);

    private final AtomicBoolean mDownloadIsEnabled = new AtomicBoolean(true);

    private final NetworkConnectionManager mNetworkConnectionManager;
    private final DownloadExecutorTaskFactory mTaskFactory;
    private final ExecutorService mExecutor;

    private volatile DownloadExecutorTask mExecutingTask;
    private DownloadQueue mDownloadQueue;

    private final Runnable mTaskRunner = new Runnable() {
        @Override
        public void run() {
            try {
            // Keep consuming items while the executor is alive, downloading is enabled and data is available.
            while (!mExecutor.isShutdown()
                    && mDownloadIsEnabled.get()
                    && mNetworkConnectionManager.hasDataConnection()) {

                final Downloadable dItem = mDownloadQueue.getNextItem();
                if (dItem == null) {
                    break;
                }

                // Published through the volatile field so cancelCurrentTask on another thread sees
                // the task being executed.
                mExecutingTask = mTaskFactory.newTaskForItem(dItem);
                final DownloadExecutorTask.Result r = mExecutingTask.execute();

                mDownloadQueue.updateItem(dItem,
                        r.getNewState(), r.getSessionData(), r.getOfflineKeyId(), r.getDurationCached(), r.getSizeGainedInKiloBytes());
            }

            } finally {
            // Nothing left to do
            mExecutingTask = null;
            // Cleared only after the loop exits; a start request arriving between loop exit and
            // this line is swallowed by the still-true flag, and that work waits for the next
            // start or refresh.
            mIsRunning.set(false);
            }
        }
    };

    /**
     * Constructor (with dependencies as specified for testing).
     */
    DownloadExecutor(final NetworkConnectionManager noDataConnectivityRequester,
            final DownloadExecutorTaskFactory taskFactory,
            final ExecutorService executor) {

        mNetworkConnectionManager = Preconditions.checkNotNull(noDataConnectivityRequester, "networkConnectionManager");
        mTaskFactory = Preconditions.checkNotNull(taskFactory, "taskFactory");

        // The public constructor supplies a single-thread pool, so tasks from mTaskRunner never
        // run concurrently.
        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    /**
     * Construct a new {@link DownloadExecutor}.
     */
    public DownloadExecutor(final BaseDrmSystem drmSystem,
             final ContentStore contentStore,
             final ContentSessionFactory contentSessionFactory,
             final String executorName,
             final QoSEventManagerFactory qoSEventManagerFactory,
             final ContentUrlFetcher contentUrlFetcher,
             final RendererSchemeController rendererSchemeController,
             final LiveCache liveCache) {

        this(NetworkConnectionManager.getInstance(),
                new DownloadExecutorTaskFactory(drmSystem, contentSessionFactory, contentStore, qoSEventManagerFactory, contentUrlFetcher, rendererSchemeController, liveCache),
                ExecutorBuilder.newBuilder(executorName).withFixedThreadPoolSize(1).withProfilerTraceLevel(Profiler.TraceLevel.DEBUG).build());
    }

    private void cancelCurrentTask() {
        final DownloadExecutorTask existingTask = mExecutingTask;
        if (existingTask != null) {
            existingTask.cancel();
        }
    }

    private void startIfNotRunning() {
        // If we're not currently working, start up a new thread to do work and return. Otherwise, do nothing.
        if (!mIsRunning.compareAndSet(false, true)) {
            return;
        }

        mExecutor.execute(mTaskRunner);
    }

    /**
     * Cancels the executor's currently running task (if any) and starts the next work item (if any).
     *
     * NOTE: This can be used as a way to refresh the downloader state; it is essentially a synonym for "refresh()".
     */
    public void refreshCurrentTask() {
        // Cancel happens before restart so a running task ends early and the runner loop
        // re-evaluates the enabled flag and queue.
        this.cancelCurrentTask();
        this.startIfNotRunning();
    }

    /**
     * Sets whether download is enabled.
     *
     * If set to false, will cause any currently executing operation to be canceled and no new downloads will begin.
     * This operation can be used to pause and resume downloading.
     *
     * @param downloadIsEnabled The new download enabled state.
     */
    public void setDownloadIsEnabled(final boolean downloadIsEnabled) {
        // Set the new enabled flag value. If the value hasn't changed, don't do anything and return.
        if (!mDownloadIsEnabled.compareAndSet(!downloadIsEnabled, downloadIsEnabled)) {
            return;
        }

        DLog.logf("%s %s", downloadIsEnabled ? "Resuming" : "Pausing", this.getClass().getSimpleName());
        refreshCurrentTask();
    }

    /**
     * Begin consuming items from the given download queue.
     *
     * Note: Calling this method again replaces the queue from which this executor consumes.
     *
     * @param downloadQueue The {@link DownloadQueue} from which this executor will consume.
     */
    public void start(final DownloadQueue downloadQueue) {
        // The queue field is not volatile and is read on the worker thread; replacing it while a
        // runner is active takes effect on that thread's next read.
        mDownloadQueue = downloadQueue;
        this.startIfNotRunning();
    }
}
