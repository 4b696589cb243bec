package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.quality.FragmentDownloadParameters;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.downloadservice.DownloadStatistics;

/**
 * Drives the download of a stream's fragments: says how to download each one and where from, and is told how each
 * download gets on.
 */
public interface FragmentDownloadController {
    /**
     * @return how to download {@code uri} (its quality and such) on try {@code tryNumber}, given
     *         {@code presentationTime}.
     */
    FragmentDownloadParameters getDownloadParameters(SmoothStreamingURI uri, int tryNumber, long presentationTime);

    /** @return the url of the manifest the fragments are downloaded against now. */
    ContentUrl getManifestUrl();

    /** The fragment at {@code presentationTimeInNanos} is available (stored already, or downloaded). */
    void notifyDownloadSuccess(SmoothStreamingURI uri, long presentationTimeInNanos);

    /** Another {@code bytesDownloaded} of the fragment have come. */
    void onDownloadProgress(SmoothStreamingURI uri, long presentationTimeInNanos, int tryNumber,
            DownloadStatistics downloadStatistics, long bytesDownloaded);

    /** Try {@code tryNumber} of the fragment failed with {@code thrownException}. */
    void onFailure(SmoothStreamingURI uri, long presentationTimeInNanos, ContentUrl contentUrl,
            ContentException thrownException, int tryNumber, DownloadStatistics downloadStatistics);

    /** Try {@code tryNumber} of the fragment succeeded. */
    void onSuccess(SmoothStreamingURI uri, long presentationTimeInNanos, ContentUrl contentUrl, int tryNumber,
            long connectionTimeInNanos, DownloadStatistics downloadStatistics);
}
