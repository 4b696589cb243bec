/*
 * Keeps a locally stored heuristics configuration refreshed from fetched playback settings while
 * the feature flag is on, the app is active and the device is online. initialize records the
 * current visibility and connectivity and registers two listeners. Those listeners update the two
 * volatile flags and resubmit the loading task whenever the app becomes active or full network
 * access returns; initialize then submits the task once. The task runs on a scheduled executor and
 * either defers itself until the store's time to live elapses, or fetches settings, reloads the
 * store and reschedules itself for the new time to live.
 */
package com.amazon.avod.media.service.playbackoptimizationservice;

import com.amazon.avod.connectivity.ConnectionChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.dash.config.miyagi.HeuristicsConfigStore;
import com.amazon.avod.dash.config.miyagi.SharedPreferencesHeuristicsConfigStore;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.AppVisibilityTracker;
import com.amazon.avod.util.ApplicationVisibility;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads initial heuristics config
 */
public class DefaultHeuristicsConfigurationSynchronizer implements MediaComponent {

    private final NetworkConnectionManager mNetworkConnectionManager;
    private final AppVisibilityTracker mAppVisibilityTracker;
    private final HeuristicsConfigStore mHeuristicsConfigStore;
    private final DefaultHeuristicsSettingsFetcher mDefaultHeuristicsSettingsFetcher;
    /**
     * With the public constructor this has one worker thread, so loading runs do not overlap; the
     * task inspects its queue to decide whether to schedule a deferred run.
     */
    private final ScheduledThreadPoolExecutor mScheduledExecutorService;
    private final AVODServiceConfig mAVODServiceConfig;

    /**
     * Do not update the config if app is background.
     */
    private volatile boolean mIsApplicationActive;

    /**
     * Do not update the config if device is offline.
     */
    private volatile boolean mHasInternetAccess;

    /**
     * Guards against a second initialize and is checked by both listeners; volatile, like the two
     * state flags, so writes are visible across the listener callbacks and the executor thread.
     */
    private volatile boolean mIsInitialized;

    /**
     * One shared task instance, created in initialize and reused for every submit and schedule
     * call.
     */
    private DefaultHeuristicsConfigurationLoadingTask mDefaultHeuristicsConfigurationLoadingTask;

    /**
     * Wires in the shared singletons, a fetcher with a standalone event reporter, and a one-thread
     * executor traced at DEBUG level.
     */
    public DefaultHeuristicsConfigurationSynchronizer(final EventReporterFactory eventReporterFactory) {
        this(
                NetworkConnectionManager.getInstance(),
                AppVisibilityTracker.getInstance(),
                SharedPreferencesHeuristicsConfigStore.getInstance(),
                new DefaultHeuristicsSettingsFetcher(eventReporterFactory.newStandaloneEventReporter(null)),
                ScheduledExecutorBuilder.newBuilder("HeuristicsConfigurationScheduler")
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build(),
                AVODServiceConfig.getInstance()
        );
    }

    /**
     * Takes every collaborator directly and checks each for null, so callers can supply their own
     * executor, stores and config.
     */
    DefaultHeuristicsConfigurationSynchronizer(final NetworkConnectionManager networkConnectionManager,
                                               final AppVisibilityTracker applicationVisibilityTracker,
                                               final HeuristicsConfigStore heuristicsConfigStore,
                                               final DefaultHeuristicsSettingsFetcher defaultHeuristicsSettingsFetcher,
                                               final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor,
                                               final AVODServiceConfig avodServiceConfig) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mAppVisibilityTracker = Preconditions.checkNotNull(applicationVisibilityTracker, "applicationVisibilityTracker");
        mHeuristicsConfigStore = Preconditions.checkNotNull(heuristicsConfigStore, "heuristicsConfigStore");
        mDefaultHeuristicsSettingsFetcher = Preconditions.checkNotNull(defaultHeuristicsSettingsFetcher, "defaultHeuristicsSettingsFetcher");
        mScheduledExecutorService = Preconditions.checkNotNull(scheduledThreadPoolExecutor, "scheduledThreadPoolExecutor");
        mAVODServiceConfig = Preconditions.checkNotNull(avodServiceConfig, "avodServiceConfig");
    }

    @Override
    public void initialize() {
        // initialize may run only once; a second call throws IllegalStateException.
        Preconditions.checkState(!mIsInitialized, "Cannot initialize twice");
        mDefaultHeuristicsConfigurationLoadingTask = new DefaultHeuristicsConfigurationLoadingTask();
        // Both flags are read before any listener is registered, so the first task run sees the
        // current state even if no callback has fired yet.
        mIsApplicationActive = mAppVisibilityTracker.getApplicationVisibility().isDeviceActive();
        mHasInternetAccess = mNetworkConnectionManager.hasDataConnection();
        // Set before the listeners are registered because both callbacks fail their checkState
        // while this is still false.
        mIsInitialized = true;
        mNetworkConnectionManager.registerListener(new PrivateConnectionChangeListener());
        mAppVisibilityTracker.addAppVisibilityListenerWithImmediateCallback(new PrivateApplicationVisibilityListener());
        // Starts the first load; later runs come from the task's own rescheduling and from the
        // listeners.
        mScheduledExecutorService.submit(mDefaultHeuristicsConfigurationLoadingTask);
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Becoming active resubmits the task at once; becoming inactive only clears the flag, and a
     * run already queued then stops at the task's activity check.
     */
    private class PrivateApplicationVisibilityListener implements AppVisibilityTracker.ApplicationVisibilityListener {
        @Override
        public void onApplicationVisibilityChanged(ApplicationVisibility oldApplicationState, ApplicationVisibility newApplicationState) {
            Preconditions.checkState(mIsInitialized, "onApplicationStateChanged should not be called before initialization");
            if (newApplicationState.isDeviceActive()) {
                mIsApplicationActive = true;
                mScheduledExecutorService.submit(mDefaultHeuristicsConfigurationLoadingTask);
            } else {
                mIsApplicationActive = false;
            }
        }
    }

    /**
     * Regaining full network access resubmits the task; losing it only clears the flag, so queued
     * runs stop at the task's connectivity check.
     */
    private class PrivateConnectionChangeListener extends ConnectionChangeListener {
        @Override
        public void onConnectionChange(final DetailedNetworkInfo oldNetworkInfo, final DetailedNetworkInfo newNetworkInfo) {
            Preconditions.checkState(mIsInitialized, "onConnectionChange should not be called before initialization");
            if (newNetworkInfo.hasFullNetworkAccess()) {
                mHasInternetAccess = true;
                mScheduledExecutorService.submit(mDefaultHeuristicsConfigurationLoadingTask);
            } else {
                mHasInternetAccess = false;
            }
        }
    }

    private class DefaultHeuristicsConfigurationLoadingTask implements Runnable {

        @Override
        public void run() {
            // With the feature flag off the task ends without rescheduling, so it runs again only
            // when a listener resubmits it.
            if(!mAVODServiceConfig.isMiyagiEnabled()) {
                return;
            }

            // This also ends without rescheduling; the listener that sees the device come back
            // online or active submits the task again.
            if (!mHasInternetAccess || !mIsApplicationActive) {
                DLog.logf("Stop loading heuristics configuration because device is offline or inactive");
                return;
            }

            // For a positive value such as 60000, the task fetches nothing and, at most, schedules
            // itself 60000 ms later.
            long timeToLiveMillis = mHeuristicsConfigStore.getTimeToLiveMillis();  // Check for TTL
            if (timeToLiveMillis > 0) {
                // Only schedule a new run if none is already queued
                if (mScheduledExecutorService.getQueue().isEmpty()) {
                    mScheduledExecutorService.schedule(mDefaultHeuristicsConfigurationLoadingTask, timeToLiveMillis, TimeUnit.MILLISECONDS);
                }
                return;
            }

            Map<String, String> playbackSettings = mDefaultHeuristicsSettingsFetcher.getPlaybackSettings();
            if (playbackSettings == null) {
                /**
                 * There's an error while fetching user settings. Skip the loading.
                 */
                DLog.warnf("There is an error while getting playback settings. Skip updating");
                // No reschedule happens on this path either, so the next attempt waits for a
                // listener to resubmit the task.
                return;
            }
            // The reload comes before the time to live is read again, so the delay below is based
            // on the freshly stored settings.
            mHeuristicsConfigStore.reload(playbackSettings);

            // Run again once the new TTL has elapsed
            timeToLiveMillis = mHeuristicsConfigStore.getTimeToLiveMillis();
            // Unlike the deferral branch, this schedules without checking the queue. A time to
            // live of zero or less makes the executor run the task again as soon as its thread is
            // free.
            mScheduledExecutorService.schedule(mDefaultHeuristicsConfigurationLoadingTask, timeToLiveMillis, TimeUnit.MILLISECONDS);
        }
    }
}
