package com.amazon.music.metrics.mts;

import com.amazon.music.file.EmptyFileContentsException;
import com.amazon.music.file.FileReader;
import com.amazon.music.file.FileWriterConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles uploading the combined events in a file.
 * 
 */
/* package */ class MTSEventReporter implements MTSEventUploaderCallback {  
    private static final Logger LOG = LoggerFactory.getLogger(MTSEventReporter.class.getSimpleName());

    private FileWriterConfig mConfig;
    private FileReader mFileReader;
    private MTSEventUploaderFactory mUploaderFactory;
    private MTSEventTransformer mTransformer;
    private MTSEventHandlerErrorReporter mErrorReporter;

    public MTSEventReporter(FileWriterConfig fileConfig, MTSEventUploaderFactory uploaderFactory,
            MTSEventTransformer transformer, MTSEventHandlerErrorReporter errorReporter) {
        mConfig = fileConfig;
        mFileReader = new FileReader(mConfig);
        mUploaderFactory = uploaderFactory;
        mTransformer = transformer;
        mErrorReporter = errorReporter;
    }
    
    
    /**
     * Events that fail to parse are logged and dropped, so the uploaded list may be shorter than
     * the number of stored entries.
     */
    private List<MTSEvent> reconstructEvents(String serializedEvents, MTSEventTransformer transformer) {
        String[] individualEvents = serializedEvents.split(mConfig.getDelimiter());
        // We can't know for sure that all events will be transformable, but we know we can't
        // have more than what we started with.
        List<MTSEvent> events = new ArrayList<MTSEvent>(individualEvents.length);
        for (String serializedEvent : individualEvents) {
            try {
                MTSEvent event = transformer.transform(serializedEvent);
                events.add(event);
            } catch (JSONException e) {
                LOG.error("Unable to deserialize event", e);
            }
        }
        return events;
    }

    @Override
    public void onError(Exception e) {
        LOG.warn("Received an error while attempting to upload metrics", e);
        mErrorReporter.reportError(e);
    }

    @Override
    public void onSuccess() {
        LOG.info("Metrics successfully uploaded");
        try {
            mFileReader.deleteFile();
        } catch (IOException e) {
            LOG.error("Upload succeeded, but unable to delete file!", e);
            mErrorReporter.reportError(e);
        }
    }

    /**
     * Deletes the file so the next upload starts with new events; only a failed delete is
     * reported.
     */
    @Override
    public void onUnrecoverableError(Exception e) {
        // Delete the file so the next upload starts with new events; the error itself
        // is not passed to the error reporter.
        LOG.error("Critical Error while uploading, deleting metrics file", e);
        try {
            mFileReader.deleteFile();
        } catch (IOException ioe) {
            LOG.error("Unable to remove metrics file!");
            mErrorReporter.reportError(ioe);
        }
    }

    /**
     * Report any events recorded in the file.
     * <p>
     * It is expected that the uploader will report back through this callback
     * when successful and when errors occur.
     * 
     * @throws IOException If an issue in reading data occurs
     * @throws NullPointerException if no uploader factory is set
     */
    public void reportEvents() throws IOException {
        LOG.trace("reportEvents");
        try {
            String rawMetrics;
            try {
                rawMetrics = mFileReader.readFile();
            } catch (IOException e) {
                LOG.error("Unable to read events from file, deleting", e);
                mFileReader.deleteFile();
                throw e;
            }

            List<MTSEvent> eventList = reconstructEvents(rawMetrics, mTransformer);

            // The uploader may finish asynchronously, so the file is deleted only later, in
            // onSuccess or onUnrecoverableError.
            MTSEventUploader uploader = mUploaderFactory.createUploader();
            uploader.uploadEvents(eventList, this);
        } catch (EmptyFileContentsException e) {
            // Nothing to upload
        }
    }

}
