package com.amazon.music.station;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.musicplayqueueservice.client.common.QueueMetadata;

/**
 * Represents a station that plays tracks. Has no public constructor. To create an instance, use
 * {@link #create}.
 */
public final class Station {

    private final StationCache stationCache;

    /**
     * Private so that every Station is built through create, which also starts fetching tracks.
     */
    private Station(final StationCache stationCache) {
        this.stationCache = stationCache;
    }

    /**
     * Factory method for creating Station objects.
     */
    public final static Station create(
            final Marketplace marketplace,
            final StationItem stationItem,
            final StationService stationService,
            final boolean isExplicitFilterEnabled,
            final String remoteTargetId) {
        // Creating the cache submits the first fetch at once, so tracks start loading before the
        // first nextTrack call.
        final StationCache stationCache = StationCache.create(
                marketplace, stationItem, stationService, isExplicitFilterEnabled, remoteTargetId);

        return new Station(stationCache);
    }

    /**
     * Null until the first start response carrying queue metadata has arrived.
     */
    public QueueMetadata getQueueMetadata() {
        return stationCache.getQueueMetadata();
    }

    /**
     * Null unless a received page token carried a SELECTION_SOURCE_ID.
     */
    public String getStationFromAnythingSeedID() {
        return stationCache.getStationFromAnythingSeedID();
    }

    /**
     * @return next {@link SynchronizedTrackItem} if available.
     * @throws InterruptedException if the waiting thread was interrupted
     * @throws NoNextTrackException if a next track could not be identified,
     *             see the reason for further details
     */
    public synchronized SynchronizedTrackItem nextTrack() throws InterruptedException, NoNextTrackException {
        // Blocks until a track or an interruption is queued; synchronized here so one caller at a
        // time holds the Station while waiting.
        return stationCache.nextTrack();
    }

    /**
     * @return peek the next {@link SynchronizedTrackItem} if available, doesn't change cursor.
     * @throws InterruptedException if the waiting thread was interrupted
     * @throws NoNextTrackException if a next track could not be identified,
     *             see the reason for further details
     */
    public synchronized SynchronizedTrackItem peekTrack() throws InterruptedException, NoNextTrackException {
        // Same wait and error rules as nextTrack, but repeated calls return the same item.
        return stationCache.peekTrack();
    }

}
