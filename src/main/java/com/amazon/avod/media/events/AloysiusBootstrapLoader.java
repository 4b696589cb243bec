/*
 * Fetches the event-reporting bootstrap configuration on a scheduled executor and, once a call
 * succeeds, hands its batching, event and retry settings to the dispatchers. initialize schedules
 * the first attempt at once. Each failed attempt schedules the next one with a delay that grows
 * with the number of failures, up to a cap. The task and scheduleTask share the stored app
 * instance id, the current future and the failure counter. Once an id has been stored, no new
 * tasks are scheduled.
 */
package com.amazon.avod.media.events;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.downloadservice.exceptions.NoDataConnectionException;
import com.amazon.avod.media.events.clientapi.BootstrapConfig;
import com.amazon.avod.media.events.clientapi.InvalidRequestException;
import com.amazon.avod.media.events.clientapi.MediaReportClient;
import com.amazon.avod.media.events.clientapi.ServerResponseException;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is responsible to call bootstrap endpoint of aloysius
 * and configure batch and event config. To retry the call we create
 * a future task that retries every certain period of time in an incremental fashion.
 */
public class AloysiusBootstrapLoader implements MediaComponent {
    private final MediaReportClient mMediaReportClient;
    private final MediaEventDispatcher mMediaEventDispatcher;
    private final MediaReportDispatcherServices mMediaReportDispatcherServices;
    private final ScheduledExecutorService mExecutorService;
    private final AloysiusConfig mAloysiusConfig;
    private final AloysiusBootstrapLoaderConfig mConfig;
    /**
     * Set only by finishStartupProcess after a successful bootstrap; while it is non-null,
     * scheduleTask creates no new tasks.
     */
    private String mAppInstanceId;
    private ScheduledFuture<String> mScheduledTask;
    /**
     * Number of failed attempts, raised by getNextRetryDelayInSeconds and read both for the retry
     * delay and for the decision to stop retrying.
     */
    private int mInitAttempts;
    private Lock mTaskLock;
    private final NetworkConnectionManager mNetworkConnectionManager;

    public AloysiusBootstrapLoader(final MediaReportClient mediaReportClient,
                                   final MediaEventDispatcher mediaEventDispatcher,
                                   final MediaReportDispatcherServices mediaReportDispatcherServices,
                                   final AloysiusConfig aloysiusConfig,
                                   final AloysiusBootstrapLoaderConfig config,
                                   final ScheduledExecutorService executorService) {
        mMediaReportClient = Preconditions.checkNotNull(mediaReportClient);
        mMediaEventDispatcher = Preconditions.checkNotNull(mediaEventDispatcher);
        mMediaReportDispatcherServices = Preconditions.checkNotNull(mediaReportDispatcherServices);
        mAloysiusConfig = Preconditions.checkNotNull(aloysiusConfig, "aloysiusConfig");
        mExecutorService = Preconditions.checkNotNull(executorService);
        mConfig = Preconditions.checkNotNull(config, "bootstrapLoaderConfig");
        mTaskLock = new ReentrantLock();
        mNetworkConnectionManager = NetworkConnectionManager.getInstance();
    }
    @Override
    public void initialize() {
        // Delay 0 without forcing a replacement, so this does nothing while a task is pending or
        // once an id is known.
        scheduleTask(0, false);
    }

    private Callable<String> createBootstrapTask() {
        return new Callable<String>() {
            @Override
            public String call() {
                if (mAloysiusConfig.isAloysiusEnabled()) {
                    // Checked at the start of each run, so the run scheduled after the last
                    // allowed failure only logs the cancellation and makes no call.
                    if (shouldScheduleAnotherRetry()) {
                        try {
                            // Missing network access fails the attempt at once and takes the same
                            // retry path as a service error.
                            if (!mNetworkConnectionManager.getNetworkInfoSync().hasFullNetworkAccess()) {
                                throw new NoDataConnectionException("Data connection unavailable");
                            }

                            DLog.logf("aloysius bootstrap: calling endpoint");
                            final BootstrapConfig bootstrapConfig = mMediaReportClient.bootstrap();
                            finishStartupProcess(bootstrapConfig);
                            DLog.logf("aloysius bootstrap: done!");
                            // The id becomes the result of the scheduled future.
                            return bootstrapConfig.getAppInstanceId();
                        } catch (final ServerResponseException | InvalidRequestException | RuntimeException | NoDataConnectionException e) {
                            DLog.errorf("aloysius bootstrap: %s - %s", e.getMessage(), e.getCause());
                            // Passes true because the running task's own future is not yet done,
                            // and scheduleTask would otherwise refuse to schedule a follow-up.
                            scheduleTask(getNextRetryDelayInSeconds(), true);
                        }
                    } else {
                        DLog.logf("aloysius bootstrap: cancelling retry task, max attempts was achieved, attempts: %d", mInitAttempts);
                    }
                } else {
                    DLog.logf("aloysius bootstrap: cancelling retry task, aloysius is disabled");
                }
                // Null is returned when reporting is disabled, when retries are exhausted, or
                // after a failed attempt has been rescheduled.
                return null;
            }
        };
    }

    /**
     * The batching, event and retry settings are applied before the dispatcher is bootstrapped
     * with the id and its batch dispatchers are started.
     */
    private void finishStartupProcess(final BootstrapConfig bootstrapConfig) {
        Preconditions.checkNotNull(bootstrapConfig, "bootstrapConfig");
        DLog.logf("aloysius bootstrap: updating QoS APIs, appInstanceId: %s", bootstrapConfig.getAppInstanceId());
        mAppInstanceId = bootstrapConfig.getAppInstanceId();
        mMediaEventDispatcher.setBatchConfig(bootstrapConfig.getBatching());
        mMediaEventDispatcher.setEventConfig(bootstrapConfig.getEventConfig());
        mMediaReportDispatcherServices.setRetryConfig(bootstrapConfig.getRetry());
        mMediaEventDispatcher.bootstrap(bootstrapConfig.getAppInstanceId());
        mMediaEventDispatcher.initializeBatchDispatchers();
        DLog.logf("aloysius bootstrap: QoS APIs are configured!");
    }

    /**
     * Increments the failure count, then multiplies the base delay by it, capped at the max
     * retries. With the defaults of 10 and 20, the first failure gives 10 seconds, the second 20,
     * and the twentieth and later 200.
     */
    private int getNextRetryDelayInSeconds() {
        mInitAttempts++;
        return mConfig.getRetryDelayInSeconds() * Math.min(mInitAttempts, mConfig.getMaxRetries());
    }

    private void scheduleTask(final int delayInSeconds, final boolean cancelCurrentTaskIfExists) {
        mTaskLock.lock();
        try {
            if (mAppInstanceId == null) {
                // A new task is created only when forced, when none exists yet, or when the
                // previous one has finished.
                if (cancelCurrentTaskIfExists || mScheduledTask == null || mScheduledTask.isDone()) {
                    DLog.logf("aloysius bootstrap: creating a new bootstrap task, delayInSeconds: %d", delayInSeconds);
                    // The future is replaced without cancelling the old one.
                    mScheduledTask = mExecutorService.schedule(createBootstrapTask(), delayInSeconds, TimeUnit.SECONDS);
                }
            }
        } finally {
            mTaskLock.unlock();
        }
    }

    private boolean shouldScheduleAnotherRetry() {
        // Always true when the disable flag is false. With the defaults, retries stop once 20
        // failures have been counted.
        return !mConfig.isDisableRetriesAfterReachMax() || mInitAttempts < mConfig.getMaxRetries();
    }

    /**
     * Retry settings read through configuration values with built-in defaults: a 10-second base
     * delay, 20 max retries, and retries stopping at the max.
     */
    public static class AloysiusBootstrapLoaderConfig extends MediaConfigBase {
        private final ConfigurationValue<Integer> mRetryDelayInSeconds = newIntConfigValue("playback.aloysius.bootstrap.retryDelayInSeconds", 10);
        private final ConfigurationValue<Integer> mMaxRetries = newIntConfigValue("playback.aloysius.bootstrap.maxRetries", 20);
        private final ConfigurationValue<Boolean> mDisableRetriesAfterReachMax = newBooleanConfigValue("playback.aloysius.bootstrap.disableRetriesAfterReachMax", true);

        private AloysiusBootstrapLoaderConfig() {
            super();
        }

        public static AloysiusBootstrapLoaderConfig getInstance() {
            return InstanceHolder.mAloysiusConfig;
        }

        public int getMaxRetries() {
            return mMaxRetries.getValue();
        }

        public int getRetryDelayInSeconds() {
            return mRetryDelayInSeconds.getValue();
        }

        public Boolean isDisableRetriesAfterReachMax() {
            return mDisableRetriesAfterReachMax.getValue();
        }

        /**
         * Holder class, so the single config instance is created on the first getInstance call.
         */
        private static class InstanceHolder {
            private static final AloysiusBootstrapLoaderConfig mAloysiusConfig = new AloysiusBootstrapLoaderConfig();
        }
    }
}
