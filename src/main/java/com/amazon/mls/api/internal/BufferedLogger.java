package com.amazon.mls.api.internal;

import android.os.SystemClock;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.metadata.EventMetadata;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This BufferedLogger will buffer any Logger events that are sent to it until two things
 * have been satisfied:
 *
 * 1) MLS must be initialized (ie configured)
 *
 * 2) The metadata (specifically the EventMetadataSnapshot) must be set.
 *    If it hasn't been set within a few seconds, events are logged without waiting for it.
 */
public class BufferedLogger implements Logger {
    private final Logger logger;
    private final ConfigurationApi mlsConfiguration;
    private final LinkedList<Event> bufferedEvents;
    /**
     * A single thread runs all scheduled and listener-triggered flushes, so flushLogic never runs
     * concurrently with itself.
     */
    private final ScheduledExecutorService flushExecutor;
    private final Runnable flushLogic;
    private final long initUptimeMillis;

    private boolean mlsInitialized;
    private int flushAttemptCount;

    /**
     * Initializes a new instance of a <c>BufferedLogger</c>
     * @param mlsConfiguration an instance of mls configuraton.
     *                         If the ConfigurationApi has not yet been initialized, it will
     *                         automatically attempt to flush once its initialized.
     * @param fromLogger The logger to send events from.
     */
    public BufferedLogger(final ConfigurationApi mlsConfiguration, final Logger fromLogger) {
        this.mlsInitialized = false;
        this.initUptimeMillis = SystemClock.uptimeMillis();
        this.mlsConfiguration = mlsConfiguration;
        this.logger = fromLogger;
        this.bufferedEvents = new LinkedList<>();
        this.flushExecutor = Executors.newSingleThreadScheduledExecutor();
        this.flushAttemptCount = 0;
        this.flushLogic = new Runnable() {
            @Override
            public void run() {
                // Flushing stops on the first successful flush, or after 90 failed attempts past
                // the first, roughly three minutes at two-second intervals.
                final boolean attemptFlushResult = attemptFlush();
                final boolean continueFlushingToLogger =
                        !attemptFlushResult && flushAttemptCount < FLUSH_ATTEMPT_LIMIT;
                if (continueFlushingToLogger) {
                    flushAttemptCount++;
                } else {
                    // At this point, events will go directly to Logger instead of buffer.
                    // So we cancel the scheduler.
                    final String message = "Stopping the flush scheduler with flushCount="
                            + flushAttemptCount + " & flushAttempt=" + attemptFlushResult;
                    LogcatProxy.log(message);
                    // Once shut down, bufferEvent refuses new events and log falls back to logging
                    // directly, so nothing is buffered again.
                    flushExecutor.shutdownNow();
                }
            }
        };
        this.flushExecutor.scheduleAtFixedRate(flushLogic, FLUSH_INITIAL_DELAY_S, FLUSH_INTERVAL_S, TimeUnit.SECONDS);
        // Registered after scheduling; if already configured the listener fires immediately and
        // runs a flush on the executor thread.
        mlsConfiguration.addInitializationListener(new ConfigurationApiListener(flushExecutor, flushLogic));
    }

    /**
     * Attempt to flush all events within the buffer. This will only flush
     * if MLS is fully initalized and the metadata is set or its wait has timed out
     * @return True if flush was successful
     */
    private boolean attemptFlush() {
        synchronized (bufferedEvents) {
            // An empty buffer counts as a failed flush, so the scheduler keeps polling until an
            // event arrives or the limit is reached.
            if (bufferedEvents.size() == 0) {
                return false;
            } else {
                final Iterator<Event> iterator = bufferedEvents.iterator();
                while (iterator.hasNext()) {
                    // Events logged in this pass leave the buffer; only those that failed are kept
                    // for the next attempt.
                    if (attemptLog(iterator.next())) {
                        iterator.remove();
                    }
                }
                if (!bufferedEvents.isEmpty()) {
                    return false;
                }
                bufferedEvents.clear();
                // Set only under the buffer lock after a full flush, so no event can slip into the
                // buffer after it has been drained.
                mlsInitialized = true;
                return true;
            }
        }

    }

    /**
     * Attempt to log an event, flush should only be called when the configuration is initialized
     * and should not be called again if it returns success
     * @return True if the event was successfully logged
     */
    private boolean attemptLog(final Event event) {
        if (!mlsConfiguration.isConfigured()) {
            return false;
        }
        if (mlsConfiguration.getRuntimeSettings() == null) {
            final String message = "attemptLog: MLS Config was null even when it was marked as initialized.";
            LogcatProxy.log(LogLevel.ERROR, message);
            return false;
        }

        final EventMetadata eventMetadata = mlsConfiguration.getEventMetadata();
        if (eventMetadata == null) {
            final String message = "attemptLog: MLS EventMetadata was null even when it was marked as initialized.";
            LogcatProxy.log(LogLevel.ERROR, message);
            return false;
        } else if (eventMetadata.getMetadataSnapshot() == null && metadataTimeoutNotReached()) {
            return false;
        }

        try {
            logger.log(event);
            return true;
        } catch (final Exception e) {
            // Any logger failure is treated as not logged, leaving the event for buffering or a
            // retry.
            return false;
        }
    }

    /**
     * Buffers an event to be sent once configuration is set
     * If this is called during an attemptFlush then it should return false.
     * @return if the event was successfully buffered
     */
    private boolean bufferEvent(Event event) {
        if (flushExecutor.isShutdown()) {
            // If we're shutdown then its too late to buffer.
            return false;
        }
        synchronized (bufferedEvents) {
            if (mlsInitialized) {
                return false;
            } else {
                // We're going to buffer this event which is why we have a max buffer size
                // Here we opt to drop the oldest event to avoid memory leaks
                if (bufferedEvents.size() >= LOGGER_BUFFER_LIMIT) {
                    // At 500 events the oldest is dropped, keeping memory bounded at the cost of
                    // losing the earliest events.
                    bufferedEvents.removeFirst();
                }

                // Now we can add a single event
                bufferedEvents.add(event);
                return true;
            }
        }
    }

    private boolean metadataTimeoutNotReached() {
        // Uptime is monotonic, so the elapsed time below should never be negative.
        return SystemClock.uptimeMillis() - initUptimeMillis < METADATA_TIMEOUT_MS;
    }

    @Override
    public void log(final Event event) {
        // Events go straight through when ready; this may overtake older events still in the
        // buffer.
        if (attemptLog(event)) {
            return;
        }
        // If we receive an event and the scheduler hasn't been shutdown then
        // we can buffer the event. If it hangs around and isn't flushed or sent to the logger
        // then it will be handled the next time we attempt to call flush or call logger.log().

        if (!bufferEvent(event)) {
            // If we fail to buffer a log then we should take the last remaining responsibility and
            // attempt to log this event immediately to the logger.
            // This attemptLog (if successful) means the event doesn't need to ever become part of the
            // buffer since we already have a success/failure back regarding this event.

            attemptLog(event);
        }
    }

    /**
     * Runs the flush logic right away once the ConfigurationApi has been initialized.
     */
    private static class ConfigurationApiListener implements ConfigurationApi.InitializationListener {
        private final ExecutorService executorService;
        private final Runnable flushLogic;

        public ConfigurationApiListener(final ExecutorService executorService, final Runnable flushLogic) {
            this.executorService = executorService;
            this.flushLogic = flushLogic;
        }

        @Override
        public void initializationComplete() {
            try {
                // execute on a shut-down executor throws RejectedExecutionException, which happens
                // once flushing has stopped.
                this.executorService.execute(flushLogic);
            } catch (final RejectedExecutionException rejectedExecutionException) {
                // The flush scheduler has already been shut down; nothing left to flush here.
            }
        }
    }

    // Flush schedule: first attempt after 2 seconds, then every 2 seconds, up to the attempt limit.
    private static final long FLUSH_INITIAL_DELAY_S = 2L;
    private static final long FLUSH_INTERVAL_S = 2L;
    private static final int FLUSH_ATTEMPT_LIMIT = 90;

    private static final long METADATA_TIMEOUT_MS = 5000l;

    // Limit is the maximum number of events that can be buffered.
    // To prevent a memory leak in Android, we have this cap then we just drop the oldest items.
    private static final int LOGGER_BUFFER_LIMIT = 500;
}
