/*
 * Keeps the player app startup config in step with the server. A scheduled executor runs a refresh
 * task that fetches the config, persists it, and reschedules itself after the expiry read from the
 * response's customer config (60 minutes by default). A volatile flag tracks network access;
 * initialize sets it, and a connectivity listener updates it and submits an extra refresh whenever
 * full access returns. initialize starts all of this, and when AppStartConfig reports a first
 * start for the signed status it blocks on the first refresh.
 */
package com.amazon.avod.config.internal;

import com.amazon.avod.connectivity.ConnectivityChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.core.PlayerInitializationErrorCode;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.AppStartConfig;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is in charge of synchronizing the PlayerAppStartupConfig with the server.
 */
public class PlayerAppStartupConfigSynchronizer {

    /**
     * The latch is started at the top of initialize and completed only when initialize returns
     * normally, so the exception path leaves it uncompleted.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final PlayerAppStartupConfigFetcher mPlayerAppStartupConfigFetcher;
    private final PlayerAppStartupConfigPersistence mPlayerAppStartupConfigPersistence;
    /**
     * The default constructor builds this with a single thread, so refresh runs queue one behind
     * another instead of overlapping.
     */
    private final ScheduledThreadPoolExecutor mScheduledExecutorService;

    /**
     * This one task instance is submitted at startup, submitted again on each reconnect, and
     * scheduled again by itself after each successful save.
     */
    private final PlaybackAppStartupConfigRefreshTask mPlaybackAppStartupConfigRefreshTask;

    /**
     * The flag is written by initialize and by the connectivity callback and read on the executor
     * thread, and volatile makes the latest write visible there.
     */
    private volatile boolean mHasInternetAccess;

    /**
     * Fetches and saves the config, then schedules the next refresh.
     */
    private class PlaybackAppStartupConfigRefreshTask implements Callable<Void> {
        @Override
        public Void call() throws BoltException, RequestBuildException {
            // An offline run returns without scheduling another, so periodic refreshing stops
            // until the listener submits a run on reconnect.
            if (!mHasInternetAccess) {
                // Skip the request while there is no connection.
                DLog.logf("Stop loading playback app startup configuration because device is offline or inactive");
                return null;
            }
            // If fetch throws, the run ends before saving or rescheduling. The exception is seen
            // only through the Future of whoever submitted this run.
            final PlayerAppStartupConfigResponse playerAppStartupConfigResponse = mPlayerAppStartupConfigFetcher.fetch();
            mPlayerAppStartupConfigPersistence.saveConfig(playerAppStartupConfigResponse);
            DLog.logf("Successfully saved playback app startup config");

            // Refresh the cache according to the expiry time specified by the config
            // or using the default expiry time
            final long expiryTimeMillis = AppStartupConfigResponseUtil.parseExpiryTimeMillis(playerAppStartupConfigResponse.customerConfig);
            // For example, customerConfig "expiresIn"="15" gives 900000 ms, while a missing or
            // unparsable value gives the default 3600000 ms.
            mScheduledExecutorService.schedule(mPlaybackAppStartupConfigRefreshTask, expiryTimeMillis, TimeUnit.MILLISECONDS);

            return null;
        }
    }

    /**
     * Construct a {@link PlayerAppStartupConfigSynchronizer} with the default dependencies.
     * Will only be invoked once by {@link SingletonHolder#INSTANCE}.
     */
    private PlayerAppStartupConfigSynchronizer() {
        // The production wiring uses the shared network manager, a new fetcher and persistence,
        // and a one-thread executor named "PlayerAppStartupConfigSynchronizer".
        this(NetworkConnectionManager.getInstance(),
                new PlayerAppStartupConfigFetcher(),
                new PlayerAppStartupConfigPersistence(),
                ScheduledExecutorBuilder.newBuilder("PlayerAppStartupConfigSynchronizer")
                        .withFixedThreadPoolSize(1).withProfilerTraceLevel(Profiler.TraceLevel.DEBUG).build());
    }

    /**
     * Construct a {@link PlayerAppStartupConfigSynchronizer} using the given parameters to
     * define all dependencies.
     */
    /* package */ PlayerAppStartupConfigSynchronizer(
            final NetworkConnectionManager networkConnectionManager,
            final PlayerAppStartupConfigFetcher appStartupConfigFetcher,
            final PlayerAppStartupConfigPersistence appStartupConfigPersistence,
            final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mPlayerAppStartupConfigFetcher = Preconditions.checkNotNull(appStartupConfigFetcher, "mPlayerAppStartupConfigFetcher");
        mPlayerAppStartupConfigPersistence = Preconditions.checkNotNull(appStartupConfigPersistence, "playerAppStartupConfigPersistence");
        mScheduledExecutorService = Preconditions.checkNotNull(scheduledThreadPoolExecutor, "scheduledThreadPoolExecutor");

        mPlaybackAppStartupConfigRefreshTask = new PlaybackAppStartupConfigRefreshTask();
    }

    /**
     * INSTANCE is built once, on first access, when the holder class is initialized.
     */
    public static PlayerAppStartupConfigSynchronizer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initialize() throws InitializationException {
        // Start the initialization latch with a 350 second timeout.
        mInitializationLatch.start(350, TimeUnit.SECONDS);
        final ConnectivityChangeListener configSyncConnectivityChangeListener = new ConnectionChangeListener();
        // The listener is registered before the initial read, so a change after this point still
        // reaches the flag through the callback.
        mNetworkConnectionManager.registerListener(configSyncConnectivityChangeListener);
        // The flag is set before the first submit so that the first run sees the current network
        // state.
        mHasInternetAccess = mNetworkConnectionManager.getNetworkInfoSync().hasFullNetworkAccess();

        // The refresh runs asynchronously, and initialize waits for it only in the first-start
        // case below.
        final Future<Void> refreshConfigFuture = mScheduledExecutorService.submit(mPlaybackAppStartupConfigRefreshTask);

        // On the first start, wait for the refresh to finish
        final AppStartConfig appConfig = AppStartConfig.getInstance();
        if (appConfig.isFirstAppStartForSignedStatus(true)) {

            try {
                // get blocks until the first run finishes. An offline run returns null normally,
                // so it still counts as success and the first start is marked.
                refreshConfigFuture.get();
                appConfig.markFirstAppStartForSignedStatus(true);
            } catch (ExecutionException | InterruptedException e) {
                DLog.exceptionf(e, "Failed to load PlayerAppStartupConfig");
                // A failed fetch (an ExecutionException wrapping the task's exception) and an
                // interruption both surface as SERVER_CONFIG_FETCH_ERROR.
                throw new InitializationException(PlayerInitializationErrorCode.SERVER_CONFIG_FETCH_ERROR, "Failed to load PlayerAppStartupConfig");
            }
        }

        mInitializationLatch.complete();
    }

    private static class SingletonHolder {
        private static final PlayerAppStartupConfigSynchronizer INSTANCE = new PlayerAppStartupConfigSynchronizer();
    }

    private class ConnectionChangeListener implements ConnectivityChangeListener {

        @Override
        public void onConnectionChange(final DetailedNetworkInfo networkInfo,
                final DetailedNetworkInfo newNetworkInfo) {
            // Only full network access counts. Each callback reporting it sets the flag and queues
            // one more refresh run.
            if (newNetworkInfo.hasFullNetworkAccess()) {
                mHasInternetAccess = true;
                mScheduledExecutorService.submit(mPlaybackAppStartupConfigRefreshTask);
            } else {
                mHasInternetAccess = false;
            }
        }
    }
}
