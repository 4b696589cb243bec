/*
 * Uploads each anonymous MTSEvent by itself, straight away. If a data provider is set, the event
 * is first filled with device and app fields. It is then sent as a one-item list through a newly
 * created uploader. A callback logs the outcome: on a recoverable error it passes the same event
 * to a fallback MTSEventHandler on one shared background thread. An unrecoverable error is only
 * logged, and the event is dropped.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.metrics.event.EventHandler;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnonymousRealTimeMTSEventHandler extends EventHandler<AnonymousRealTimeMTSEvent, Exception> {
    private static final Logger LOG = LoggerFactory.getLogger(AnonymousRealTimeMTSEventHandler.class.getSimpleName());
    /**
     * One thread with an unbounded queue, shared by all instances, runs fallback handling in
     * order, away from the thread that calls onError. The discard policy applies only after the
     * executor is shut down.
     */
    private static final ExecutorService errorHandleService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardPolicy());
    private final MTSEventHandler mFallbackEventHandler;
    final MTSEventDataProvider mDataProvider;
    private final MTSEventUploaderFactory mUploaderfactory;

    public AnonymousRealTimeMTSEventHandler(MTSEventUploaderFactory uploaderFactory, MTSEventHandler fallbackEventHandler, MTSEventDataProvider dataProvider) {
        super(AnonymousRealTimeMTSEvent.class);
        this.mUploaderfactory = uploaderFactory;
        this.mFallbackEventHandler = fallbackEventHandler;
        this.mDataProvider = dataProvider;
    }

    @Override
    public void handleEvent(AnonymousRealTimeMTSEvent event) throws Exception {
        MTSEvent mtsEvent = event.getMtsEvent();
        if (this.mDataProvider != null) {
            // addData writes fields such as appVersion and locale into the wrapped event itself,
            // so the fallback handler also receives the enriched event.
            mtsEvent.addData(this.mDataProvider);
        }
        // The callback holds the same event object, so the fallback sees it with the added data.
        this.mUploaderfactory.createUploader().uploadEvents(Collections.singletonList(event.getMtsEvent()), new AnonymousEventHandlerCallback(mtsEvent, this.mFallbackEventHandler));
    }

    static class AnonymousEventHandlerCallback implements MTSEventUploaderCallback {
        private final MTSEventHandler mFallbackEventHandler;
        private final MTSEvent mMtsEvent;

        AnonymousEventHandlerCallback(MTSEvent mtsEvent, MTSEventHandler fallbackEventHandler) {
            this.mMtsEvent = mtsEvent;
            this.mFallbackEventHandler = fallbackEventHandler;
        }

        public void onSuccess() {
            AnonymousRealTimeMTSEventHandler.LOG.info("Successfully uploaded anonymous MTSEvent in real time");
        }

        public void onError(Exception e) {
            AnonymousRealTimeMTSEventHandler.LOG.error("Received error trying to upload an anonymous MTSEvent in real time, delegating to fallback handler", e);
            AnonymousRealTimeMTSEventHandler.errorHandleService.execute(new Runnable() {
                public void run() {
                    try {
                        // An exception from the fallback is caught and logged here, so it does not
                        // escape into the executor thread.
                        AnonymousEventHandlerCallback.this.mFallbackEventHandler.handleEvent(AnonymousEventHandlerCallback.this.mMtsEvent);
                    } catch (Exception fe) {
                        AnonymousRealTimeMTSEventHandler.LOG.error("Fallback MTSEventHandler unable to handle anonymous real time event, dropping event", fe);
                    }
                }
            });
        }

        /**
         * Unlike onError, this path does not try the fallback.
         */
        public void onUnrecoverableError(Exception e) {
            AnonymousRealTimeMTSEventHandler.LOG.error("Received unrecoverable error trying to upload anonymous MTSEvent in real time", e);
        }
    }
}
