package com.amazon.music.station;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.musicplayqueueservice.client.common.QueueMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Isolates the synchronization of the
 * <ul>
 * <li>primary work flow: {@link #nextTrack() nextTrack} / {@link #peekTrack() peekTrack}</li>
 * </ul>
 * with secondary work flow
 * <ul>
 * <li>proactive {@link StationCache#executeContinueStationWorker() next tracks fetching}</li>
 * </ul>
 * and tertiary event listener
 * <ul>
 * <li> {@link StationCache#onCacheUpdated QueueCache Updated}</li>
 * </ul>
 */
final class StationCache {

    /**
     * IDLE lets a fetch start, RUNNING blocks another, INTERRUPTED forces a retry, TERMINATED only
     * replays the stored reason.
     */
    private enum Status {

        IDLE,
        RUNNING,
        INTERRUPTED,
        TERMINATED
    }

    /**
     * One thread runs all workers, so fetches for this station never overlap.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /** Track items and worker interruptions, in the order they were received */
    private final List<Object> trackItems = new ArrayList<Object>();
    private String pageToken;
    private String stationId;
    /** The current position of the cursor, -1 indicates that no track has been returned yet */
    private int currentPosition = -1;
    /**
     * A fetch starts once this many tracks or fewer remain unread; the queue metadata can replace
     * it.
     */
    private int numberOfTracksRequiredBeforeReplenishing = 2;
    /** Indicates the processingState of the background worker. */

    private Status workerStatus = Status.IDLE;

    /** Set when an interlude item has been received for this station. */
    private volatile boolean isSTORMStation = false;

    private final Marketplace marketplace;
    private final StationItem stationItem;
    private final StationService stationService;
    private final boolean isExplicitFilterEnabled;
    private final String remoteTargetId;

    private QueueMetadata queueMetadata;

    private NoNextTrackException terminatedReason;
    private String stationFromAnythingSeedID;

    private StationCache(final Marketplace marketplace, 
            final StationItem stationItem, 
            final StationService stationService,
            final boolean isExplicitFilterEnabled,
            final String remoteTargetId) {

        Validate.notNull(marketplace, "Marketplace can't be null");
        Validate.notNull(stationItem, "StationItem can't be null");
        Validate.notNull(stationService, "StationService can't be null");
        this.marketplace = marketplace;
        this.stationItem = stationItem;
        this.stationService = stationService;
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        this.remoteTargetId = remoteTargetId;
        // A token carried by the item lets the station resume from that page instead of starting a
        // new queue.
        if (stationItem.getNextToken() != null) {
            initializeToken();
        }
        debugLog("StationCache " + stationItem.getTitle() + " created");
    }

    /**
     * Called when a worker has fetched tracks, to add them to the queue. <br>
     * Wakes up threads waiting for the next track.
     */
    private synchronized void addAll(final List<SynchronizedTrackItem> trackItems) {
        Validate.notNull(trackItems, "trackItems can't be null");

        // An empty list leaves waiters asleep; only new items or an interruption wake them.
        if (trackItems.size() > 0) {
            for (SynchronizedTrackItem trackItem: trackItems) {
                if ("INTERLUDE_ID".equalsIgnoreCase(trackItem.getIdentifierType())) {
                    //mark STORM station
                    isSTORMStation = true;
                    break;
                }
            }
            // Items are appended after the interlude scan, so the flag is set before any waiter
            // can read them.
            this.trackItems.addAll(trackItems);
            this.notifyAll();
        }
    }

    /**
     * Factory method for creating StationCache objects; starts the station worker.
     */
    public final static StationCache create(
            final Marketplace marketplace, 
            final StationItem stationItem, 
            final StationService stationService,
            final boolean isExplicitFilterEnabled,
            final String remoteTargetId) {

        final StationCache cache = new StationCache(marketplace, stationItem, stationService, isExplicitFilterEnabled, remoteTargetId);
        cache.executeStartStationWorker();
        return cache;
    }

    private synchronized void debugLog(final String message) {
        StationLog.debug(message, stationId, currentPosition, trackItems.size());
    }

    private synchronized void errorLog(final String message) {
        StationLog.error(message, stationId, currentPosition, trackItems.size());
    }

    private synchronized void executeContinueStationWorker() {

        final ContinueStationWorker worker = new ContinueStationWorker(this, stationService);
        executorService.submit(worker);
    }

    private synchronized void executeStartStationWorker() {
        if (pageToken != null) {
            executeContinueStationWorker();
        } else {
            final StartStationWorker stationWorker = new StartStationWorker(this, stationService, isExplicitFilterEnabled, remoteTargetId);
            executorService.submit(stationWorker);
        }
    }

    /**
     * The stored reason is re-queued from the worker thread, so a terminated station keeps failing
     * every read with the same reason.
     */
    private synchronized void executeTerminatedStationWorker() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                interrupt(terminatedReason);
            }
        });
    }

    private synchronized void initializeToken() {
        pageToken = stationItem.getNextToken();
        try {
            // The station id must come from the token's queueId; without it the token is dropped
            // and a fresh station is started.
            stationId = new JSONObject(pageToken).getString("queueId");
        } catch (JSONException e) {
            pageToken = null;
            errorLog("StationId could not be found as part of PageToken. The PageToken will not be used. " + e);
        }
    }

    private synchronized boolean isNextReady() {
        return currentPosition + 1 < trackItems.size();
    }

    private synchronized void parseStationFromAnythingSeedID(final String pageToken) {
        if (pageToken == null) {
            return;
        }
        try {
            JSONObject pageTokenObject = new JSONObject(pageToken);
            if (pageTokenObject.has("additionalMetadata")) {
                JSONObject additionalMetaDataPageToken = new JSONObject(pageTokenObject.getString(
                        "additionalMetadata"));
                if (additionalMetaDataPageToken.has("SELECTION_SOURCE_ID")) {
                    stationFromAnythingSeedID = additionalMetaDataPageToken.getString("SELECTION_SOURCE_ID");
                }
            }
        } catch (JSONException e) {
            errorLog("No Station From Anything Seed ID Found in the PageToken field" + e);
        }
    }

    /**
     * If the item is a NoNextTrackException, it is reported, removed from the queue and rethrown
     * @throws NoNextTrackException 
     */
    private synchronized void processInterruption(final Object trackItem) throws NoNextTrackException {
        if (trackItem instanceof NoNextTrackException) {
            errorLog("processing interruption: " + trackItem);
            // The exception entry is removed and the cursor stepped back, so the list again holds
            // only tracks up to the cursor and a later read retries.
            trackItems.remove(currentPosition--);
            throw (NoNextTrackException) trackItem;
        }
    }

    private synchronized void startWorkerIfRequired() {

        // Example: 5 items with the cursor at 2 leaves 2 unread, which meets the default threshold
        // of 2 and starts a fetch.
        final int numRemainingTracks = trackItems.size() - (currentPosition + 1);
        if(workerStatus == Status.TERMINATED) {
            executeTerminatedStationWorker();
        } else if (workerStatus == Status.INTERRUPTED && currentPosition == -1) {
            executeStartStationWorker();
        } else if (workerStatus == Status.INTERRUPTED || (numberOfTracksRequiredBeforeReplenishing >= numRemainingTracks && workerStatus == Status.IDLE)) {
            executeContinueStationWorker();
        } 
    }

    Marketplace getMarketplace() {
        return marketplace;
    }

    synchronized int getNumberOfTracksRequiredBeforeReplenishing() {
        return numberOfTracksRequiredBeforeReplenishing;
    }

    /**
     * Thread accessor for the pageToken to use for the next tracks request
     */
    synchronized String getPageToken() {
        return pageToken;
    }

    synchronized QueueMetadata getQueueMetadata() {
        return queueMetadata;
    }

    synchronized String getStationFromAnythingSeedID() { return stationFromAnythingSeedID; }

    synchronized String getStationId() {
        return stationId;
    }

    StationItem getStationItem() {
        return stationItem;
    }

    /**
     * Purpose: Intercepts runtime exceptions of the background worker threads to provide for safer error handling<br>
     */
    synchronized void interrupt(final NoNextTrackException thrownException) {
        // Any failure marks INTERRUPTED; only out-of-tracks and not-found end the station for
        // good.
        workerStatus = Status.INTERRUPTED;
        if(NoNextTrackException.Reason.STATION_OUT_OF_TRACKS == thrownException.getReason() ||
                NoNextTrackException.Reason.STATION_NOT_FOUND == thrownException.getReason()  ) {
            debugLog("Station Terminated:" + thrownException.getReason().name());
            workerStatus = Status.TERMINATED;
            terminatedReason = thrownException;
        }

        // Filter out redundant interruptions that may have been triggered by end of track events
        // These are especially common at the end of the queue.
        if (currentPosition < trackItems.size() - 1) {
            debugLog("Ignoring Worker interruption");
        } else {
            debugLog("Propagating Worker interruption");
            trackItems.add(thrownException);
            this.notifyAll();
        }
    }

    /**
     * Returns the next track, waiting until one is available.
     * @throws NoNextTrackException 
     */
    synchronized SynchronizedTrackItem nextTrack() throws InterruptedException, NoNextTrackException {
        // Loops on wait so a wake-up without a new entry goes back to waiting.
        while (isNextReady() == false) {
            debugLog("waiting for next track");
            this.wait();
        }

        // Checked before the cursor moves, so the count of remaining tracks still includes the one
        // about to be returned.
        startWorkerIfRequired();

        // If the entry turns out to be an exception, processInterruption undoes this increment.
        currentPosition++;
        Object trackItem = trackItems.get(currentPosition);
        processInterruption(trackItem);
        debugLog("returning next track");
        return (SynchronizedTrackItem) trackItem;
    }

    synchronized void onCacheUpdated(final String stationId, final String pageToken, QueueMetadata queueMetadata, final List<SynchronizedTrackItem> trackItems) {
        this.stationId = stationId;
        this.pageToken = pageToken;
        // Continue responses pass the stored metadata back in, so the threshold only changes when
        // the service sends new metadata.
        if(queueMetadata != null) {
            this.queueMetadata = queueMetadata;
            numberOfTracksRequiredBeforeReplenishing = queueMetadata.getNumberOfTracksRemainingBeforeReplenishing();
        }
        parseStationFromAnythingSeedID(pageToken);
        addAll(trackItems);
        // Set after the items are added, so a reader woken by addAll may still see RUNNING until
        // this call ends, since both need this lock.
        workerStatus = Status.IDLE;
        debugLog("Worker done");
    }

    synchronized void onCacheUpdated(final String pageToken, final List<SynchronizedTrackItem> trackItems) {
        onCacheUpdated(stationId, pageToken, queueMetadata, trackItems);
    }

    synchronized void onCacheWorkerActive() {
        workerStatus = Status.RUNNING;
        debugLog("Worker running");
    }

    /**
     * Returns the next track without moving the cursor, waiting until one is available.
     * @throws NoNextTrackException 
     */
    synchronized SynchronizedTrackItem peekTrack() throws InterruptedException, NoNextTrackException {
        while (isNextReady() == false) {
            debugLog("waiting for peek track");
            this.wait();
        }

        startWorkerIfRequired();

        currentPosition++;
        Object trackItem = trackItems.get(currentPosition);
        processInterruption(trackItem);
        // The cursor is restored, leaving the peeked item next for nextTrack.
        currentPosition--;
        debugLog("returning peek track");
        return (SynchronizedTrackItem) trackItem; 
    }

}
