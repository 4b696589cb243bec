package com.amazon.avod.prs;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;

/**
 * Told how the HTTP call of a playback resources request went, for reporting.
 *
 * @param <T> the type the response is parsed to.
 */
public interface PlaybackResourcesResponseListener<T> {
    /** Called when the call failed, with the failure and the download statistics of the call. */
    void onHTTPFailure(Request<T> request, BoltException boltException, DownloadStatistics downloadStatistics);

    /** Called when the call succeeded. */
    void onHTTPSuccess(Request<T> request, Response<T> response, DownloadStatistics downloadStatistics);
}
