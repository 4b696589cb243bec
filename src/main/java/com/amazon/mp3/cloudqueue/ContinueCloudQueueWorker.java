/*
 * Runs one fetch of the next cloud-queue track. It reads the page token from the cache, builds a
 * one-track request with ad, parental-control, customer and voice details, and calls
 * CloudQueueService on the running thread. A successful, non-empty response is turned into
 * entities and handed to the cache together with the next page token. Any failure, including a
 * missing token or a non-success status, is logged and reported through cloudQueueCache.interrupt
 * as a CloudQueueNoNextException, so after onCacheWorkerActive the cache hears back by one of
 * these two paths.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.cloudqueue.model.AdInformation;
import com.amazon.mp3.cloudqueue.model.ResponseStatus;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControls;
import com.amazon.musicplayqueueservice.client.v2.queue.AdContext;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksRequestV1;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponse;
import com.amazon.musicplayqueueservice.model.CustomerInformation;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the next continuation tracks of the cloud queue and fills them into the
 * CloudQueueCache.
 */
final class ContinueCloudQueueWorker implements Runnable {
    private static final String TAG = "ContinueCloudQueueWorker";

    private final CloudQueueCache cloudQueueCache;
    private final CloudQueueService cloudQueueService;
    private final AdInformation adInformation;
    private final ChangeReason changeReason;

    ContinueCloudQueueWorker(CloudQueueCache cloudQueueCache, CloudQueueService cloudQueueService,
                             AdInformation adInformation, ChangeReason changeReason) {
        this.cloudQueueCache = cloudQueueCache;
        this.cloudQueueService = cloudQueueService;
        this.adInformation = adInformation;
        this.changeReason = changeReason;
    }

    @Override
    public void run() {
        // Called before any check, so the cache sees the worker as active even when the run ends
        // at once for lack of a token.
        cloudQueueCache.onCacheWorkerActive();

        try {
            // A null token is thrown straight into the catch below, which hands it to interrupt as
            // REACH_END_OF_QUEUE without any service call.
            if (cloudQueueCache.getPageToken() == null) {
                throw new CloudQueueNoNextException(CloudQueueNoNextException.Reason.REACH_END_OF_QUEUE);
            }

            final GetNextTracksRequestV1 request = new GetNextTracksRequestV1();
            // One track per request; any later track needs another run that uses the returned page
            // token.
            request.setNumberOfTracks(1);
            request.setPageToken(cloudQueueCache.getPageToken());

            final AdContext adContext = new AdContext();
            adContext.setAdvertiserId(adInformation.getGoogleAdId());
            adContext.setDeviceFamily("MOBILE");
            adContext.setUserAgent(adInformation.getUserAgent());

            // Only a forward skip adds the trackSkippedForward targeting flag; any other change
            // reason leaves the additional metadata unset.
            if (changeReason == ChangeReason.NEXT) {
                final Map<String, String> targetingMetadata = new HashMap<>();
                targetingMetadata.put("trackSkippedForward", "true");
                adContext.setAdditionalMetadata(targetingMetadata);
            }

            request.setAdContext(adContext);

            final AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
            // The flag is the inverse of the filter setting: with the filter enabled this sends
            // false, and with it disabled it sends true.
            allowedParentalControls.setHasExplicitLanguage(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
            request.setAllowedParentalControls(allowedParentalControls);

            final CustomerInformation customerInfo = new CustomerInformation();
            customerInfo.setCustomerId(AccountDetailUtil.get().getCustomerId());
            customerInfo.setDeviceId(AccountCredentialStorage.get().getDeviceId());
            customerInfo.setDeviceType(AccountCredentialStorage.get().getDeviceType());
            request.setCustomerInfo(customerInfo);

            request.setIsVoiceInitiatedRequest(cloudQueueCache.getIsVoiceInitiated());

            final GetNextTracksResponse getNextTracksResponse = cloudQueueService.getTrackForCloudQueue(request);
            // Enum valueOf throws IllegalArgumentException for a status name that ResponseStatus
            // lacks, and the catch wraps that as a generic no-next error.
            final ResponseStatus status = ResponseStatus.valueOf(getNextTracksResponse.getResponseStatus());
            if (status != ResponseStatus.SUCCESS) {
                throw new CloudQueueNoNextException(status);
            }

            // A successful status that carries no entities still ends the queue and is reported as
            // QUEUE_TERMINATED.
            if (CollectionUtils.isEmpty(getNextTracksResponse.getQueuedEntityMetadataList())) {
                throw new CloudQueueNoNextException(CloudQueueNoNextException.Reason.QUEUE_TERMINATED);
            }

            final List<SynchronizedPlayableEntity> entityList =
                    QueueEntityUtil.createAll(getNextTracksResponse.getQueuedEntityMetadataList());
            cloudQueueCache.onCacheUpdated(getNextTracksResponse.getNextPageToken(), entityList);
        } catch (Exception e) {
            Log.error(TAG, "get next tracks api error " + e.toString(), e);
            // Exceptions that this method raised itself keep their reason; any other exception,
            // such as a VolleyError, is wrapped in a new CloudQueueNoNextException.
            cloudQueueCache.interrupt(
                    (e instanceof CloudQueueNoNextException) ? (CloudQueueNoNextException) e : new CloudQueueNoNextException(e));
        }
    }
}
