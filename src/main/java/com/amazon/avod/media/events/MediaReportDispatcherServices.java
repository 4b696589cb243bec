package com.amazon.avod.media.events;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.connectivity.ConnectionChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.events.clientapi.BatchConfig;
import com.amazon.avod.media.events.clientapi.InvalidRequestException;
import com.amazon.avod.media.events.clientapi.MediaReport;
import com.amazon.avod.media.events.clientapi.MediaReportClient;
import com.amazon.avod.media.events.clientapi.RetryConfig;
import com.amazon.avod.media.events.clientapi.ServerResponseException;
import com.amazon.avod.media.events.clientapi.UpdateConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Dispatcher services use {@link MediaReportClient} to submits {@link MediaReport}s. It
 * uses a thread-pool to dispatch reports and provides a list of callbacks that client can
 * leverage to take actions post dispatch. Retry config is used to calculate retry delay.
 */
public class MediaReportDispatcherServices {
    /**
     * Dispatcher Service config class
     */
    public static class MediaReportDispatcherServicesConfig extends MediaConfigBase {
        /**
         * Number of threads in the fixed pool built by the three-argument constructor; it is read
         * once, when that pool is created.
         */
        private final ConfigurationValue<Integer> mNumberOfThreads = newIntConfigValue(
                "playback.aloysius.dispatcherservices.numberOfThreads", 1);
        /**
         * Fixed delay used between retries for as long as no RetryConfig has been set or received
         * from the server.
         */
        private final ConfigurationValue<Integer> mDefaultRetryDelayTimeInSeconds =
                newIntConfigValue(
                        "playback.aloysius.dispatcherservices.defaultRetryDelayTimeInSeconds",
                        120 /* in seconds */);
        /**
         * Upper bound on tasks held while offline; once it is exceeded the oldest pending tasks
         * are dropped first.
         */
        private final ConfigurationValue<Integer> mMaxReportsInMemory = newIntConfigValue(
                "playback.aloysius.dispatcherservices.maxReportsInMemory", 30);

        /**
         * @return Default retry-delay
         */
        public int getDefaultRetryDelayTimeInSeconds() {
            return mDefaultRetryDelayTimeInSeconds.getValue();
        }

        /**
         * @return Max size to keep as reports in memory
         */
        public int getMaxReportsInMemory() {
            return mMaxReportsInMemory.getValue();
        }

        /**
         * @return The # of threads to use for dispatch
         */
        public int getNumberOfThreads() {
            return mNumberOfThreads.getValue();
        }
    }

    /**
     * Client callbacks that may be invoked after dispatching {@link MediaReport} on server.
     */
    public interface ExecutionCallback {
        void onComplete(@Nullable BatchConfig batchConfig);
    }

    /**
     * Default integer retry delay if no {@link RetryConfig} is provided.
     */
    private int mDefaultRetryDelayTimeInSeconds;

    /**
     * Used to dispatch {@link MediaReport} to server.
     */
    private final MediaReportClient mMediaReportClient;

    /**
     * Async executor for scheduling dispatch task(s).
     */
    private final ScheduledExecutorService mExecutorService;

    /**
     * Either {@link #mRetryConfig} or the default value is used as a retry delay mechanism.
     */
    private RetryConfig mRetryConfig;


    /**
     * Service config to read config values from.
     */
    private final MediaReportDispatcherServicesConfig mDispatcherConfig;

    /**
     * Network manager.
     */
    private final NetworkConnectionManager mNetworkManager;

    /**
     * Pending tasks, waiting for network to come back.
     */
    private final ConcurrentLinkedQueue<Runnable> mPendingTasks;

    /**
     * Maximum number of pending task to keep in memory.
     */
    private int mMaxReportsInMemory;

    /**
     * Configs
     */
    private final AloysiusConfig mAloysiusConfig;
    private boolean mIsAloysiusEnabled;

    /**
     * When true, configs have been cached. False otherwise.
     */
    private boolean mAreConfigsCached = false;

    /**
     * Listener for network-change events.
     */
    private final NetworkListener mNetworkListener;

    /**
     * Builds its own fixed-size scheduled pool from the config and uses the shared AloysiusConfig
     * instance.
     */
    public MediaReportDispatcherServices(
            final MediaReportClient mediaReportClient,
            final MediaReportDispatcherServicesConfig configs,
            final NetworkConnectionManager networkManager) {

        this(
                mediaReportClient,
                ScheduledExecutorBuilder
                        .newBuilderFor(MediaReportDispatcherServices.class)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .withFixedThreadPoolSize(configs.getNumberOfThreads()).build(),
                configs,
                networkManager,
                AloysiusConfig.getInstance()
        );
    }

    /**
     * All dependencies are required and checked here. Config values are not read yet; they are
     * cached on the first task run.
     */
    public MediaReportDispatcherServices(
            @Nonnull final MediaReportClient client,
            @Nonnull final ScheduledExecutorService scheduledExecutorService,
            @Nonnull final MediaReportDispatcherServicesConfig configs,
            @Nonnull final NetworkConnectionManager networkManager,
            @Nonnull final AloysiusConfig aloysiusConfig) {

        mMediaReportClient = checkNotNull(client, "mediaReportClient");
        mExecutorService = checkNotNull(scheduledExecutorService, "scheduledExecutorService");
        mDispatcherConfig = checkNotNull(configs, "configs");
        mNetworkManager = checkNotNull(networkManager, "networkManager");
        mPendingTasks = new ConcurrentLinkedQueue<>();
        mAloysiusConfig = checkNotNull(aloysiusConfig, "aloysiusConfig");
        mNetworkListener = new NetworkListener();
    }

    /**
     * Add a new pending tasks to the queue
     * @param runnable
     */
    private void addPendingTask(final Runnable runnable) {
        // The network listener is registered only when the queue goes from empty to non-empty, so
        // there is one registration per offline period. NetworkListener unregisters it once the
        // queue drains.
        if (mPendingTasks.isEmpty()) {
            mNetworkManager.registerListener(mNetworkListener);
        }
        mPendingTasks.add(runnable);

        // The cap comes from cacheConfigs, which the calling task has already run, so this value
        // is the cached one. If it is 0, every pending task, this one included, is dropped at
        // once.
        final int maxReportsInMemory = mMaxReportsInMemory;
        DLog.logf("aloysius: removing in-queue reports");
        // The queue is FIFO, so poll evicts the oldest reports. With a cap of 30, adding a 31st
        // task discards the first.
        while (mPendingTasks.size() > maxReportsInMemory) {
            mPendingTasks.poll();
        }
        DLog.logf("aloysius: total of in memory reports: %d", mPendingTasks.size());
    }
    /**
     * Cache all configs with all-on-one overrides.
     */
    private void cacheConfigs() {
        // The enabled switch is read on every run, so a report held while Aloysius is disabled is
        // sent once it is enabled again. The other values are read only once and then frozen, so
        // later config changes have no effect on this instance. The flag is not synchronized, so
        // two pool threads may both read the config; they store the same values.
        mIsAloysiusEnabled = mAloysiusConfig.isAloysiusEnabled();
        if (!mAreConfigsCached) {
            mDefaultRetryDelayTimeInSeconds = mDispatcherConfig.getDefaultRetryDelayTimeInSeconds();
            mMaxReportsInMemory = mDispatcherConfig.getMaxReportsInMemory();

            mAreConfigsCached = true;
        }
    }

    /**
     * Calculates the delay given a previous delay.
     * @param lastDelay
     * @return
     */
    private int calculateDelay(int lastDelay) {
        // Without a RetryConfig the delay stays flat and ignores lastDelay.
        if (null == mRetryConfig) {
            return mDefaultRetryDelayTimeInSeconds;
        } else {
            // Back-off: add jitter, multiply by modifier, cap at max. For example, lastDelay 10,
            // jitter 2, modifier 2, max 300 gives min(24, 300) = 24; the next retry gives
            // min((24+2)*2, 300) = 52. With a first delay of 0 the result is jitter*modifier.
            return Math.min(
                    (lastDelay + mRetryConfig.getJitter())
                            * (mRetryConfig.getModifier()),
                    mRetryConfig.getMax());
        }
    }

    /**
     * Return a new instance of {@link Runnable} that can be used for dispatch.
     * @param appInstanceId
     * @param recordInflator    - Inflate {@link MediaReport#getEvents()}.
     * @param statusCallback    - Optional status call-back that is invoked upon completion.
     * @param doNotRetryCallback- This call-back is only called when the report is dropped
     *                            and should not be re-tried.
     * @param lastDelay         - in seconds
     * @return
     */
    private Runnable createTask(
            @Nonnull final String appInstanceId,
            @Nonnull final MediaEventDispatcher.IRecordInflator recordInflator,
            @Nullable final ExecutionCallback statusCallback,
            @Nullable final ExecutionCallback doNotRetryCallback,
            final int lastDelay) {

        return new Runnable() {
            @Override
            public void run() {
                // Configs must be cached before any of the fields below are read, because they
                // stay at their defaults until this call.
                cacheConfigs();

                // While Aloysius is disabled the report is kept rather than dropped, and it is
                // rescheduled on the retry delay so it is checked again later.
                if (!mIsAloysiusEnabled) {
                    scheduleTask(
                            appInstanceId,
                            recordInflator,
                            statusCallback,
                            doNotRetryCallback,
                            calculateDelay(lastDelay));
                    return;
                }

                // With no connection the task itself is parked and re-run later with the same
                // lastDelay, so being offline does not grow the back-off.
                if (!mNetworkManager.hasDataConnection()) {
                    addPendingTask(this);
                    return;
                }

                try {
                    List<String> events = recordInflator.inflate();
                    /**
                     * Records can be corrupt - usually due to bad payloads. They will be dropped.
                     */
                    BatchConfig batchConfig = null;
                    // A null inflate result means the record is unusable. It is reported only
                    // through doNotRetryCallback, with a null BatchConfig, and is never retried.
                    if (events == null) {
                        if (doNotRetryCallback != null) {
                            doNotRetryCallback.onComplete(batchConfig);
                        }
                        return;
                    }
                    // The timestamp is the send time, not the time the events were recorded.
                    UpdateConfig updateConfig = mMediaReportClient.submitReport(
                            new MediaReport(
                                    appInstanceId,
                                    System.currentTimeMillis(),
                                    events));
                    if (statusCallback != null) {
                        statusCallback.onComplete(updateConfig.getBatching());
                    }
                    // A retry policy returned by the server replaces the current one for every
                    // later retry on this instance, including retries of other reports.
                    if (updateConfig.getRetry() != null) {
                        mRetryConfig = updateConfig.getRetry();
                    }
                } catch (ServerResponseException e) {
                    DLog.warnf("aloysius server response error, message: %s",
                            e.getMessage());
                    // Server-side errors are the only failure that is retried; each retry grows
                    // the delay from lastDelay.
                    scheduleTask(appInstanceId, recordInflator, statusCallback, doNotRetryCallback,
                            calculateDelay(lastDelay));
                } catch (InvalidRequestException e) {
                    DLog.errorf("aloysius invalid request error, message: %s - root cause: %s",
                            e.getMessage(), e.getCause());
                    // The response object is used only when it is an UpdateConfig; any other type
                    // is treated as having no batching or retry info.
                    final Object responseObject = e.getResponseObject();
                    final UpdateConfig updateConfig = responseObject instanceof UpdateConfig ?
                            (UpdateConfig)responseObject : null;
                    final BatchConfig batchConfig = updateConfig == null ? null :
                            updateConfig.getBatching();
                    // Invalid requests are dropped permanently, so the client is told not to
                    // retry.
                    if (doNotRetryCallback != null) {
                        doNotRetryCallback.onComplete(batchConfig);
                    }
                    if (updateConfig != null && updateConfig.getRetry() != null) {
                        mRetryConfig = updateConfig.getRetry();
                    }
                } catch (JSONException e) {
                    DLog.errorf("Invalid JSON in Aloysius record, dropping record: %s - root cause: %s",
                            e.getMessage(), e.getCause());
                    // JSON that cannot be parsed is dropped permanently, with no batch config.
                    if (doNotRetryCallback != null) {
                        doNotRetryCallback.onComplete(null);
                    }
                }
            }
        };
    }

    /**
     * Schedule a task (for dispatch) with the configured {@link #mExecutorService}.
     * @param appInstanceId
     * @param recordInflator
     * @param statusCallback
     * @param doNotRetryCallback
     * @param delay - in seconds
     */
    private void scheduleTask(
            @Nonnull final String appInstanceId,
            @Nonnull final MediaEventDispatcher.IRecordInflator recordInflator,
            @Nullable final ExecutionCallback statusCallback,
            @Nullable final ExecutionCallback doNotRetryCallback,
            final int delay) {
        // The new task carries this delay as its lastDelay, which is the next retry's back-off
        // input.
        DLog.logf("scheduling aloysius dispatch task in %d seconds, record id: %s", delay,
                recordInflator.getRecordId());
        /**
         * Schedule the task and re-schedule after a delay if server-error is
         * encountered.
         */
        mExecutorService.schedule(
                createTask(
                        appInstanceId,
                        recordInflator,
                        statusCallback,
                        doNotRetryCallback,
                        delay),
                delay,
                TimeUnit.SECONDS);
    }

    /**
     * Dispatch a {@link MediaReport} to the server. This is an async operation
     * that uses a configured {@link #mExecutorService}.
     *
     * @param appInstanceId
     * @param recordInflator     - Inflate {@link MediaReport#getEvents()}.
     * @param callback          - Optional completion call-back.
     */
    public void dispatch(
            @Nonnull final String appInstanceId,
            @Nonnull final MediaEventDispatcher.IRecordInflator recordInflator,
            @Nullable final ExecutionCallback callback,
            @Nullable final ExecutionCallback doNotRetryCallback) {
        checkNotNull(appInstanceId, "appInstanceId");
        checkNotNull(recordInflator, "recordInflator");

        // The first attempt runs immediately with lastDelay 0.
        mExecutorService.schedule(
                createTask(appInstanceId, recordInflator, callback, doNotRetryCallback, 0),
                0,
                TimeUnit.SECONDS);
    }

    /**
     * By default, the system uses
     * {@link MediaReportDispatcherServicesConfig#mDefaultRetryDelayTimeInSeconds}. If
     * client sets a {@link RetryConfig} back-off strategy is used to calculate retry delays.
     * @param retryConfig
     */
    public void setRetryConfig(final RetryConfig retryConfig) {
        // A null argument restores the fixed default delay.
        mRetryConfig = retryConfig;
    }

    /**
     * Listener for network-change events. It executes pending tasks on network is available again.
     */
    private class NetworkListener extends ConnectionChangeListener {

        @Override
        public void onConnectionChange(DetailedNetworkInfo oldConnection,
                DetailedNetworkInfo newConnection) {
            // Events that only report a loss of network are ignored; pending tasks stay queued.
            if (newConnection.hasNoNetworkAccess()) {
                return;
            }

            // The drain runs on the executor, not on the thread that delivers the network
            // callback.
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    DLog.logf("network is back, number of pending tasks: %d",
                            mPendingTasks.size());
                    Iterator<Runnable> it = mPendingTasks.iterator();
                    while (it.hasNext()) {
                        // Each task is removed as it is rescheduled. A task that finds the network
                        // gone again re-adds itself through addPendingTask.
                        mExecutorService.schedule(it.next(), 0, TimeUnit.SECONDS);
                        it.remove();
                    }
                    // The listener is unregistered only once nothing is pending. A task that
                    // re-queued itself during the drain keeps the listener registered.
                    if (mPendingTasks.isEmpty()) {
                        mNetworkManager.unregisterListener(mNetworkListener);
                    }
                }
            });
        }
    }
}
