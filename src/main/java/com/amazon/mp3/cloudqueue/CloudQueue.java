/*
 * Public wrapper over a CloudQueueCache that forwards every call to it. create builds the cache,
 * which at once submits a worker on its single-thread executor to fetch the first tracks, or to
 * continue from the page token when one is given. nextTrack blocks until the cache holds an unread
 * item and throws CloudQueueNoNextException when the queue was interrupted or terminated.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.cloudqueue.model.AdInformation;
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata;
import com.amazon.mp3.cloudqueue.model.MetricsContext;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.QueueMetadata;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.playback.ChangeReason;
import com.android.volley.VolleyError;

import java.util.List;

public final class CloudQueue {

    /**
     * The actual CloudQueueCache being used
     */
    private final CloudQueueCache cloudQueueCache;

    /**
     * Creates CloudQueue object wrapping the given queueCache
     */
    private CloudQueue(final CloudQueueCache cloudQueueCache) {
        this.cloudQueueCache = cloudQueueCache;
    }

    public static CloudQueue create(final Marketplace marketplace,
                                    final CloudQueueService cloudQueueService,
                                    final boolean isOnDemandPlayMode,
                                    final AdInformation adInformation,
                                    final boolean isExplicitFilterEnabled,
                                    final String remoteTargetId,
                                    final List<PlayableEntityIdentifier> listOfPlayableIdentifiers,
                                    final String pageToken,
                                    final boolean isVoiceInitiated,
                                    final boolean isShuffled,
                                    final String startAtAsin) {
        // The cache rejects a null marketplace or service; a page token with no readable queueId
        // is dropped, so a fresh start worker runs instead.
        final CloudQueueCache cloudQueueCache = CloudQueueCache.create(marketplace,
                                                                       adInformation,
                                                                       cloudQueueService,
                                                                       isOnDemandPlayMode,
                                                                       isExplicitFilterEnabled,
                                                                       remoteTargetId,
                                                                       listOfPlayableIdentifiers,
                                                                       pageToken,
                                                                       isVoiceInitiated,
                                                                       isShuffled,
                                                                       startAtAsin);
        return new CloudQueue(cloudQueueCache);
    }

    /**
     * Synchronized on this object, so it waits while a nextTrack call here is blocked for a track.
     */
    public synchronized ConnectionInfoMetadata getConnectionInfo() throws VolleyError {
        return QueueEntityUtil.convertConnectionInfoMetadata(cloudQueueCache.getConnectionInfo());
    }

    public MetricsContext getMetricsContext() {
        return cloudQueueCache.getMetricsContext();
    }

    public List<PlayableEntityIdentifier> getPlayableEntityIdentifierList() {
        return cloudQueueCache.getPlayableEntityIdentifierList();
    }

    public String getQueueId() {
        return cloudQueueCache.getQueueId();
    }

    public QueueMetadata getQueueMetadata() {
        return cloudQueueCache.getQueueMetaData();
    }

    /**
     * Returns the next track to be used for playback
     */
    public synchronized SynchronizedPlayableEntity nextTrack() throws InterruptedException, CloudQueueNoNextException {
        // Waits on the cache until a track is ready, then may submit a continue worker when unread
        // tracks fall to the replenish threshold, which starts at 1 and is updated from queue
        // metadata.
        return cloudQueueCache.nextTrack();
    }

    /**
     * A listener is called when an interruption reaches past the last read track, and is removed
     * right after.
     */
    public void registerListener(CloudQueueCache.TerminateCloudQueueListener listener) {
        cloudQueueCache.registerListener(listener);
    }

    /**
     * The reason is taken when the next continue worker is built, so it only affects later
     * fetches.
     */
    public void setChangeReason(ChangeReason changeReason) {
        cloudQueueCache.setChangeReason(changeReason);
    }
}
