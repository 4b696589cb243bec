package com.amazon.music.metrics.mts;

/**
 * A callback to report status of {@link MTSEventUploader} to.
 * <p>
 * Implementations of {@link MTSEventUploader} must report success, error or unrecoverable error.
 * 
 */
public interface MTSEventUploaderCallback {

    /**
     * Indicate a successful upload to MTS.
     */
    public void onSuccess();

    /**
     * Indicate an error occurred with upload, an error will recieve another attempt to upload
     * when triggered by a new event received through {@link MTSEventHandler#handleEvent(MTSEvent)}.
     * @param ex The exception indicating the error that occurred.
     */
    public void onError(Exception ex);

    /**
     * Indicate an unrecoverable error occurred with upload.
     * <p>
     * An unrecoverable error indicates that the file will be skipped. If this error occurs frequently,
     * it may indicate an issue with the saving or parsing of the data.
     * @param ex The exception indicating the error that occurred.
     */
    public void onUnrecoverableError(Exception ex);
}
