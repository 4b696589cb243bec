package com.amazon.avod.media.events;

import com.amazon.avod.util.DLog;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Instances of this class schedules periodic calls to be made to {@link MediaEventProducer}
 * instances.
 */
public class PeriodicMediaEventScheduler {
    /**
     * Currently scheduled periodic task, if any.
     */
    private ScheduledFuture<?> mScheduledTask;

    /**
     * When running, the frequency at which scheduled tasks are run.
     */
    private long mDesiredInterval = -1;

    /**
     * Synchronization source.
     */
    private final Object mMutex;

    /**
     * Central controller for stopping and starting scheduled calls to media event producers.
     */
    private final AloysiusCyclicEventMasterController mCyclicEventMasterController;

    /**
     * A shared executor service.
     */
    private final ScheduledExecutorService mScheduler;

    /**
     * Listener that waits for cyclic timer state changes.
     */
    private final AloysiusCyclicEventMasterController.AloysiusCyclicEventMasterListener mCyclicEventMasterListener =
            new AloysiusCyclicEventMasterController.AloysiusCyclicEventMasterListener() {
                // The enabled flag is ignored; updateScheduledStatus reads the controller's
                // current state itself.
                @Override
                public void masterCyclicReporterStatusChanged(boolean enabled) {
                    updateScheduledStatus();
                }
            };

    /**
     * The {@link MediaEventProducer} to be called periodically when running.
     */
    private final List<MediaEventProducer> mProducers;

    /**
     * Create a new {@link PeriodicMediaEventScheduler} instance.
     * @param scheduler Service to be used when setting a timer.
     */
    public PeriodicMediaEventScheduler(final ScheduledExecutorService scheduler) {
        // Uses the shared master controller, so global enable/disable applies to this scheduler.
        this(scheduler, AloysiusCyclicEventMasterController.getInstance());
    }

    /**
     * The listener is registered with the controller and is never unregistered in this class.
     */
    PeriodicMediaEventScheduler(final ScheduledExecutorService scheduler,
            final AloysiusCyclicEventMasterController cyclicEventMasterController) {
        mMutex = new Object();
        mProducers = Lists.newLinkedList();

        mScheduler = checkNotNull(scheduler, "scheduler");
        mCyclicEventMasterController =
                checkNotNull(cyclicEventMasterController, "cyclicEventMasterController");
        mCyclicEventMasterController.registerListener(mCyclicEventMasterListener);
    }

    /**
     * Starts the scheduler producing events.
     *
     * @param intervalInMillis
     *      The number of milliseconds between subsequent calls to produce events.
     * @throws IllegalArgumentException
     *      If {@code intervalInMillis} is not a positive value.
     */
    private void startInternal(final long intervalInMillis) {
        // Checked before taking the lock, so a bad interval leaves any running task untouched.
        if (intervalInMillis <= 0) {
            throw new IllegalArgumentException("intervalInMillis");
        }

        synchronized (mMutex) {
            // Any running task is cancelled first, so at most one periodic task exists and
            // restarting does not double the producer calls.
            stopInternal();

            // The first run happens one interval after start, not immediately.
            mScheduledTask = mScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // mProducers is a plain linked list, so this timer thread iterates a copy
                    // taken under the mutex.
                    final List<MediaEventProducer> producers;
                    synchronized (mMutex) {
                        producers = Lists.newArrayList(mProducers);
                    }
                    for (MediaEventProducer producer : producers) {
                        DLog.devf("calling produce method on %s",
                                producer.getClass().getSimpleName());
                        producer.produce();
                    }
                }
            }, intervalInMillis, intervalInMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops the scheduler from producing events.
     */
    private void stopInternal() {
        synchronized (mMutex) {
            // Cancel the current timer, if any.
            if (mScheduledTask != null) {
                // The future is not nulled after cancel; cancelling an already-cancelled future
                // again has no effect.
                mScheduledTask.cancel(true);
            }
        }
    }

    /**
     * Checks to see the state of the scheduler (both client desired state and the
     * global enabled state) and if needed starts or stops the scheduler to match the desired state.
     */
    private void updateScheduledStatus() {
        synchronized (mMutex) {
            // -1 means the client has stopped the scheduler. The scheduler runs only when the
            // client wants it and the global switch is on.
            if (mDesiredInterval != -1 && mCyclicEventMasterController.isEnabled()) {
                startInternal(mDesiredInterval);
            } else {
                stopInternal();
            }
        }
    }

    /**
     * Adds a {@link MediaEventProducer} instances to the set of objects that the scheduler will
     * call into at regular intervals.
     *
     * @param mediaEventProducer
     *      The {@link MediaEventProducer} to call into each time the scheduler runs.
     */
    public void addMediaEventProducer(@Nonnull final MediaEventProducer mediaEventProducer) {
        synchronized (mMutex) {
            mProducers.add(checkNotNull(mediaEventProducer, "mediaEventProducer"));
        }
    }

    /**
     * Starts (or restarts) the scheduler producing events at a periodic interval.
     *
     * <p>
     * Note that this method will starting or stopping the scheduling of timers depending on the
     * global enabled state of cyclic aloysius events.
     * </p>
     *
     * @param intervalInMillis
     *      The number of milliseconds between subsequent calls to produce events.
     */
    public void start(final long intervalInMillis) {
        synchronized (mMutex) {
            // The interval is stored before the global check, so a later global enable starts the
            // scheduler at this interval. A non-positive value other than -1 makes startInternal
            // throw while global events are enabled.
            mDesiredInterval = intervalInMillis;
            updateScheduledStatus();
        }
    }

    /**
     * Stops the scheduler from producing events.  Note, if the scheduler is not running this method
     * has no effect.
     *
     * <p>
     * Note that calling this method will not globally stop the scheduler from calling producers.
     * </p>
     */
    public void stop() {
        synchronized (mMutex) {
            // This only clears the client's wish; the global controller state is left unchanged.
            mDesiredInterval = -1;
            updateScheduledStatus();
        }
    }
}
