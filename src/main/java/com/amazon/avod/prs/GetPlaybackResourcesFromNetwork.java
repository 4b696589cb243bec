package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Performs a synchronous request against PRS to fetch resources that describe where the feature media is located.
 */
public class GetPlaybackResourcesFromNetwork implements GetPlaybackResources {
    /**
     * Shared client that runs the blocking PRS request.
     */
    private final ServiceClient mServiceClient;
    private final GetPlaybackResourcesRequestProvider mRequestProvider;

    /**
     * Lets tests inject the service client.
     */
    @VisibleForTesting
    GetPlaybackResourcesFromNetwork(
            @Nonnull final ServiceClient serviceClient,
            @Nonnull final GetPlaybackResourcesRequestProvider requestProvider) {
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
        mRequestProvider = Preconditions.checkNotNull(requestProvider, "requestProvider");
    }

    /**
     * @param requestProvider {@link GetPlaybackResourcesRequestProvider} to build a {@link com.amazon.bolthttp.Request}
     */
    GetPlaybackResourcesFromNetwork(@Nonnull final GetPlaybackResourcesRequestProvider requestProvider) {
        this(ServiceClient.getInstance(), requestProvider);
    }

    /**
     * Performs a synchronous request to fetch all desired resources for the playback session.
     *
     * @param titleId          The identifier of the media to playback.
     * @param videoMaterialType The type of media being played back.
     * @param consumptionType  The type of consumption playback should prepare for.
     * @param resourceUsage    How the requested resources are to be used.
     * @param desiredResources The set of {@link Resource}s the caller is interested in.
     * @param additionalParams Additional parameters for the outgoing request.
     * @param sessionContext   Map of key value pairs passed to the request provider.
     * @param responseListener Optional listener for PRS HTTP status.
     * @return {@link PlaybackResourcesWrapper} that contains PRS response.
     */
    @Override
    public PlaybackResourcesWrapper get(
            @Nonnull final String titleId,
            @Nonnull final VideoMaterialType videoMaterialType,
            @Nonnull final ConsumptionType consumptionType,
            @Nonnull final ResourceUsage resourceUsage,
            @Nonnull final Set<Resource> desiredResources,
            @Nonnull final AdditionalParams additionalParams,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable final PlaybackResourcesResponseListener responseListener) throws BoltException {
        // Every argument except the listener must be non-null; a null throws NullPointerException
        // before any request is built.
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(videoMaterialType, "videoMaterialType");
        Preconditions.checkNotNull(consumptionType, "consumptionType");
        Preconditions.checkNotNull(resourceUsage, "resourceUsage");
        Preconditions.checkNotNull(desiredResources, "desiredResources");
        Preconditions.checkNotNull(additionalParams, "additionalParams");
        Preconditions.checkNotNull(sessionContext, "sessionContext");

        final Request<PlaybackResourcesWrapper> request = mRequestProvider.buildRequest(titleId,
            videoMaterialType,
            consumptionType,
            resourceUsage,
            desiredResources,
            additionalParams,
            sessionContext);
        // Blocks until the response arrives; a failure comes back inside the Response and is
        // rethrown below.
        final Response<PlaybackResourcesWrapper> response = mServiceClient.executeSync(request);
        // The listener is told of the outcome before the result is returned or the exception is
        // thrown.
        if (response.hasException()) {
            if (responseListener != null) {
                responseListener.onHTTPFailure(request, response.getException(), response.getDownloadStatistics());
            }
            throw response.getException();
        } else {
            if (responseListener != null) {
                responseListener.onHTTPSuccess(request, response, response.getDownloadStatistics());
            }
            return response.getValue();
        }
    }

    /**
     * Performs a synchronous request to fetch all desired resources for the playback session, without additional params.
     *
     * @param titleId          The identifier of the media to playback.
     * @param videoMaterialType The type of media being played back.
     * @param consumptionType  The type of consumption playback should prepare for.
     * @param resourceUsage    How the requested resources are to be used.
     * @param desiredResources The set of {@link Resource}s the caller is interested in.
     * @param sessionContext   Map of key value pairs passed to the request provider.
     * @param responseListener Optional listener for PRS HTTP status.
     * @return {@link PlaybackResourcesWrapper} that contains PRS response.
     */
    @Override
    public PlaybackResourcesWrapper get(
            @Nonnull final String titleId,
            @Nonnull final VideoMaterialType videoMaterialType,
            @Nonnull final ConsumptionType consumptionType,
            @Nonnull final ResourceUsage resourceUsage,
            @Nonnull final Set<Resource> desiredResources,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable final PlaybackResourcesResponseListener responseListener) throws BoltException {
            // Delegates with NoAdditionalParams so both overloads share one request path.
            return get(
                    titleId,
                    videoMaterialType,
                    consumptionType,
                    resourceUsage,
                    desiredResources,
                    NoAdditionalParams.instance(),
                    sessionContext,
                    responseListener
            );
    }
}
