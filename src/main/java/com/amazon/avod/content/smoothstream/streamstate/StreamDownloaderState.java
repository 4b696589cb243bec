package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * Interface which maintains the downloader's view of the currently downloaded or pending download
 * chunks.
 *
 */
public interface StreamDownloaderState extends StreamReaderState {
    /**
     * Retrieves the next request from the state.
     *
     * @return The next request from the state.
     */
    SmoothStreamingURI getNextRequest();

    /**
     * Tells the state that the fragment has been successfully downloaded to the local device.
     */
    void onSuccessfulDownload(SmoothStreamingURI uri);

    /**
     * Checks whether the given chunk has already been obtained.
     * @param uri uri of chunk to be checked
     */
    boolean isUriDownloaded(SmoothStreamingURI uri);

    /**
     * Gets the highest bitrate for which the given chunk has already been obtained.
     * @param uri uri of chunk to be checked
     */
    int getHighestObtainedQualityBitrate(SmoothStreamingURI uri);

    /**
     * Checks if the Uris is eligible for downloading with the this downloader state.
     *
     * @param uri
     * @return True if this Uri is eligible for downloading with the underlying DownloaderState
     */
    boolean shouldDownloadUri(SmoothStreamingURI uri);

}
