package com.amazon.avod.prs;

import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;

/**
 * Make a synchronous call to PRSV2 and get the result as a {@link PlaybackResourcesV2Wrapper} object.
 */
public class GetPlaybackResourcesV2 {
    /**
     * Service client.
     */
    private final ServiceClient mServiceClient;

    /**
     * Request provider.
     */
    private final GetPlaybackResourcesV2RequestProvider mRequestProvider;

    /**
     * Constructor.
     *
     * @param serviceClient {@link ServiceClient}
     * @param requestProvider {@link GetPlaybackResourcesV2RequestProvider}
     */
    GetPlaybackResourcesV2(final ServiceClient serviceClient,
            final GetPlaybackResourcesV2RequestProvider requestProvider) {
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
        mRequestProvider = Preconditions.checkNotNull(requestProvider, "requestProvider");
    }

    /**
     * Constructor.
     *
     * @param requestProvider
     *            {@link GetPlaybackResourcesV2RequestProvider}
     */
    public GetPlaybackResourcesV2(final GetPlaybackResourcesV2RequestProvider requestProvider) {
        this(ServiceClient.getInstance(), requestProvider);
    }

    /**
     * Method for online live playback request.
     * @param prsv2ResourceRequest PRSV2 request.
     * @return PlaybackResourcesV2Wrapper.
     * @throws BoltException Exception
     */
    public PlaybackResourcesV2Wrapper get(final PRSV2ResourceRequest prsv2ResourceRequest)
            throws BoltException {
        Preconditions.checkNotNull(prsv2ResourceRequest, "prsv2ResourceRequest");
        // The provider may throw IllegalStateException if the request cannot be built; that
        // escapes before any listener is called.
        final Request<PlaybackResourcesV2Wrapper> request = mRequestProvider.buildRequest(prsv2ResourceRequest);
        final Response<PlaybackResourcesV2Wrapper> response = mServiceClient.executeSync(request);
        // The listener is optional; a null one just means no callbacks.
        final PlaybackResourcesResponseListener listener = prsv2ResourceRequest.getResponseListener();

        if (response.hasException()) {
            if (listener != null) {
                // The listener is told about the failure before it is rethrown, so it sees every
                // failed call exactly once.
                listener.onHTTPFailure(request, response.getException(), response.getDownloadStatistics());
            }
            // The exception carried by the response is rethrown as is, so callers get the original
            // BoltException.
            throw response.getException();
        }

        if (listener != null) {
            // Success is reported before the value is returned; a listener that throws here stops
            // the result from reaching the caller.
            listener.onHTTPSuccess(request, response, response.getDownloadStatistics());
        }
        return response.getValue();
    }
}
