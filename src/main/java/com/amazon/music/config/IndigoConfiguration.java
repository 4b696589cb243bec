package com.amazon.music.config;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.music.weblab.Treatment;
import com.amazon.music.weblab.WeblabController;

import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Configuration backed by a local and a remote endpoint.
 */
final class IndigoConfiguration implements Configuration {
    /** Logging. */
    private static final Logger LOG =
            LoggerFactory.getLogger(IndigoConfiguration.class.getSimpleName());

    private static final String TAG = "IndigoConfiguration";

    /**
     * Endpoint interface. An endpoint provides configuration data.
     */
    public static interface Endpoint {

        /**
         * Returns the value associated with the given key.
         *
         * @param key The key.
         * @return The value, or null if no value exists or an error occurs.
         */
        String getValue(String key);
    }

    private final Context mContext;

    private Attributes mApplicationAttributes;

    // Endpoints
    private IndigoLocalEndpoint mLocalEndpoint = null;
    private IndigoRemoteEndpoint mRemoteEndpoint = null;

    // Threads
    private Thread mLoaderThread;
    private Thread mRemoteEndpointThread;

    private volatile boolean isWeblabControllerInitComplete = false;
    private volatile boolean isUserInfoReady = false;

    // Cooldown timer
    private long mLastRemoteLoadAttempt = 0L;

    // Configuration loader
    private ConfigurationLoader mRemoteConfigLoader;

    // Metrics Collection
    private TechnicalMetricsCollection metricsCollection;

    // Current endpoint
    private Endpoint mCurrentEndpoint;

    // Synchronization objects
    private CountDownLatch mLoaderThreadFinishedLatch = new CountDownLatch(0);

    private final Object mLoaderThreadStateLock = new Object();

    private final Object mCurrentEndpointLock = new Object();

    /**
     * Constructor. Instantiates both local and remote endpoints (the local one loads its
     * configuration), but does not trigger a reload.
     *
     * @param context Application context.
     * @param remoteConfigLoader Remote configuration loader.
     * @param applicationAttributes Application attributes.
     */
    IndigoConfiguration(final Context context, final ConfigurationLoader remoteConfigLoader,
            final Attributes applicationAttributes) {
        // The Android context is required; the constructor fails fast here instead of letting the
        // endpoints fail later.
        mContext = Validate.notNull(context, "context cannot be null");
        mRemoteConfigLoader = Validate
                .notNull(remoteConfigLoader, "remoteConfigLoader cannot be null");
        mApplicationAttributes = Validate.notNull(applicationAttributes,
                "applicationAttributes cannot be null");

        // Instantiate both endpoints
        mLocalEndpoint = new IndigoLocalEndpoint(context, remoteConfigLoader, applicationAttributes);
        // This instance only holds the starting state; the loader thread may later replace it with
        // a freshly loaded one, so never cache this reference elsewhere.
        mRemoteEndpoint = new IndigoRemoteEndpoint(context, remoteConfigLoader,
                applicationAttributes);

        // Active local endpoint by default
        setEndpoint(mLocalEndpoint);
    }

    @Override
    public void clearConfiguration() {
        // Clear the in memory config
        IndigoRemoteEndpoint.clear();
    }

    @Override
    public String getEndpoint() {
        // Reports which endpoint is active right now, not whether remote data exists; remote data
        // can be loaded while the local endpoint is still active.
        return isRemoteEndpointLoaded() ? "remote" : "local";
    }

    @Override
    public int getInteger(final String key, final int defValue) {
        int result = defValue;
        try {
            // A missing key yields null, and parseInt throws NumberFormatException on it, so
            // missing and malformed values both fall back to defValue.
            result = Integer.parseInt(getValue(key));
        } catch (final NumberFormatException e) {
            // Nothing to do here.
        } catch (final InterruptedException e) {
            LOG.info("InterruptedException waiting for endpoint to load, returning default value");
        }
        return result;
    }

    @Override
    public long getLong(final String key, final long defValue) {
        long result = defValue;
        try {
            // As in getInteger, a null or non-numeric value leaves defValue in place; a value
            // outside the long range also fails the parse.
            result = Long.parseLong(getValue(key));
        } catch (final NumberFormatException e) {
            // Ignore
        } catch (final InterruptedException e) {
            LOG.info("InterruptedException waiting for endpoint to load, returning default value");
        }
        return result;
    }

    @Override
    public String getStage() {
        return (isRemoteEndpointLoaded()) ? IndigoRemoteEndpoint.getStage()
                                          : IndigoLocalEndpoint.getStage();
    }

    @Override
    public String getString(final String key) {
        return getString(key, null);
    }

    @Override
    public String getString(final String key, final String defValue) {
        String value = null;

        try {
            value = getValue(key);
            if (value == null) {
                // An empty string is still returned as is; only a missing value (null) is replaced
                // by defValue.
                value = defValue;
            }
        } catch (final InterruptedException e) {
            LOG.info("InterruptedException waiting for endpoint to load, returning default value");
            value = defValue;
        }

        return value;
    }

    @Override
    public boolean isRemoteEndpointLoaded() {
        synchronized (mCurrentEndpointLock) {
            return mCurrentEndpoint == mRemoteEndpoint;
        }
    }

    @Override
    public void reloadRemoteEndpoint() {
        try {
            // Waits for any load already in progress, so reload() does not return early because a
            // thread is still running and the caller then gets a fresh attempt.
            waitForLoaderThread();
            reload();
        } catch (InterruptedException e) {
            LOG.info("Remote endpoint wait interrupted, reload will not proceed");
        }
    }

    /**
     * Together with the weblab flag, this gates background refreshes in getValue(); until both are
     * true, reads never start a remote load.
     */
    public void setIsUserInfoReady(boolean isUserInfoReady) {
        this.isUserInfoReady = isUserInfoReady;
    }

    public void setIsWebLabControllerInitComplete(boolean isWebLabControllerInitComplete) {
        this.isWeblabControllerInitComplete = isWebLabControllerInitComplete;
    }

    /*
     * Implementation of loader thread. This thread should only be created by the reload() method.
     */
    private class LoaderThread extends Thread {
        /** Constructor. Names the thread for easy debugging. */
        public LoaderThread() {
            setName("IndigoConfiguration.LoaderThread");
        }

        @Override
        public void run() {
            try {
                // Random delay before loading.
                Util.randomSleepThread(6000L, 12000L);
                // The 6 to 12 second delay spreads out remote requests; after it, a remote config
                // loaded by another instance, shared through the static data, is activated before
                // the staleness check.
                if (mRemoteEndpoint.loaded()) {
                    setEndpoint(mRemoteEndpoint);
                } else {
                    setEndpoint(mLocalEndpoint);
                }

                boolean stale;
                try {
                    // Decide whether the remote config is stale based on the weblab treatment.
                    Treatment weblabTreatment = WeblabController.getInstance()
                            .getTreatmentAndRecordTrigger(
                            "DM_PUSH_CONFIG_UPDATE_184250");
                    LOG.debug("Weblab treatment for config push update: " + weblabTreatment);

                    // For treatment T1 on the Android platform, use the update-required flag
                    // and the 12 hour expiry.

                    if (Treatment.T1.equals(weblabTreatment) && isPlatformAndroidMarket()) {

                        boolean isNewConfigVersionRequired = mRemoteEndpoint
                                .isNewConfigVersionRequired();

                        boolean expired = mRemoteEndpoint.expired();

                        // The metric counts only updates caused by the flag alone; a refresh
                        // caused by the 12 hour expiry is not counted.
                        if (isNewConfigVersionRequired && !expired) {
                            recordUpdateConfigOnPushReceivedMetric();
                        }

                        stale = isNewConfigVersionRequired || expired;
                    } else {

                        // Otherwise the previous check is kept: stale if not loaded or expired.
                        stale = !mRemoteEndpoint.loaded() || mRemoteEndpoint.expired(true);
                    }

                } catch (IllegalStateException e) {
                    // If we can't access the weblab treatment, fall back to the original mechanism
                    // for checking for updates.
                    stale = !mRemoteEndpoint.loaded() || mRemoteEndpoint.expired(true);
                    LOG.debug("Error getting weblab treatment for config push update", e);
                }

                LOG.debug("Stale value is: " + stale);

                if (stale) {
                    // Attempt to load remote endpoint.
                    final IndigoRemoteEndpoint remoteEndpoint =
                            new IndigoRemoteEndpoint(mContext, mRemoteConfigLoader,
                                    mApplicationAttributes);

                    // Load the remote endpoint.
                    remoteEndpoint.load();

                    // If it loaded successfully, set it as the active endpoint.
                    if (remoteEndpoint.loaded()) {
                        // A failed load leaves the previous remote endpoint and the active
                        // endpoint as they were, so a network failure never drops the config
                        // currently in use.
                        mRemoteEndpoint = remoteEndpoint;
                        setEndpoint(mRemoteEndpoint);
                    }
                }

                // Load cache which has the new associated tag (if brand new download)
                // or if tag has not changed
                mRemoteConfigLoader.loadPreloadedAssociatedTag(mContext);

            } finally {
                // Decrement the latch and release the thread.
                mLoaderThreadFinishedLatch.countDown();

                // Snapshot the current time. The time should be recorded after the thread
                // completes to ensure a minimum amount of time between calls, as opposed to setting
                // the time when the thread is initialized. Synchronized due to being a member
                // variable.
                synchronized (IndigoConfiguration.this) {
                    // Shares the refresh cooldown with refreshRemoteEndpointIfStale(), which
                    // synchronizes on the same monitor, so reads do not schedule another load
                    // within 5 seconds after this one ends.
                    mLastRemoteLoadAttempt = System.currentTimeMillis();
                }

                // Get rid of the thread reference.
                synchronized (mLoaderThreadStateLock) {
                    // Cleared only if no newer loader has replaced it; once the latch is released,
                    // reload() may already have started the next one.
                    if (mLoaderThread == this) {
                        mLoaderThread = null;
                    }
                }
            }
        }
    }

    /**
     * @return true if the platform is android market.
     */
    private boolean isPlatformAndroidMarket() {
        final String platformName = mApplicationAttributes.getPlatformName();
        // The comparison is exact and case-sensitive; any other platform name, or null, takes the
        // non-treatment path.
        return "Android".equals(platformName);
    }

    /**
     * Records a metric indicating that the remote config update flow was triggered by a push.
     */
    private void recordUpdateConfigOnPushReceivedMetric() {
        // Init metrics collection object if needed
        if (metricsCollection == null) {
            // Created lazily the first time a push-triggered update is counted; later calls reuse
            // the same collection.
            metricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection(
                    mContext.getString(R.string.CONFIG_METRICS_PUSH_SOURCE));
        }

        // Add one count
        metricsCollection.incrementCounter(
                mContext.getString(R.string.CONFIG_METRICS_UPDATE_ON_PUSH_COUNTER), 1.0);
    }

    /**
     * Returns the value associated with the key.
     * If the remote config endpoint is loaded, it is used.
     * Otherwise, we fall back to local (bundled) config.
     *
     * @param key The Key.
     * @return The value associated with the key.
     */
    private String getValue(final String key) throws InterruptedException {
        // Attempts to refresh the remote endpoint if necessary (doesn't block).
        synchronized (mCurrentEndpointLock) {
            // Called while holding mCurrentEndpointLock and then the instance monitor, in that
            // order; any new code that takes both must use the same order to avoid deadlock.
            if (isUserInfoReady && isWeblabControllerInitComplete) {
                refreshRemoteEndpointIfStale();
            }
            // Return the value provided by the current endpoint.
            return mCurrentEndpoint.getValue(key);
        }
    }

    /**
     * Ensures remote endpoint is loaded or in the process of loading. Does not block.
     *
     * @return Whether the remote endpoint was loaded.
     */
    private synchronized boolean refreshRemoteEndpointIfStale() {
        /* Implementation of task that will load the remote endpoint in the background. */
        final Runnable loadRemoteTask = new Runnable() {
            @Override
            public void run() {
                reload();
                // The field is cleared only after reload() returns, and reload() only starts the
                // loader thread, so this thread usually ends within moments of starting.
                mRemoteEndpointThread = null;
            }
        };

        // If there is already a remote endpoint thread running, we don't need to do anything else.
        if (mRemoteEndpointThread != null) {
            return false;
        }

        // If the remote endpoint is not loaded or is expired, we load it.
        final boolean requireNewConfig =
                !mRemoteEndpoint.loaded() || mRemoteEndpoint.expired(true);
        if (requireNewConfig) {

            // Attempt to load the remote configuration in the background.
            final long now = System.currentTimeMillis();
            // The cooldown keeps frequent reads from starting a thread each time; with
            // mLastRemoteLoadAttempt at 0 the first stale read always qualifies.
            if (now - mLastRemoteLoadAttempt > 5000L) {
                mLastRemoteLoadAttempt = now;
                mRemoteEndpointThread = new Thread(loadRemoteTask);
                mRemoteEndpointThread.setName("IndigoConfiguration.RemoteEndpointThread");
                mRemoteEndpointThread.setPriority(Thread.MIN_PRIORITY);
                mRemoteEndpointThread.start();
            }
        }

        // Won't be loaded yet for the current thread (it doesn't block).
        return false;
    }

    /**
     * Starts a configuration loader thread (if one isn't already running).
     */
    private void reload() {
        // Enforce critical section for reload.
        synchronized (mLoaderThreadStateLock) {
            // Do nothing if the thread is already created.
            if (mLoaderThread != null && mLoaderThreadFinishedLatch.getCount() > 0) {
                // At most one loader thread runs at a time; reload requests that arrive during a
                // run are dropped, not queued.
                return;
            }

            // Reset the latch so that reloadRemoteEndpoint() can wait on it.
            mLoaderThreadFinishedLatch = new CountDownLatch(1);

            // Create/start the thread.
            mLoaderThread = new LoaderThread();
            mLoaderThread.start();
        }
    }

    /**
     * Sets the endpoint that will be used to retrieve configuration properties. Will send a
     * broadcast intent to signal that an update to the configuration has been made; clients that
     * need to read configuration at start (but after remote config is loaded) can register for this
     * intent to know when to read configuration properties from the configuration service.
     *
     * @param endpoint The new endpoint to set
     */
    private void setEndpoint(final Endpoint endpoint) {
        // Start a critical section.
        synchronized (mCurrentEndpointLock) {
            // If the new endpoint is the same as the current, don't do anything.
            if (endpoint == mCurrentEndpoint) {
                // Setting the endpoint that is already active sends no broadcast, so listeners are
                // notified only of real changes.
                return;
            }

            // Set the current endpoint.
            mCurrentEndpoint = endpoint;
        }

        // Broadcast the appropriate intent to signal a change in the active configuration
        // endpoint has been made.
        if (endpoint == mRemoteEndpoint) {
            // The broadcast is sent outside the lock, so receivers run without blocking readers;
            // by the time it arrives another switch may already have happened.
            mContext.sendBroadcast(new Intent("com.amazon.mp3.configuration.REMOTE_CONFIG_LOADED"));
            LOG.info("active endpoint = remote");
        } else if (endpoint == mLocalEndpoint) {
            mContext.sendBroadcast(new Intent("com.amazon.mp3.configuration.LOCAL_CONFIG_LOADED"));
            LOG.info("active endpoint = local");
        } else {
            // Any endpoint other than the two held in the fields, including null, has already been
            // stored as current before this exception is thrown.
            throw new RuntimeException(
                    "IndigoConfiguration.setActiveEndpoint(endpoint): endpoint == null!");
        }
    }

    /**
     * Waits for the configuration loader thread to finish loading configuration info.
     *
     * @throws InterruptedException If the wait is interrupted.
     */
    private void waitForLoaderThread() throws InterruptedException {
        synchronized (mLoaderThreadStateLock) {

            // Wait for the latch to decrement to zero.
            try {
                // The latch is awaited while holding mLoaderThreadStateLock, so a concurrent
                // reload() blocks until the current run finishes.
                mLoaderThreadFinishedLatch.await();
            } catch (final InterruptedException e) {
                LOG.warn("waitForRemoteEndpoint() latch await interrupted!");
                // The interruption is turned into an unchecked exception here, so the
                // InterruptedException handler in reloadRemoteEndpoint() is not reached from this
                // wait.
                throw new RuntimeException(e);
            }

        }
    }
}
