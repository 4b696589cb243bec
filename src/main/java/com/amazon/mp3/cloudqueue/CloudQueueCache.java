package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.cloudqueue.model.AdInformation;
import com.amazon.mp3.cloudqueue.model.MetricsContext;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.QueueMetadata;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintains a list of track items and retrieves the next track from the PlayQueue.
 * nextTrack waits until a track is available and starts a worker to replenish the list when required.
 */
final class CloudQueueCache {

    /**
     * State of the background worker as seen by nextTrack; TERMINATED stays set until the worker
     * calls onCacheUpdated or onCacheWorkerActive.
     */
    private static enum Status {
        IDLE,
        RUNNING,
        INTERRUPTED,
        TERMINATED
    }

    /**
     * An executor service to manage the threading used in the contruction of the cloud queue
     */
    private final ExecutorService executorService;
    /**
     * The highest position of the trackItems array that has been read
     */
    private int currentPosition;

    /**
     * The minimum amount of unconsumed tracks which must be available before the
     *  {@link ContinueCloudQueueWorker} is run in order to replenish the queue
     *
     *  <p>The value is initially set to 1 and updated from the queue metadata when the
     *  cache is updated.
     */
    private int numberOfTracksRequiredBeforeReplenishing;

    /**
     * The service interface used to communicate with the PlayQueueService
     */
    private final CloudQueueService cloudQueueService;

    /**
     * Whether or not the next playable entity must be on demand
     */
    private final boolean isOnDemandPlayMode;

    /**
     * Whether or not explicit content is filtered or not
     */
    private final boolean isExplicitFilterEnabled;

    /**
     * Indicates if the queue is voice initiated
     */
    private final boolean isVoiceInitiated;
    /**
     * Indicates whether or not the queue should be shuffled
     */
    private final boolean isShuffled;
    /**
     * Indicates the first asin to be started once the queue is generated
     */
    private final String startAtAsin;

    /**
     * The remote target id passed to the start worker
     */
    private final String remoteTargetId;

    /**
     * The list of identifiers to use in the playable entity request
     */
    private final List<PlayableEntityIdentifier> playableEntityIdentifierList;

    /**
     * The PageToken currently in use by this CloudQueue object
     */
    private String pageToken;

    /**
     *  Used to send any nextTrack events to interrupt playback
     */
    private CloudQueueNoNextException terminatedException;

    /**
     * The queue identifier currently in use by this objects
     */
    private String queueId;

    /**
     * Contains metadata related to the cloud queue
     */
    private QueueMetadata queueMetadata;

    /**
     * The list of currently downloaded track items
     */
    private final List<Object> trackItems;

    /**
     * Last known status of the worker
     */
    private Status workerStatus = Status.IDLE;

    /**
     * The reason to get next playable entity
     */
    private ChangeReason changeReason;

    /**
     * A list of listeners interested in termination of the queue
     */
    private List<TerminateCloudQueueListener> terminatecloudQueueListeners = new CopyOnWriteArrayList<>();

    /**
     * The current marketplace
     */
    private final Marketplace marketplace;

    /** Tracks the metricsContext for all metrics records created during the playback session */
    private MetricsContext metricsContext;

    /**
     *  Adds all of the given items to the end of the local cache
     */
    private synchronized void addAll(final List<SynchronizedPlayableEntity> synchronizedPlayableEntityList) {
        // An empty list is accepted but does not wake waiting readers.
        Validate.notNull(synchronizedPlayableEntityList, "trackItems can't be null");
        if (synchronizedPlayableEntityList.size() > 0) {
            trackItems.addAll(synchronizedPlayableEntityList);
            // Wakes threads blocked in nextTrack waiting for items.
            notifyAll();
        }
    }

    private CloudQueueCache(final Marketplace marketplace,
                            final AdInformation adInformation,
                            final CloudQueueService cloudQueueService,
                            final boolean isOnDemandPlayMode,
                            final boolean isExplicitFilterEnabled,
                            final String remoteTargetId,
                            final List<PlayableEntityIdentifier> playableEntityIdentifierList,
                            final String pageToken,
                            final boolean isVoiceInitiated,
                            final boolean isShuffled,
                            final String startAtAsin) {
        // One thread, so start, continue and terminate tasks run one at a time in submit order.
        // The thread exits when idle, so a discarded cache leaves no thread behind.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                                                                             new LinkedBlockingQueue<Runnable>());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        this.executorService = threadPoolExecutor;
        this.trackItems = new ArrayList<>();
        // -1 means no track has been read yet; startWorkerIfRequired relies on this to restart
        // rather than continue.
        this.currentPosition = -1;
        this.numberOfTracksRequiredBeforeReplenishing = 1;

        Validate.notNull(marketplace, "Marketplace can't be null");
        this.marketplace = marketplace;

        this.adInformation = adInformation;

        Validate.notNull(cloudQueueService, "CloudQueueService can't be null");

        this.cloudQueueService = cloudQueueService;
        this.isOnDemandPlayMode = isOnDemandPlayMode;
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        this.remoteTargetId = remoteTargetId;
        this.playableEntityIdentifierList = playableEntityIdentifierList;
        // A given page token resumes an existing queue; if it holds no queueId it is dropped and
        // the queue starts fresh.
        if (pageToken != null) {
            this.pageToken = pageToken;
            initializeQueueId();
        }

        this.isVoiceInitiated = isVoiceInitiated;
        this.isShuffled = isShuffled;
        this.startAtAsin = startAtAsin;
    }

    private final AdInformation adInformation;

    /**
     * Creates a CloudQueueCache object
     */
    public static final CloudQueueCache create(final Marketplace marketplace,
                                               final AdInformation adInformation,
                                               final CloudQueueService cloudQueueService,
                                               final boolean isOnDemandPlayMode,
                                               final boolean isExplicitFilterEnabled,
                                               final String remoteTargetId,
                                               final List<PlayableEntityIdentifier> playableEntityIdentifierList,
                                               final String pageToken,
                                               final boolean isVoiceInitiated,
                                               final boolean isShuffled,
                                               final String startAtAsin) {
        final CloudQueueCache cloudQueueCache = new CloudQueueCache(marketplace,
                                                                    adInformation,
                                                                    cloudQueueService,
                                                                    isOnDemandPlayMode,
                                                                    isExplicitFilterEnabled,
                                                                    remoteTargetId,
                                                                    playableEntityIdentifierList,
                                                                    pageToken,
                                                                    isVoiceInitiated,
                                                                    isShuffled,
                                                                    startAtAsin);
        cloudQueueCache.exectuteStartCloudQueueWorker();
        return cloudQueueCache;
    }

    /**
     * Execute the start worker to retrieve the first bunch of tracks from the PlayQueue
     */
    private synchronized void exectuteStartCloudQueueWorker() {
        // A surviving page token continues the existing queue instead of starting a new one.
        if (pageToken != null) {
            executeContinueCloudQueueWorker();
        } else {
            final StartCloudQueueWorker startCloudQueueWorker = new StartCloudQueueWorker(this,
                                                                                          adInformation,
                                                                                          cloudQueueService,
                                                                                          isOnDemandPlayMode,
                                                                                          isExplicitFilterEnabled,
                                                                                          remoteTargetId,
                                                                                          playableEntityIdentifierList,
                                                                                          isShuffled,
                                                                                          startAtAsin);
            executorService.submit(startCloudQueueWorker);
        }
    }

    /**
     * Execute the continue worker to retrieve the next bunch of tracks from the PlayQueue
     */
    private synchronized void executeContinueCloudQueueWorker() {
        final ContinueCloudQueueWorker continueCloudQueueWorker = new ContinueCloudQueueWorker(this,
                                                                                               cloudQueueService,
                                                                                               adInformation,
                                                                                               changeReason);
        executorService.submit(continueCloudQueueWorker);
    }

    /**
     * Stop by interrupting the queue with the stored termination exception.
     */
    private synchronized void executeTerminatedCloudQueueWorker() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                interrupt(terminatedException);
            }
        });
    }

    /**
     * Retrieves the value of the {@code queueId} from the {@code pageToken} for use in the future.
     * If the {@code pageToken} contains no queueId, it is discarded.
     */
    private synchronized void initializeQueueId() {
        try {
            // The page token is expected to be a JSON object with a string "queueId"; anything
            // else throws JSONException.
            queueId = new JSONObject(pageToken).getString("queueId");
        } catch (JSONException e) {
            pageToken = null;
            log("QueueId could not be found as part of PageToken. The PageToken will not be used. " + e);
        }
    }

    /**
     * Determines if there is a track object in the cache at the next position index
     * @return currentPosition + 1 is less than the size of trackItems
     */
    private synchronized boolean isNextReady() {
        return currentPosition + 1 < trackItems.size();
    }

    private synchronized void log(final String msg) {
    }

    /**
     * An interruption marker is removed and the position moved back, so the next call retries the
     * same slot once new items arrive.
     */
    private synchronized void processInterruption(final Object nextObj) throws CloudQueueNoNextException {
        if (nextObj instanceof CloudQueueNoNextException) {
            log("processing interruption: " + nextObj);
            trackItems.remove(currentPosition--);
            throw (CloudQueueNoNextException)nextObj;
        }
    }

    /**
     * Starts the worker that fits the current worker status:
     *     <ul>
     *          <li>Terminated: propagate the termination exception</li>
     *          <li>Interrupted before any track was read: restart the queue</li>
     *          <li>Interrupted, or idle with too few unconsumed tracks: continue the queue</li>
     *     </ul>
     */
    private synchronized void startWorkerIfRequired() {
        // Counts items after the current position, e.g. 10 items at position 7 leaves 2
        // unconsumed.
        final int numberOfUnconsumedTracks = trackItems.size() - (currentPosition + 1);
        if (workerStatus == Status.TERMINATED) {
            executeTerminatedCloudQueueWorker();
        } else if (workerStatus == Status.INTERRUPTED && currentPosition == -1) {
            exectuteStartCloudQueueWorker();
        } else if (workerStatus == Status.INTERRUPTED
                    || (numberOfTracksRequiredBeforeReplenishing >= numberOfUnconsumedTracks
                        && workerStatus == Status.IDLE)) {
            executeContinueCloudQueueWorker();
        }
    }

    /*
     * Methods to be accessed by worker classes
     */

    synchronized GetConnectionInfoResponse getConnectionInfo() throws VolleyError {
        return this.cloudQueueService.getConnectionInfo();
    }

    synchronized Boolean getIsVoiceInitiated() {
        return isVoiceInitiated;
    }

    MetricsContext getMetricsContext() {
        return this.metricsContext;
    }

    synchronized int getNumberOfTracksRequiredBeforeReplenishing() {
        return this.numberOfTracksRequiredBeforeReplenishing;
    }

    synchronized String getPageToken() {
        return pageToken;
    }

    synchronized List<PlayableEntityIdentifier> getPlayableEntityIdentifierList() {
        return playableEntityIdentifierList;
    }

    synchronized String getQueueId() {
        return queueId;
    }

    synchronized QueueMetadata getQueueMetaData() {
        return queueMetadata;
    }

    /**
     * Called by workers; the reasons below terminate the queue, any other reason leaves it
     * INTERRUPTED so a later nextTrack retries.
     */
    synchronized void interrupt(final CloudQueueNoNextException nextObj) {
        workerStatus = Status.INTERRUPTED;

        final CloudQueueNoNextException.Reason reason = nextObj.getReason();
        // These reasons terminate the queue
        if (CloudQueueNoNextException.Reason.DEVICE_OFFLINE == reason
            || CloudQueueNoNextException.Reason.INVALID_STATION_SEED == reason
            || CloudQueueNoNextException.Reason.CONCURRENT_STREAM_LIMIT == reason
            || CloudQueueNoNextException.Reason.UNKNOWN_FAILURE == reason
            || CloudQueueNoNextException.Reason.QUEUE_TERMINATED == reason
            || CloudQueueNoNextException.Reason.REACH_END_OF_QUEUE == reason) {

            workerStatus = Status.TERMINATED;
            terminatedException = nextObj;
        }

        // While unread tracks remain the interruption is not placed in the list; playback goes on
        // and the status alone triggers a worker later.
        if (currentPosition < trackItems.size() - 1) {
            log("Ignoring Worker interruption");
            return;
        }

        log("Propagating Worker interruption");
        // The exception object goes into trackItems as a marker that nextTrack reads back and
        // rethrows.
        trackItems.add(nextObj);

        // Each listener is told once and then removed; the copy-on-write list allows removal while
        // iterating.
        for (final TerminateCloudQueueListener terminateCloudQueueListener : terminatecloudQueueListeners) {
            terminateCloudQueueListener.onCloudQueueTerminated();
            unregisterListener(terminateCloudQueueListener);
        }

        notifyAll();
    }

    /**
     * Returns the next track to be used for playback
     */
    synchronized SynchronizedPlayableEntity nextTrack() throws InterruptedException, CloudQueueNoNextException {
        // Loop guards against spurious wakeups; wait releases this lock so workers can add items.
        while (!isNextReady()) {
            log("waiting for next track");
            wait();
        }
        // The worker check runs before the position advances, so the count includes the item about
        // to be returned.
        startWorkerIfRequired();
        currentPosition = currentPosition + 1;
        Object nextObj = trackItems.get(currentPosition);
        // Throws and rewinds if the next item is an interruption marker rather than a track.
        processInterruption(nextObj);
        log("returning next track");
        return (SynchronizedPlayableEntity)nextObj;
    }

    /**
     * Updates queue and page tokens and add the new synchronized playable entity list to the end of {@code trackItems}
     */
    synchronized void onCacheUpdated(final String queueId,
                                     final String pageToken,
                                     final QueueMetadata queueMetadata,
                                     final List<SynchronizedPlayableEntity> synchronizedPlayableEntityList) {
        this.pageToken = pageToken;
        this.queueId = queueId;
        if (queueMetadata != null) {
            this.queueMetadata = queueMetadata;
            // The threshold only changes when metadata arrives; otherwise the previous value,
            // initially 1, stays.
            this.numberOfTracksRequiredBeforeReplenishing = queueMetadata.getNumberOfTracksRemainingBeforeReplenishing();
        }
        addAll(synchronizedPlayableEntityList);
        // Set after the items are added so the next nextTrack may schedule another fetch.
        workerStatus = Status.IDLE;
        log("Worker done");
    }

    synchronized void onCacheUpdated(final String pageToken,
                                     final List<SynchronizedPlayableEntity> synchronizedPlayableEntityList) {
        // Keeps the current queue id and metadata, changing only the page token and items.
        onCacheUpdated(queueId, pageToken, queueMetadata, synchronizedPlayableEntityList);
    }

    synchronized void onCacheWorkerActive() {
        workerStatus = Status.RUNNING;
        log("Worker running");
    }

    public void registerListener(TerminateCloudQueueListener terminatecloudQueueListener) {
        terminatecloudQueueListeners.add(terminatecloudQueueListener);
    }

    void setChangeReason(final ChangeReason changeReason) {
        this.changeReason = changeReason;
    }

    void setMetricsContext(MetricsContext metricsContext) {
        this.metricsContext = metricsContext;
    }

    public void unregisterListener(TerminateCloudQueueListener terminatecloudQueueListener) {
        terminatecloudQueueListeners.remove(terminatecloudQueueListener);
    }

    public interface TerminateCloudQueueListener {

        void onCloudQueueTerminated();
    }
}
