package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.downloadservice.DownloadStatistics;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This is an interface that notifies listeners of the various progress steps in a
 * fragment download. Methods in this interface generally should not be called from
 * the UI thread.
 */
public interface DownloadEventsListener {
    /** A fragment download is requested. */
    public void onFragmentDownloadRequested(final @Nonnull SmoothStreamingURI uri);

    /** A fragment download finishes, either successfully or with an error. */
    public void onFragmentDownloadFinished(final @Nonnull ContentUrl contentUrl, final @Nonnull SmoothStreamingURI uri,
    		final @Nonnull DownloadStatistics statistics, final int statusCode);

    /** A fragment download finishes due to an error. */
    public void onDownloadError(final @Nonnull ContentUrl contentUrl, final @Nonnull SmoothStreamingURI uri, final @Nonnull ContentException e,
        final int downloadId, final @Nullable  Map<String,List<String>> responseHeaders);

    /** The status of the 'segment fully downloaded' condition has changed to true. */
    public void onBufferFilled();

    /**
     * A download matcher should be notified if new information about Buffer Size is available.
     *
     * @param bufferSizeNanos The current buffer size in nanoseconds
     * @param availableTracks The currently available audio and video tracks for streaming
     * @param notifyCancellation Whether or not to notify the download service to cancel requests
     */
    void onBufferSizeChange(
            long bufferSizeNanos,
            final @Nonnull StreamIndex availableTracks,
            final boolean notifyCancellation
    );
}
