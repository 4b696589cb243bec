/*
 * Creates a play queue for the station held in the cache, then loads its first tracks into the
 * cache when playback is local. getCreateQueueRequest builds the request from the station item,
 * target id and explicit-content setting. With a remote target id, run only sends the request and
 * ignores the response. Otherwise it marks the cache worker as running, wraps the returned
 * metadata as track items keyed by queue id, and hands queue id, page token, metadata and tracks
 * to the cache. Any exception becomes a NoNextTrackException passed to the cache's interrupt.
 */
package com.amazon.music.station;

import com.amazon.musicplayqueueservice.client.common.AllowedParentalControls;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

/**
 * Asynchronous worker responsible to starting a new station. <BR>
 */
final class StartStationWorker implements Runnable {

    private final StationCache stationCache;
    private final StationService stationService;
    private final boolean isExplicitFilterEnabled;
    private final String remoteTargetId;

    StartStationWorker(final StationCache stationCache, final StationService stationService, final boolean isExplicitFilterEnabled, final String remoteTargetId) {
        this.stationCache = stationCache;
        this.stationService = stationService;
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        this.remoteTargetId = remoteTargetId;
    }

    /**
     * Starts a new station on the background thread.
     */
    private CreateQueueResponse startStation() throws VolleyError {
        CreateQueueRequest createQueueRequest = getCreateQueueRequest();
        return stationService.startStation(createQueueRequest);
    }

    public CreateQueueRequest getCreateQueueRequest() {
        CreateQueueRequest createQueueRequest = new CreateQueueRequest();
        // The identifier is chosen in order: a single identifier with its type, then an identifier
        // list with its type, else the station key with type "STATION_KEY". For example, an item
        // with an identifier list but a null type falls through to the key branch.
        if (stationCache.getStationItem().getIdentifier() != null && stationCache.getStationItem().getIdentifierType() != null) {
            createQueueRequest.setIdentifier(stationCache.getStationItem().getIdentifier());
            createQueueRequest.setIdentifierType(stationCache.getStationItem().getIdentifierType());
        } else if (stationCache.getStationItem().getIdentifiers() != null && stationCache.getStationItem().getIdentifierType() != null) {
            createQueueRequest.setIdentifiers(stationCache.getStationItem().getIdentifiers());
            createQueueRequest.setIdentifierType(stationCache.getStationItem().getIdentifierType());
        }  else {
            createQueueRequest.setIdentifier(stationCache.getStationItem().getKey());
            createQueueRequest.setIdentifierType("STATION_KEY");
        }
        // A null id is set as is for local playback.
        createQueueRequest.setTargetId(remoteTargetId);

        // The flag is inverted: with the filter enabled the request allows no explicit language,
        // and with it disabled explicit tracks are allowed.
        final boolean hasExplicitLanguage = !isExplicitFilterEnabled;

        final AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
        allowedParentalControls.setHasExplicitLanguage(hasExplicitLanguage);

        createQueueRequest.setAllowedParentalControls(allowedParentalControls);

        // Advertises interlude support; interlude items returned by the service mark the station
        // in the cache.
        createQueueRequest.setSupportedFeatures(Arrays.asList("INTERLUDE_CONTENT"));

        return createQueueRequest;
    }

    @Override
    public void run() {
        try {
            // The remote path never calls onCacheWorkerActive or onCacheUpdated, so the cache only
            // hears from this worker if an exception occurs.
            if (remoteTargetId != null) {
                startStation();
            } else {
                // Set before the request so that the cache sees RUNNING while the network call is
                // in flight.
                stationCache.onCacheWorkerActive(); // signal to cache that background worker is active
                final CreateQueueResponse queueResponse = startStation();

                final List<SynchronizedTrackItem> trackItems = SynchronizedTrackItem.createAll(queueResponse.getTrackMetadataList(),
                        stationCache.getMarketplace(),
                        queueResponse.getQueue().getQueueId());

                stationCache.onCacheUpdated(queueResponse.getQueue().getQueueId(), queueResponse.getQueue().getPageToken(), queueResponse.getQueue().getQueueMetadata(), trackItems);
            }
        } catch (final Exception e) {
            // Every exception is mapped, including a NullPointerException from a response without
            // a queue; that case yields PROCESSING_ERROR.
            NoNextTrackException interrupted = new NoNextTrackException(e);
            //signal to cache that background worker interrupted itself
            stationCache.interrupt(interrupted);
        }
    }

}
