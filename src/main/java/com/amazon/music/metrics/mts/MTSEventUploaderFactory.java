package com.amazon.music.metrics.mts;

/**
 * Interface to handle creation and configuration of {@link MTSEventUploader}.
 * 
 */
public interface MTSEventUploaderFactory {

    /**
     * Create a new instance of the MTSEventUploader.  This allows for per-upload configuration
     * of the underlying uploader.
     * 
     * @return A non-null instance of {@link MTSEventUploader} that is ready to be used.
     */
    public MTSEventUploader createUploader();

}
