/*
 * Creates a cloud play queue on the service and loads the result into a CloudQueueCache, as a
 * Runnable. run returns at once when a remote target id is set; otherwise startCloudQueue builds a
 * CreateQueueRequestV1 from parental controls, ad context, customer identity, the entity list,
 * shuffle, the voice flag, a play mode and an optional start track, then sends it. On a SUCCESS
 * status the returned metadata is converted to entities, the first item's metrics context is
 * stored, and the cache receives the queue id, page token, queue metadata and entities. Every
 * failure, including a non-success status, reaches the cache through interrupt as a
 * CloudQueueNoNextException.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.cloudqueue.model.AdInformation;
import com.amazon.mp3.cloudqueue.model.MetricsContext;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.ResponseStatus;
import com.amazon.mp3.util.Log;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControls;
import com.amazon.musicplayqueueservice.client.v2.common.IndexIdentifier;
import com.amazon.musicplayqueueservice.client.v2.queue.AdContext;
import com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueRequestV1;
import com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.v2.queue.StartAt;
import com.amazon.musicplayqueueservice.model.CustomerInformation;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

final class StartCloudQueueWorker implements Runnable {
    private static final String TAG = StartCloudQueueWorker.class.getSimpleName();

    // Cache to update
    private final CloudQueueCache cloudQueueCache;

    // Ads information.
    private AdInformation mAdInformation;

    // Cloud queue service
    private final CloudQueueService cloudQueueService;

    // Play mode as on-demand.
    private final boolean isOnDemandPlayMode;

    // Whether the explicit language filter is enabled.
    private final boolean isExplicitFilterEnabled;

    // Remote target id of the connected device for casting
    private final String remoteTargetId;

    //The List of Playable Entity Identifiers needed for creating the sequencer.
    private final List<PlayableEntityIdentifier> playableEntityIdentifierList;

    // Whether the queue is shuffled.
    private final boolean isShuffled;

    // Start track id in the queue
    private final String startAtAsin;

    /**
     * Only stores its arguments. adInformation must not be null when run builds a request, because
     * startCloudQueue reads it without a check.
     */
    StartCloudQueueWorker(CloudQueueCache cloudQueueCache, AdInformation adInformation,
                          CloudQueueService cloudQueueService, boolean isOnDemandPlayMode,
                          boolean isExplicitFilterEnabled, String remoteTargetId, List<PlayableEntityIdentifier> playableEntityIdentifierList, boolean isShuffled, String startAtAsin) {
        this.cloudQueueCache = cloudQueueCache;
        this.mAdInformation = adInformation;
        this.cloudQueueService = cloudQueueService;
        this.isOnDemandPlayMode = isOnDemandPlayMode;
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        this.remoteTargetId = remoteTargetId;
        this.playableEntityIdentifierList = playableEntityIdentifierList;
        this.isShuffled = isShuffled;
        this.startAtAsin = startAtAsin;
    }

    /**
     * Builds the full request and sends it synchronously; a VolleyError from the service call
     * propagates to run.
     */
    private CreateQueueResponse startCloudQueue() throws VolleyError {
        CreateQueueRequestV1 createQueueRequest = getCreateQueueRequestV2();
        AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
        allowedParentalControls.setHasExplicitLanguage(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
        createQueueRequest.setAllowedParentalControls(allowedParentalControls);

        AdContext adContext = new AdContext();
        // The advertiser id is the ad id that AdInformation carries, and the device family is
        // always "MOBILE".
        adContext.setAdvertiserId(mAdInformation.getGoogleAdId());
        adContext.setDeviceFamily("MOBILE");
        adContext.setUserAgent(mAdInformation.getUserAgent());
        CustomerInformation customerInformation = new CustomerInformation();
        customerInformation.setCustomerId(AccountDetailUtil.get().getCustomerId());
        customerInformation.setDeviceId(AccountCredentialStorage.get().getDeviceId());
        customerInformation.setDeviceType(AccountCredentialStorage.get().getDeviceType());
        createQueueRequest.setCustomerInfo(customerInformation);
        createQueueRequest.setAdContext(adContext);
        // Each identifier becomes a PlayableEntity holding its identifier and the name of its type
        // enum.
        createQueueRequest.setPlayableEntityList(QueueEntityUtil.convertPlayableEntityList(playableEntityIdentifierList));
        createQueueRequest.setIsShuffled(isShuffled);
        // The voice-initiated flag is read from the cache when the request is built, not passed to
        // the constructor.
        createQueueRequest.setIsVoiceInitiatedRequest(cloudQueueCache.getIsVoiceInitiated());

        // An on-demand worker asks for "ON_DEMAND"; any other asks for "SIMILAR".
        if (isOnDemandPlayMode) {
            createQueueRequest.setPlayMode("ON_DEMAND");
        } else {
            createQueueRequest.setPlayMode("SIMILAR");
        }

        // A start point is sent only when a start ASIN was given, using fixed index and position
        // values and the "ASIN" identifier type.
        if (startAtAsin != null) {
            StartAt startAt = new StartAt();
            startAt.setIdentifier(IndexIdentifier.builder().withIndex(1).build());
            startAt.setPositionInMs(1);
            startAt.setTrackIdentifier(startAtAsin);
            startAt.setTrackIdentifierType("ASIN");
            createQueueRequest.setStartAt(startAt);
        }
        return cloudQueueService.startCloudQueue(createQueueRequest);
    }

    public CreateQueueRequestV1 getCreateQueueRequestV2() {
        return new CreateQueueRequestV1();
    }

    @Override
    public void run() {
        try {
            // When a remote target is set, nothing is requested and the cache is neither updated
            // nor interrupted.
            if (remoteTargetId != null) {
                return;
            }
            CreateQueueResponse queueResponse = startCloudQueue();
            // valueOf throws for a status string that matches no ResponseStatus constant; that
            // exception is caught below and wrapped.
            ResponseStatus status = ResponseStatus.valueOf(queueResponse.getStatus());
            if (status != ResponseStatus.SUCCESS) {
                // Thrown with the status so the catch below hands it to the cache unchanged.
                throw new CloudQueueNoNextException(status);
            }
            // createAll throws on a null metadata list, which ends in the catch below. A metadata
            // item that is neither song nor ad becomes a null entry in the list.
            List<SynchronizedPlayableEntity> synchronizedPlayableEntities =
                    QueueEntityUtil.createAll(queueResponse.getQueuedEntityMetadataList());
            // The metrics context comes from the first raw metadata item and is stored only when
            // the response holds at least one entity.
            if (synchronizedPlayableEntities != null && !synchronizedPlayableEntities.isEmpty()) {
                Map<String, String> metricsContext = queueResponse.getQueuedEntityMetadataList().get(0).getMetricsContext();
                cloudQueueCache.setMetricsContext(MetricsContext.from(metricsContext));
            }
            cloudQueueCache.onCacheUpdated(queueResponse.getQueue().getQueueId(),
                    queueResponse.getQueue().getPageToken(),
                    QueueEntityUtil.convertQueueMetadata(queueResponse.getQueue().getQueueMetadata()),
                    synchronizedPlayableEntities);
        } catch (Exception e) {
            Log.error(TAG, "start queue api error " + e.toString(), e);
            // only interrupt when start queue failed
            if (!(e instanceof CloudQueueNoNextException)) {
                // Other failures, such as network, status-parsing or null-response errors, are
                // wrapped so the cache always receives one exception type.
                e = new CloudQueueNoNextException(e);
            }
            cloudQueueCache.interrupt((CloudQueueNoNextException)e);
        }
    }
}
