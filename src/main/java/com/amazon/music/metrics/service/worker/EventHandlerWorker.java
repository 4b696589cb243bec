package com.amazon.music.metrics.service.worker;

import com.amazon.music.metrics.event.Event;
import com.amazon.music.metrics.event.EventHandler;

/**
 * Worker responsible for posting to a single handler
 */
public class EventHandlerWorker extends EventWorker {

    private static final String TAG = EventHandlerWorker.class.getSimpleName();

    /**
     * Interface to notify when this worker is complete
     */
    public interface EventHandlerWorkerListener {

        /**
         * Called when the worker completes successfully
         *
         * @param handler
         *      handler this worker was responsible for
         */
        public void onEventHandlingComplete(final EventHandler handler);

        /**
         * Called when the worker completes with error
         *
         * @param handler
         *      handler this worker was responsible for
         * @param ex
         *      the exception if one occurred
         */
        public void onEventHandlingFailed(final EventHandler handler, final Exception ex);
    }

    /** Event to handle */
    private Event mEvent;

    /** Handler to handle event */
    private EventHandler mHandler;

    /** Notified when this worker completes */
    private EventHandlerWorkerListener mListener;

    /**
     * Constructor
     *
     * @param event
     *      Event to handle
     *
     * @param handler
     *      Handler to handle event
     *
     * @param listener
     *      notified when this worker completes
     */
    public EventHandlerWorker(
            final Event event,
            final EventHandler handler,
            final EventHandlerWorkerListener listener) {
        mEvent = event;
        mHandler = handler;
        mListener = listener;
    }

    @Override
    public void run() {
        // Any Exception from the handler goes to the listener and is not rethrown, so the
        // executing thread never sees it. Errors that are not Exceptions are not caught.
        try {
            mHandler.handleEvent(mEvent);
            // This call is inside the try. If the listener throws here, the catch also reports a
            // failure, and the listener then hears about the same handler twice.
            mListener.onEventHandlingComplete(mHandler);
        } catch (Exception ex) {
            mListener.onEventHandlingFailed(mHandler, ex);
        }
    }

}
