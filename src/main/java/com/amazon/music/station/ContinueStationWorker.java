package com.amazon.music.station;

import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequest;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponse;

import java.util.List;

/**
 * Asynchronous worker responsible to get next tracks for a given Station.
 */
final class ContinueStationWorker implements Runnable {

    private final StationCache stationCache;
    private final StationService stationService;
    
    ContinueStationWorker(final StationCache stationCache, final StationService stationService) {
        this.stationCache = stationCache;
        this.stationService = stationService;
    }

    /**
     * Gets next tracks for a given station refreshing the contents of the cache.
     */
    @Override
    public void run() {
        // Marked RUNNING first so startWorkerIfRequired does not submit a second fetch while this
        // one is in flight.
        stationCache.onCacheWorkerActive(); // signal to cache that background worker is active
        final String pageToken = stationCache.getPageToken();
        // A null token means the service gave no further page, so the station is ended rather than
        // requested again.
        if (pageToken == null) {
            NoNextTrackException interrupted = new NoNextTrackException(NoNextTrackException.Reason.END_OF_STATION);
            stationCache.interrupt(interrupted); // signal to cache that background worker interrupted itself
            return;
        } 
        try {
            GetNextTracksRequest stationRequest = new GetNextTracksRequest();
            stationRequest.setNumberOfTracks(5);
            // The token is read again here; it can only have changed if the cache was updated
            // between the two reads.
            stationRequest.setPageToken(stationCache.getPageToken());
            GetNextTracksResponse stationResponse = stationService.getTracksForStation(stationRequest);

            // The station id, not the queue id from a start response, tags each new item.
            List<SynchronizedTrackItem> trackItems = SynchronizedTrackItem.createAll(stationResponse.getTrackMetadataList(), 
                    stationCache.getMarketplace(), 
                    stationCache.getStationId());
            stationCache.onCacheUpdated(stationResponse.getNextPageToken(), trackItems); // signal to cache that background worker has completed
        } catch (final Exception e) {
            NoNextTrackException interrupted = new NoNextTrackException(e);
            stationCache.interrupt(interrupted); // signal to cache that background worker interrupted itself
        }
    }
}
