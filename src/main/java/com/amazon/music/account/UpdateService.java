/*
 * Runs account operations as tasks on one scheduled executor, single-threaded by default, so
 * refreshes, preference writes and polling runs execute one at a time. Each public method asks the
 * runnable factory for a fresh task; the blocking ones wait on its Future and turn failures into
 * log entries or a false result. At most one periodic refresh is tracked, in
 * activePollingRunnable, under the instance lock.
 */
package com.amazon.music.account;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateService {
    private static final Logger LOG;
    /**
     * Null when no polling is scheduled; read and written only inside synchronized methods.
     */
    private ScheduledFuture activePollingRunnable;
    private final UpdateServiceRunnableFactory runnableFactory;
    private final ScheduledExecutorService service;

    static {
        LOG = LoggerFactory.getLogger(UpdateService.class.getSimpleName());
    }

    public UpdateService(UpdateServiceRunnableFactory updateServiceRunnableFactory) {
        this(updateServiceRunnableFactory, Executors.newSingleThreadScheduledExecutor());
    }

    /**
     * Accepts any executor, for example a test one; a null factory makes Validate.notNull throw
     * NullPointerException.
     */
    UpdateService(UpdateServiceRunnableFactory updateServiceRunnableFactory, ScheduledExecutorService scheduledExecutorService) {
        this.runnableFactory = Validate.notNull(updateServiceRunnableFactory);
        this.service = scheduledExecutorService;
    }

    /**
     * cancel(true) also interrupts a run already in progress; clearing the field makes a repeat
     * call do nothing.
     */
    private synchronized void cancelActiveTaskIfNecessary() {
        if (this.activePollingRunnable != null) {
            this.activePollingRunnable.cancel(true);
            this.activePollingRunnable = null;
        }
    }

    /**
     * Blocks until the task finishes; a null result, an interrupt or a task exception all yield
     * false, and the last two are logged under callName.
     */
    private boolean makeCall(Callable callable, String callName) {
        boolean succeeded = false;
        try {
            Boolean result = (Boolean) this.service.submit(callable).get();
            if (result != null) {
                succeeded = result.booleanValue();
            }
            return succeeded;
        } catch (InterruptedException | ExecutionException e) {
            LOG.error("Unable to execute " + callName, e);
            return false;
        }
    }

    public boolean acceptTermsOfUse() {
        return makeCall(this.runnableFactory.buildAcceptTermsOfUseCallable(), "acceptTermsOfUse");
    }

    public boolean catalogAuthorizeDevice() {
        return makeCall(this.runnableFactory.buildCatalogAuthorizeDeviceCallable(), "catalogAuthorizeDevice");
    }

    /**
     * Cancels the old schedule first, so only one schedule is kept. The first run starts at once,
     * and each next run starts intervalMillis after the previous one ends; for example, 60000 ms
     * with 2 s runs gives starts at 0, 62 and 124 s. An interval of 0 or less makes
     * scheduleWithFixedDelay throw IllegalArgumentException.
     */
    public synchronized void startPolling(long intervalMillis) {
        cancelActiveTaskIfNecessary();
        RefreshCachedDataRunnable buildRefreshCachedDataRunnable = this.runnableFactory.buildRefreshCachedDataRunnable();
        this.activePollingRunnable = this.service.scheduleWithFixedDelay(buildRefreshCachedDataRunnable, 0, intervalMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopPolling() {
        cancelActiveTaskIfNecessary();
    }

    public void update() {
        try {
            // Runs every refresh filter and waits; failures are only logged, so callers cannot
            // tell the outcome.
            this.service.submit(this.runnableFactory.buildRefreshCachedDataRunnable()).get();
        } catch (InterruptedException | ExecutionException e) {
            LOG.error("Unable to execute update", e);
        }
    }

    /**
     * Does not wait; an exception from the refresh stays in the discarded Future and is not
     * logged.
     */
    public void updateAsync() {
        this.service.submit(this.runnableFactory.buildRefreshCachedDataRunnable());
    }

    public void updateDevices() {
        try {
            this.service.submit(this.runnableFactory.buildRefreshCachedDevicesDataRunnable()).get();
        } catch (InterruptedException | ExecutionException e) {
            LOG.error("Unable to execute update", e);
        }
    }

    public boolean updateExplicitLanguagePreference(boolean enabled) {
        return makeCall(this.runnableFactory.buildUpdateExplicitLanguagePreferenceCallable(enabled), "updateExplicitLanguagePreference");
    }

    public boolean updateTargetedAdsPreference(boolean enabled) {
        return makeCall(this.runnableFactory.buildTargetedAdsPreferenceCallable(enabled), "updateTargetedAdsPreference");
    }

    public void updateUser() {
        try {
            this.service.submit(this.runnableFactory.buildRefreshCachedUserDataRunnable()).get();
        } catch (InterruptedException | ExecutionException e) {
            LOG.error("Unable to execute update", e);
        }
    }
}
