package com.amazon.music.metrics.mts;

import com.amazon.music.file.FileAccessor;
import com.amazon.music.file.FileAccessorConfig;
import com.amazon.music.file.MaxFileSizeException;
import com.amazon.music.metrics.event.EventHandler;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles recording, scheduling and uploading of MTS events.  This class has the ability to
 * record events, writing them to a file on disk, and upload these events, to the MTS endpoint.
 * 
 */
public class MTSEventHandler extends EventHandler<MTSEvent, Exception> {

    /**
     * The default delay between upload attempts, one minute
     */
    public static final long DEFAULT_UPLOAD_DELAY_MS = TimeUnit.SECONDS.toMillis(60);

    private static final Logger LOG = LoggerFactory.getLogger(MTSEventHandler.class.getSimpleName());

    private boolean mCurrentlyUploading;
    
    /**
     * Set while an upload is scheduled or running, and set again if events recorded during an
     * upload need another upload pass.
     */
    private boolean mPendingUpload;
    private final Object mLock = new Object();

    /**
     * Events received while an upload is in progress; they are recorded once the upload ends.
     */
    private List<MTSEvent> mEventsToRecord = new ArrayList<MTSEvent>();
    private final TechnicalMetricsCollection metrics = TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMMetricsMTSJava");
    private final long mUploadDelayMs;
    private HashSet<String> mPriorityMetrics = new HashSet<String>();
    private MTSFileConfig mFileConfig;
    private MTSEventUploaderFactory mUploaderFactory;
    private MTSEventDataProvider mDataProvider;
    private MTSEventHandlerErrorReporter mErrorReporter;
    private boolean mUploadImmediately = false;
    private MTSFileConfig mPriorityFileConfig;
    private MTSCounterMetadataProvider counterProvider;
    private boolean mPriorityFileSet = true;
    private SimpleSumAggregatedLong maxFileSizeCount = new SimpleSumAggregatedLong();
    private boolean recordMaxFileSize = false;
    private MTSMinervaMetricsProvider mMTSMinervaMetricsProvider;

    /**
     * Records only to the main file: the priority config is the same file and the priority file is
     * not uploaded separately, and no uploader factory means events are recorded but never
     * uploaded.
     */
    public MTSEventHandler(MTSEventDataProvider dataProvider, MTSFileConfig fileConfig) {
        this(dataProvider, fileConfig, null, new NoOpErrorReporter(), 0);
    }
  
    public MTSEventHandler(MTSEventDataProvider dataProvider, MTSFileConfig fileConfig,
            MTSEventUploaderFactory uploaderFactory, MTSEventHandlerErrorReporter errorReporter,
            long uploadDelayMs) {
        super(MTSEvent.class);

        mUploadDelayMs = uploadDelayMs;
        mFileConfig = fileConfig;
        mUploaderFactory = uploaderFactory;
        mDataProvider = dataProvider;
        mErrorReporter = errorReporter;

        mPriorityFileConfig = fileConfig;
        mPriorityFileSet = false;
    }

    /**
     * Enables the separate priority file; the priority event names are filled in here, so events
     * reach the priority file only when this constructor or the one after it is used.
     */
    public MTSEventHandler(MTSEventDataProvider dataProvider, MTSFileConfig fileConfig,
            MTSEventUploaderFactory uploaderFactory, MTSEventHandlerErrorReporter errorReporter,
            long uploadDelayMs, MTSCounterMetadataProvider provider, MTSFileConfig priorityFileConfig) {

        this(dataProvider, fileConfig, uploaderFactory, errorReporter, uploadDelayMs);
        counterProvider = provider;
        mPriorityFileConfig = priorityFileConfig;
        mPriorityFileSet = true;

        initializePriorityMetricsHashSet();
    }
    
    public MTSEventHandler(MTSEventDataProvider dataProvider, MTSFileConfig fileConfig,
            MTSEventUploaderFactory uploaderFactory, MTSEventHandlerErrorReporter errorReporter,
            long uploadDelayMs, MTSCounterMetadataProvider provider, MTSFileConfig priorityFileConfig
            , MTSMinervaMetricsProvider minervaMetricsProvider) {

        this(dataProvider, fileConfig, uploaderFactory, errorReporter, uploadDelayMs, provider, priorityFileConfig);
        mMTSMinervaMetricsProvider = minervaMetricsProvider;
    }
 
    private FileAccessor createFileDeleter(FileAccessorConfig config) {
        return new FileAccessor(config);
    }
    
    /*
     * Logic to determine which config to use to record metric based on
     * if the event is defined as a priority metric
     */
    private MTSFileConfig getConfigFile(MTSEvent ev) {
        MTSFileConfig config = (isPriorityMetric(ev)) ? mPriorityFileConfig : mFileConfig;
        return config;
    }

    private MTSEventTransformer getTransformer() {
        return new MTSEventTransformer(mDataProvider);
    }
    
    /**
     * Runs on the thread that triggered the upload. Events arriving meanwhile are queued in
     * mEventsToRecord instead of written, so the files are not appended to while being read and
     * uploaded.
     */
    private void handleUpload() {
        while (true) {
            // Loop until we are ready to upload and there are no pending uploads

            if (!mUploadImmediately) {
                // Waits up to mUploadDelayMs, but wakes early when the lock is notified, as after
                // a max file size error.
                sleepForDelay();
            }

            mUploadImmediately = false;

            // Lock to determine if we should upload the file, or another pending upload is occurring
            synchronized (mLock) {
                mCurrentlyUploading = true;
            }

            // Upload priority file
            boolean priorityWasUploaded = false;
            // The priority file is uploaded first, and a failure there does not prevent the main
            // file upload.
            if (mPriorityFileSet){
                try {
                    MTSEventReporter reporter = getReporter(mPriorityFileConfig);
                    reporter.reportEvents();
                    metrics.incrementCounter("MetricsRecorderReportedPriorityEvents", 1.0);
                    priorityWasUploaded = true;
                } catch (Exception ex) {
                    LOG.warn("Error uploading Priority events", ex);
                }
            }

            // Upload main file
            boolean mainFileWasUploaded = false;
            try {
                MTSEventReporter reporter = getReporter(mFileConfig);
                reporter.reportEvents();
                metrics.incrementCounter("MetricsRecorderReportedEvents", 1.0);
                mainFileWasUploaded = true;
            } catch (Exception ex) {
                LOG.warn("Error uploading events", ex);
            }

            // Clearing both flags and draining the queue under one lock means a concurrent
            // handleEvent either sees an upload in progress and queues, or records directly and
            // starts its own upload.
            synchronized (mLock) {
                mCurrentlyUploading = false;
                mPendingUpload = false;

                // Check if we've received any events since last upload.  If so, re-queue upload
                for (MTSEvent ev : mEventsToRecord) {
                    if (recordEvent(ev)) {
                        if (counterProvider != null) {
                            if (mainFileWasUploaded && !isPriorityMetric(ev)) {
                                metrics.incrementCounter("MetricsRecorderEventRecordedWhileUploading" +
                                        "-SubscriptionType-" + counterProvider.getSubscriptionType() +
                                        "-" + ev.getEventName(), 1.0);
                            } else if (priorityWasUploaded && isPriorityMetric(ev)) {
                                metrics.incrementCounter("MetricsRecorderPriorityEventRecordedWhileUploading" +
                                        "-SubscriptionType-" + counterProvider.getSubscriptionType() +
                                        "-" + ev.getEventName(), 1.0);
                            }
                        }
                        // Any queued event that was recorded forces another pass of the loop so it
                        // gets uploaded; failed recordings alone do not.
                        mPendingUpload = true;

                        // Counted again for each event recorded during the upload.
                        metrics.incrementCounter("MetricsRecorderUploadAttempt", 1.0);
                    }
                }

                mEventsToRecord.clear();
                // Sends the max file size count at most once per pass, and only if a max file size
                // error occurred since the last send.
                recordMaxFileSizeException(maxFileSizeCount.getAggregatedValue());

                // Wakes a sign-out waiting for this loop.
                mLock.notifyAll();
                // No features were recorded while we were uploading
                if (!mPendingUpload) {
                    break;
                }
            }
        }
    }

    private void initializePriorityMetricsHashSet(){
        mPriorityMetrics.add("lyricsViewed");
        mPriorityMetrics.add("primeTrackPlayedLocally");
        mPriorityMetrics.add("streamingTerminated");
        mPriorityMetrics.add("trackDownloaded");
        mPriorityMetrics.add("trackImported");
        mPriorityMetrics.add("trackPlayedLocally");
        mPriorityMetrics.add("trackStreamed");
    }

    private boolean isPriorityMetric(MTSEvent ev){
        return mPriorityMetrics.contains(ev.getEventName());
    }

    /**
     * Add an event to recording file.
     * 
     * @param ev This is expected to be non-null.
     * @return True if successfully recorded
     */
    private boolean recordEvent(MTSEvent ev) {
        try {
            MTSFileConfig config = getConfigFile(ev);
            getRecorder(config).recordEvent(ev);

            if (counterProvider != null) {
                metrics.incrementCounter("MetricsRecorderRecordedEvent-SubscriptionType-" +
                        counterProvider.getSubscriptionType() + "-" + ev.getEventName(), 1.0);
            } else {
                metrics.incrementCounter("MetricsRecorderRecordedEvent-" + ev.getEventName(), 1.0);
            }
            return true;
        } catch (Exception e) {
            LOG.warn("Exception while handling event recording, proceeding to upload phase", e);
            String errorClass;
            if (e instanceof MaxFileSizeException) {
                //FileWriter threw an MFSE
                mUploadImmediately = true;
                mLock.notifyAll();
                errorClass = "MaxFileSize";
                recordMaxFileSize = true;
                try {
                    // Overflow is only possible after Long.MAX_VALUE errors; in that case the
                    // maximum is sent instead of the sum.
                    maxFileSizeCount.addValue(1L);
                } catch (ArithmeticException exception) {
                    LOG.error("Error when trying to add value, value not added", exception);
                    recordMaxFileSizeException(Long.MAX_VALUE);
                }
            } else if (e instanceof JSONException) {
                //FileWriter threw an JsonException     
                errorClass = "JSON";
            } else if (e instanceof IOException) {
                errorClass = "IO";
            } else {
                errorClass = e.getClass().getSimpleName();
            }

            if (counterProvider != null) {
                metrics.incrementCounter("MetricsRecorderError-" + errorClass + "-SubscriptionType-" +
                        counterProvider.getSubscriptionType() + "-" + ev.getEventName(), 1.0);
                metrics.incrementCounter("MetricsRecorderError-" + errorClass + "-NetworkAvailable-" +
                        counterProvider.hasConnectivity(), 1.0);
            } else {
                metrics.incrementCounter("MetricsRecorderError-" + errorClass + "-" + ev.getEventName(), 1.0);
            }
            return false;
        }
    }

    /**
     * Resets both the flag and the sum after sending, so each report covers only errors since the
     * previous one.
     */
    private void recordMaxFileSizeException(long maxFileSizeCount) {
        if(recordMaxFileSize) {
            sendMinervaMetrics("o9sy/2/03330400", "Counter", maxFileSizeCount, "MetricName", "MaxFileSizeException");
            recordMaxFileSize = false;
            this.maxFileSizeCount.resetmSum();
        }
    }

    private void sendMinervaMetrics(String eventId, Object... attributes) {
        if (mMTSMinervaMetricsProvider != null) {
            List<Object> attributesList = Arrays.asList((attributes));
            mMTSMinervaMetricsProvider.sendMetrics("9mo3p4af", eventId, attributesList);
        }
    }

    /**
     * An interrupt ends the wait early, and the upload then proceeds without further delay.
     */
    private void sleepForDelay() {
        try {
            synchronized (mLock) {
                mLock.wait(mUploadDelayMs);
            }
        } catch (InterruptedException e) {
            metrics.incrementCounter("MetricsRecorderSleepInterrupted", 1.0);
            // If interrupted, skip the wait and try again immediately.
            return;
        }
    }

    /**
     * Delete any saved metrics
     * 
     * @throws IOException If an error occurs
     */
    public void deleteSavedMetrics() throws IOException {
        // Deletes only the main file; the priority file is not touched.
        createFileDeleter(mFileConfig).deleteFile();
        metrics.incrementCounter("MetricsRecorderDeletedSavedMetrics", 1.0);
    }

    /**
     * Create a new {@link MTSEventRecorder}
     * 
     * @param config the file config
     * @return new MTSEventRecorder
     */
    MTSEventRecorder getRecorder(MTSFileConfig config) {
        return new MTSEventRecorder(config, getTransformer());
    }

    /**
     * Create a new event reporter
     * 
     * @param config the file config
     * @return new MTSEventReport
     */
    MTSEventReporter getReporter(MTSFileConfig config) {
        return new MTSEventReporter(config, mUploaderFactory, getTransformer(), mErrorReporter);
    }

    /**
     * Returns early while an upload is already pending, so only one caller thread at a time runs
     * the upload loop.
     */
    @Override
    public void handleEvent(MTSEvent metricEvent) throws IOException, JSONException, MaxFileSizeException {
        LOG.trace("handleEvent: {}", metricEvent.getEventName());
        synchronized (mLock) {
            if (mCurrentlyUploading) {
                mEventsToRecord.add(metricEvent);
            } else {
                recordEvent(metricEvent);
            }

            if (mUploaderFactory == null) {
                metrics.incrementCounter("MetricsRecorderUploadSkipped", 1.0);
                return;
            }

            // Counted for every handled event, even when an upload is already pending.
            metrics.incrementCounter("MetricsRecorderUploadAttempt", 1.0);

            if (!mPendingUpload) {
                mPendingUpload = true;
            } else {
                return;
            }
        }
        handleUpload();
    }

    @Override
    public void handleSignout() {
        // Uploads without the initial delay. If an upload is already pending, that loop is woken
        // to upload instead of starting a second one, and sign-out waits for it to end.
        synchronized (mLock) {
            mUploadImmediately = true;
            if (mPendingUpload) {
                while (mPendingUpload) {
                    mUploadImmediately = true;
                    mLock.notifyAll();
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
            mPendingUpload = true;
        }
        handleUpload();
    }

    public static interface MTSCounterMetadataProvider {
        public String getSubscriptionType();
        public boolean hasConnectivity();
    }

    /*
    * Provides a uniform interface to minerva client.
    */
    public interface MTSMinervaMetricsProvider {
        void sendMetrics(String namespace, String eventId, List<Object> attributes);
    }

    /**
    * Sums long values, throwing on overflow
    */
    private static class SimpleSumAggregatedLong {

        private long mSum = 0;

        /**
         * Empty constructor, sum is initialized to 0
         */
        public SimpleSumAggregatedLong() {
        }

        public long addExact(long x, long y) {
            long r = x + y;
            if (((x ^ r) & (y ^ r)) < 0) {
                throw new ArithmeticException("Long overflow if value added, value dropped");
            } else{
                return r;
            }
        }

        public void addValue(long value){
            this.mSum = addExact(mSum, value);
        }

        public Long getAggregatedValue(){
            return mSum;
        }

        /**
         * Resets mSum to 0
         */
        public void resetmSum(){
            this.mSum = 0;
        }

    }
}
