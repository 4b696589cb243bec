package com.amazon.music.metrics.service;

import com.amazon.music.metrics.event.Event;
import com.amazon.music.metrics.event.EventHandler;
import com.amazon.music.metrics.service.worker.EventHandlerWorker;
import com.amazon.music.metrics.service.worker.EventWorker;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles all the logic of coordinating the worker threads to handle events that come in
 */
public class MetricsWorkerOrchestration implements EventHandlerWorker.EventHandlerWorkerListener {

    private static final String TAG = MetricsWorkerOrchestration.class.getSimpleName();

    /** The currently active threads */
    private AtomicInteger mActiveWorkerCount = new AtomicInteger(0);

    /** Conductor of background threads */
    private MetricsWorkerConductor mConductor;

    /**
     * Constructor
     *
     * @param conductor
     *      the conductor of background tasks to execute
     */
    public MetricsWorkerOrchestration(final MetricsWorkerConductor conductor) {
        mConductor = conductor;
    }

    // utility to create and executor the event handler worker
    private void createAndPostHandlerWorker(
            final Event event,
            final EventHandler handler) {

        final EventWorker eventHandlerWorker = new EventHandlerWorker(
                event, handler, this);
        // The conductor decides which thread runs the worker. This worker reports back to this
        // object as its listener.
        mActiveWorkerCount.incrementAndGet();
        mConductor.execute(eventHandlerWorker);
    }

    /**
     * Called when a worker completes to keep track of the active works count so we can notify the
     * conductor when every worker is done
     */
    private void decrementCountAndCheck() {
        // The conductor is told only when the count reaches exactly zero. A count that is already
        // above zero, or goes below it, never triggers onAllWorkersComplete.
        if (0 == mActiveWorkerCount.decrementAndGet()) {
            mConductor.onAllWorkersComplete();
        }

    }

    /**
     * Handles a post event by posting the event to all event handlers that are registered to
     * receive the event.
     *
     * @param event
     *      the event to post
     * @param handler
     *      the handler to handle the event
     */
    public void handleEvent(
            final Event event,
            final EventHandler handler) {

        createAndPostHandlerWorker(event, handler);
    }

    @Override
    public void onEventHandlingComplete(final EventHandler handler) {
        // A successful worker and a failed worker lower the count the same way. The count must
        // stay balanced whatever the outcome.
        decrementCountAndCheck();
    }

    @Override
    public void onEventHandlingFailed(final EventHandler handler, final Exception ex) {
        // The count is decremented before logging, so an exception thrown by the logger cannot
        // leave the count too high.
        decrementCountAndCheck();
        final Logger logger = LoggerFactory.getLogger(TAG);
        logger.error("Event Handling failed", ex);
    }

}
