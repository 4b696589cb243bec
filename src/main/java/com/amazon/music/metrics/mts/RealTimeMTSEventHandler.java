package com.amazon.music.metrics.mts;

import com.amazon.music.metrics.event.EventHandler;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple event handler which publishes MTSEvents using an uploader
 * created by the provided factory.
 *
 * If an error occurs in uploading the event, the fallback handler is used
 * to attempt to persist the event for future upload.
 */
public class RealTimeMTSEventHandler extends EventHandler<RealTimeMTSEvent, Exception> {
    /**
     * The logger is named by the simple class name, so log output shows "RealTimeMTSEventHandler"
     * rather than the full package path.
     */
    private static final Logger LOG = LoggerFactory.getLogger( RealTimeMTSEventHandler.class.getSimpleName() );
    final MTSEventDataProvider dataProvider;

    private final MTSEventUploaderFactory mUploaderfactory;
    private final MTSEventHandler mFallbackEventHandler;

    // single-threaded pool on which the fallback handler is run
    private static final ExecutorService errorHandleService =
        new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                               new LinkedBlockingQueue<Runnable>(),
                               new ThreadPoolExecutor.DiscardPolicy());

    public RealTimeMTSEventHandler(MTSEventUploaderFactory uploaderFactory, MTSEventHandler fallbackEventHandler, MTSEventDataProvider dataProvider) {
        super(RealTimeMTSEvent.class);
        mUploaderfactory = uploaderFactory;
        mFallbackEventHandler = fallbackEventHandler;
        this.dataProvider = dataProvider;
    }

    /**
     * Uploads event in real time.  Upload errors are passed to the fallback handler.
     */
    @Override
    public void handleEvent( RealTimeMTSEvent event ) throws Exception {
        MTSEvent mtsEvent = event.getMtsEvent();

        // The data provider is optional; when it is null the event is uploaded with only the data
        // it already carries.
        if(dataProvider != null) {
            mtsEvent.addData(dataProvider);
        }
        // A new uploader is requested for every event, so nothing from one upload is shared with
        // the next through this handler.
        MTSEventUploader uploader = mUploaderfactory.createUploader();

        // The callback keeps the event and the fallback handler so that a failed upload can be
        // handed on without this handler staying involved.
        RealTimeEventHandlerCallback callback = new RealTimeEventHandlerCallback(mtsEvent, mFallbackEventHandler);

        // The upload may finish on another thread; this method returns once the upload has been
        // started, and errors arrive only through the callback.
        uploader.uploadEvents( Collections.singletonList(event.getMtsEvent()), callback );

    }

    /**
     * Routes upload outcomes: onError sends the event to the fallback handler, while success and
     * unrecoverable errors are only logged.
     */
    static class RealTimeEventHandlerCallback implements MTSEventUploaderCallback {
        private final MTSEvent mMtsEvent;
        private final MTSEventHandler mFallbackEventHandler;

        RealTimeEventHandlerCallback( MTSEvent mtsEvent, MTSEventHandler fallbackEventHandler ) {
            mMtsEvent = mtsEvent;
            mFallbackEventHandler = fallbackEventHandler;
        }

        @Override
        public void onError(Exception e) {
            // Only recoverable errors reach this path, so the event is kept for a later attempt
            // instead of being dropped.
            LOG.error("Received error trying to upload an MTSEvent in real time, delegating to fallback handler", e);

            // run the fallback handler off the calling thread
            errorHandleService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the single shared worker, so fallback handling for several
                        // failed events happens one at a time, in submission order.
                        mFallbackEventHandler.handleEvent(mMtsEvent);
                    } catch (Exception e) {
                        // Any exception from the fallback handler is caught here so the worker
                        // thread survives; the event is then lost.
                        LOG.error("Fallback MTSEventHandler unable to handle event, dropping event", e);
                    }
                }
            });
        }

        @Override
        public void onSuccess() {
            // don't need to do anything upon success
            LOG.info("Successfully uploaded MTSEvent in real time");
        }

        @Override
        public void onUnrecoverableError(Exception e) {
            // don't need to do anything upon unrecoverable error, can't do much about it
            LOG.error("Received unrecoverable error trying to upload MTSEvent in real time", e);
        }
        
    }
}
