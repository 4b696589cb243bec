/*
 * Fetches playback resources from the v2 service and, when configured to, fills in the resources
 * v2 lacks by calling the v1 service at the same time and merging the two results. The public get
 * reads the v1 switch and the unsupported resource set from PlaybackResourcesV2Config and passes
 * them to the private get. If the switch is off or the set is empty, one v2 call runs on the
 * caller's thread. Otherwise both calls run on a two-thread executor created for that call. A v2
 * failure is thrown, while a v1 failure only skips the merge, and the plain v2 result is returned.
 */
package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;

/**
 * Fetch {@link PlaybackResourcesV2Wrapper} which combined PRSv1 response depending on the given {@link PlaybackResourcesV2Config}.
 */
public class GetCombinedPlaybackResources {
    private final ServiceClient mServiceClient;
    private final GetPlaybackResourcesRequestProvider mRequestProviderV1;
    private final GetPlaybackResourcesV2RequestProvider mRequestProviderV2;
    /**
     * Supplies the v1 switch, the v2-unsupported resource set and the wait timeout for each call.
     */
    private final PlaybackResourcesV2Config mPlaybackResourcesV2Config;

    /**
     * Package-private so dependencies can be injected; a null argument throws NullPointerException
     * here.
     */
    GetCombinedPlaybackResources(final ServiceClient serviceClient,
                                 final PlaybackResourcesV2Config playbackResourcesV2Config,
                                 final GetPlaybackResourcesRequestProvider requestProviderV1,
                                 final GetPlaybackResourcesV2RequestProvider requestProviderV2) {
        mServiceClient = Preconditions.checkNotNull(serviceClient,
                "serviceClient");
        mPlaybackResourcesV2Config = Preconditions.checkNotNull(playbackResourcesV2Config,
                "playbackResourcesV2Config");
        mRequestProviderV1 = Preconditions.checkNotNull(requestProviderV1,
                "requestProviderV1");
        mRequestProviderV2 = Preconditions.checkNotNull(requestProviderV2,
                "requestProviderV2");
    }

    /**
     * Uses the shared ServiceClient and PlaybackResourcesV2Config singletons.
     */
    public GetCombinedPlaybackResources(final GetPlaybackResourcesRequestProvider requestProviderV1,
                                        final GetPlaybackResourcesV2RequestProvider requestProviderV2) {
        this(ServiceClient.getInstance(), PlaybackResourcesV2Config.getInstance(),
                requestProviderV1, requestProviderV2);
    }

    /**
     * Exceptions come only from v2: the response's BoltException, or the interruption, execution
     * failure or timeout hit while waiting on the v2 future. A v1 problem never leaves this
     * method.
     */
    private PlaybackResourcesV2Wrapper get(@Nonnull final PRSV2ResourceRequest prsV2ResourceRequest,
                                           final boolean shouldCallPrsV1ForUnsupportedResources,
                                           @Nonnull final Set<Resource> prsV2UnsupportedResourceSet)
            throws BoltException, InterruptedException, ExecutionException, TimeoutException {
        Preconditions.checkNotNull(prsV2ResourceRequest,
                "prsV2ResourceRequest");
        Preconditions.checkNotNull(prsV2UnsupportedResourceSet,
                "prsV2UnsupportedResourceSet");

        // Both a true switch with an empty set and a false switch with any set take this
        // single-call path, because v1 would have nothing to add.
        if (!shouldCallPrsV1ForUnsupportedResources || prsV2UnsupportedResourceSet.isEmpty()) {
            final Response<PlaybackResourcesV2Wrapper> v2Response = getV2PlaybackResources(prsV2ResourceRequest);
            if (v2Response.hasException()) {
                DLog.exceptionf(v2Response.getException(), "Fail to get playback resources from PRSv2");
                throw v2Response.getException();
            }
            return v2Response.getValue();
        }

        // Creates a new pool of two threads for each call, one per request, so neither request
        // waits for the other; the finally block shuts it down.
        final ScheduledExecutorService scheduledExecutorService = ScheduledExecutorBuilder.newBuilderFor(this)
                .withFixedThreadPoolSize(2)
                .build();
        // Concurrently fetch PRSV1 and PRSV2
        final Future<Response<PlaybackResourcesV2Wrapper>> futureV2 = scheduledExecutorService.submit(
                new GetV2PlaybackResources(prsV2ResourceRequest));
        // The v1 request asks only for the resources v2 cannot supply, not for the full set.
        final Future<Response<PlaybackResourcesWrapper>> futureV1 = scheduledExecutorService.submit(
                new GetV1PlaybackResources(prsV2ResourceRequest, prsV2UnsupportedResourceSet));

        // The finally runs on every exit (a return, a thrown exception or a timeout), so the pool
        // never outlives the call.
        try {
            final Response<PlaybackResourcesV2Wrapper> v2ResponseWrapper;

            try {
                // Waits up to the v2 timeout while the v1 task keeps running; an
                // ExecutionException wraps anything thrown inside the task.
                v2ResponseWrapper = futureV2.get(mPlaybackResourcesV2Config.getPRSV2ExecutorTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
            } catch (final InterruptedException | ExecutionException | TimeoutException e) {
                DLog.exceptionf(e, "Fail to get playback resources from PRSv2");
                throw e;
            }

            // A failed request comes back inside the Response rather than being thrown by the
            // task, so it has to be checked separately.
            if (v2ResponseWrapper.hasException()) {
                DLog.exceptionf(v2ResponseWrapper.getException(), "Fail to get playback resources from PRSv2");
                throw v2ResponseWrapper.getException();
            }

            final Response<PlaybackResourcesWrapper> v1ResponseWrapper;

            try {
                // This wait starts only after v2 has been handled, so the worst-case total wait is
                // the sum of both timeouts: 3000 ms and 2000 ms give at most 5000 ms.
                v1ResponseWrapper = futureV1.get(mPlaybackResourcesV2Config.getPRSV1ExecutorTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
            } catch (final InterruptedException | ExecutionException | TimeoutException e) {
                DLog.exceptionf(e, "Fail to get playback resources from PRSv1, returning raw PRSv2 response");
                // The v2 result is still complete enough to use, so it is returned without the
                // merge.
                return v2ResponseWrapper.getValue();
            }

            // A v1 response that carries an exception is treated the same way as a failed wait:
            // the plain v2 result is returned.
            if (v1ResponseWrapper.hasException()) {
                DLog.exceptionf(v1ResponseWrapper.getException(),
                        "Fail to get playback resources from PRSv1, returning raw PRSv2 response");
                return v2ResponseWrapper.getValue();
            }

            DLog.logf("Combining PRSv2 response with PRSv1 response");
            // The merged value is whatever the v2 wrapper's update returns when given the v1
            // value.
            return v2ResponseWrapper.getValue().update(v1ResponseWrapper.getValue());
        } finally {
            // shutdownNow tries to stop a task that is still running, such as a v1 call that timed
            // out, by interrupting its thread.
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Fetch playback resources from PRSv2, concurrently from PRSv1 if necessary
     */
    public PlaybackResourcesV2Wrapper get(@Nonnull final PRSV2ResourceRequest prsV2ResourceRequest)
            throws BoltException, InterruptedException, ExecutionException, TimeoutException {
        // The switch and the set are read from config on each call rather than stored in the
        // constructor.
        return get(prsV2ResourceRequest,
                mPlaybackResourcesV2Config.shouldCallPRSV1ForUnsupportedResources(),
                mPlaybackResourcesV2Config.getPRSV2UnsupportedResourceSet());
    }

    /**
     * Fetch playback resources from PRSv2
     */
    private Response<PlaybackResourcesV2Wrapper> getV2PlaybackResources(
            @Nonnull final PRSV2ResourceRequest prsV2ResourceRequest)
            throws BoltException {
        // Runs the same callable as the concurrent path, but directly on the caller's thread.
        return new GetV2PlaybackResources(prsV2ResourceRequest).call();
    }

    /**
     * A non-static inner class so that it can use the enclosing service client and v2 request
     * provider.
     */
    private final class GetV2PlaybackResources implements Callable<Response<PlaybackResourcesV2Wrapper>> {
        private final PRSV2ResourceRequest mResourceRequest;
        private GetV2PlaybackResources(@Nonnull final PRSV2ResourceRequest prsV2ResourceRequest) {
            mResourceRequest = Preconditions.checkNotNull(prsV2ResourceRequest,
                    "prsV2ResourceRequest");
        }

        @Override
        public Response<PlaybackResourcesV2Wrapper> call() {
            // executeSync blocks this thread and reports failure inside the Response, which is why
            // call declares no checked exception.
            final Request<PlaybackResourcesV2Wrapper> prsV2Request =
                    mRequestProviderV2.buildRequest(mResourceRequest);
            final Response<PlaybackResourcesV2Wrapper> response =
                    mServiceClient.executeSync(prsV2Request);
            return response;
        }
    }

    /**
     * Builds a v1 request from the fields of the v2 request plus the resource set it is given.
     */
    private final class GetV1PlaybackResources implements Callable<Response<PlaybackResourcesWrapper>> {
        private final PRSV2ResourceRequest mResourceRequest;
        private final Set<Resource> mDesiredResourceSet;

        private GetV1PlaybackResources(@Nonnull final PRSV2ResourceRequest prsV2ResourceRequest,
                                       @Nonnull final Set<Resource> desiredResourceSet) {
            mResourceRequest = Preconditions.checkNotNull(prsV2ResourceRequest,
                    "prsV2ResourceRequest");
            mDesiredResourceSet = Preconditions.checkNotNull(desiredResourceSet,
                    "prsV2UnsupportedResourceSet");
        }

        @Override
        public Response<PlaybackResourcesWrapper> call() {
            // The app's Streaming consumption type maps to the device Streaming type and every
            // other value maps to Download; validation requests use ImmediateConsumption and all
            // others use CacheResources; no additional params are sent.
            final Request<PlaybackResourcesWrapper> prsV1Request =
                    mRequestProviderV1.buildRequest(
                            mResourceRequest.getTitleId(),
                            mResourceRequest.getVideoMaterialType(),
                            mResourceRequest.getConsumptionType() == ConsumptionType.Streaming ?
                                    com.amazon.atvplaybackdevice.types.ConsumptionType.Streaming
                                    : com.amazon.atvplaybackdevice.types.ConsumptionType.Download,
                            mResourceRequest.isForValidation() ?
                                    ResourceUsage.ImmediateConsumption
                                    : ResourceUsage.CacheResources,
                            mDesiredResourceSet,
                            NoAdditionalParams.instance(),
                            mResourceRequest.getSessionContext());
            final Response<PlaybackResourcesWrapper> response =
                    mServiceClient.executeSync(prsV1Request);
            return response;
        }
    }
}
