package com.amazon.music.media.playback.sequencer.impl;

import android.net.Uri;

import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.NoPlayableContentException;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.sequencer.IndexedSequencer;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.SequencerListener;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.station.NoNextTrackException;
import com.amazon.music.station.RateTrackManager;
import com.amazon.music.station.Station;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationService;
import com.amazon.music.station.SynchronizedTrackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A sequencer for Station items, either for a station from anything (SFA) or for a specific station key.
 */
public class StationSequencer extends IndexedSequencer {

    private static final String TAG = "StationSequencer";
    private static final Logger logger =
        LoggerFactory.getLogger(StationSequencer.class.getSimpleName());

    /**
     * Base url of the local content resolver uri for stations from anything.
     */
    private final String STATION_FROM_ANYTHING_EMPTY_SEED_BASE_URL =
        "content://com.amazon.mp3.Media/library/cirrus/stations/seed/";

    /**
     * Key for the imagemap from the metadata
     */
    private final String IMAGE_URL_KEY = "FULL";

    /**
     * Current retry Count for autoretry in case of processing error
     */
    private final AtomicInteger mCurrentRetryCountForProcessingError =  new AtomicInteger(0);

    /**
     * Station id for the station from anything being fetched
     */
    private String stationFromAnythingSeedID = null;

    /**
     *  Station instance id of the last fetched track
     */
    private String stationId = null;

    /**
     * The Station instance used to get the playlist.
     */
    private final Station station;

    /**
     * The rating manager for the station tracks.
     */
    private final RateTrackManager rateTrackManager;

    /**
     * The station item this sequencer was created with.
     */
    private final StationItem stationItem;
    
    /**
     * The likes service for performing user likes.
     */
    private final LikesService likesService;

    /**
     * Whether the external load timer has been started.
     */
    private boolean startedTimer;

    /**
     * An id for a remote target used by the sequencer.
     */
    private String remoteTargetId;

    /**
     * A flag indicating if more media is being loaded. If this boolean is currently true, any attempt to issue
     * another fetchUpcomingMediaItems(int) will be ignored.
     */
    private boolean fetchingUpcoming = false;

    /**
     * A media link provider for the station sequencer.
     */
    private final MediaLinkProvider mediaLinkProvider;
    private final MediaItem.ImageUriProvider imageUriProvider;

    private final PlaybackPageType playbackPageType;

    private final boolean isVoiceInitiated;

    public StationSequencer(final StationItem item,
                            final Station station,
                            final StationService stationService,
                            final MediaLinkProvider mediaLinkProvider,
                            final MediaItem.ImageUriProvider imageUriProvider,
                            final MediaCollectionType mediaCollectionType,
                            final PlaybackPageType playbackPageType,
                            final boolean isVoiceInitiated,
                            final LikesService likesService) {
        // The sequencer is created through the IndexedSequencer base constructor with true.
        // Station playback then allows only REPEAT_NONE, with no shuffle, and it can always load
        // more.
        super(true);

        this.stationItem =  Validate.notNull(item);
        this.station = station;
        this.rateTrackManager = new RateTrackManager(stationService);
        this.mediaLinkProvider = mediaLinkProvider;
        this.imageUriProvider = imageUriProvider;
        this.playbackPageType = Validate.notNull(playbackPageType);
        this.isVoiceInitiated = isVoiceInitiated;
        this.likesService = likesService;

        // update sequencer info
        final IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
        // The initial collection is keyed by the station key. Its title and image may be replaced
        // once queue metadata arrives from the first fetched track.
        final MediaCollectionInfo collectionInfo =
            new MediaCollectionInfo(item.getTitle(),
                                    null,
                                    new MediaCollectionId(MediaCollectionId.Type.STATION_KEY, item.getKey()),
                                    mediaCollectionType,
                                    MediaAccessInfo.forEligibility(false,
                                                                   true,
                                                                   false,
                                                                   true,
                                                                   false,
                                                                   item.isPrime(),
                                                                   false,
                                                                   item.isMusicSubscription(),
                                                                   false));

        // Add the playback session id as an ID to the collection info.
        collectionInfo.addId(getPlaybackSessionId());

        sequencerInfo.setMediaCollectionInfo(collectionInfo);
        sequencerInfo.setCanShuffle(false);
        sequencerInfo.setCanLoadMore(true);
        sequencerInfo.setRepeatModes(RepeatMode.REPEAT_NONE_ONLY);
        setSequencerInfo(sequencerInfo);

        // add a listener that logs the sequencer events
        addSequencerListener(sequencerListener);

        // fetch the first item, this will make updated metadata available
        fetchUpcomingMediaItems(1);
    }

    /**
     * create a updated mediacollection info with title and image from cloud station info
     */
    private MediaCollectionInfo getTitleAndImageUpdatedMediaCollectionInfo(final IndexedSequencerBase.SequencerInfo sequencerInfo, final MediaCollectionInfo mediaCollectionInfo) {
        // The caller's station title is preferred. The cloud queue title is used only when the
        // station item has no title.
        final MediaCollectionInfo updatedInfo =
            new MediaCollectionInfo(StringUtils.isEmpty(stationItem.getTitle()) ? station.getQueueMetadata().getTitle()
                                        : stationItem.getTitle(),
                                    mediaCollectionInfo.getSubtitle(),
                                    mediaCollectionInfo.getId(),
                                    mediaCollectionInfo.getType(),
                                    mediaCollectionInfo.getMediaAccessInfo());

        // add the IDs that were there for the original MediaCollectionInfo.
        for (MediaCollectionId collectionId : mediaCollectionInfo.getIds().values()) {
            updatedInfo.addId(collectionId);
        }

        // update the image uri of the sequencer info too
        if (StringUtils.isEmpty(stationItem.getImageUrl())) {
            if (station.getQueueMetadata().getImageUrlMap() != null) {
                final String imageMapUrl = station.getQueueMetadata().getImageUrlMap().get(IMAGE_URL_KEY);
                if (imageMapUrl != null) {
                    sequencerInfo.setImageUri(Uri.parse(imageMapUrl));
                    updatedInfo.addId(new MediaCollectionId(MediaCollectionId.Type.CLOUD_QUEUE_IMAGE_URL, imageMapUrl));
                }
            }
        }
        return updatedInfo;
    }

    private void resetSequencerInfoWithMediaItemResults(final List<MediaItem> mediaItems,
                                                        final AtomicReference<PlaybackException> exception) {
        //start the timer for the first metadata fetch
        if (mediaItems.isEmpty() == false) {
            // TIME_SINCE_READY starts only when at least one item was fetched.
            getMetricsTimer("TIME_SINCE_READY").start();
        }
        // The queue and flag updates run on the main thread. This keeps fetchingUpcoming and the
        // sequencer info changes off the background fetch thread.
        ThreadUtils.callOnMainThread(new Runnable() {
            @Override
            public void run() {
                fetchingUpcoming = false; // make sure this is in the main thread
                final IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
                final MediaCollectionInfo mediacolInfo = sequencerInfo.getMediaCollectionInfo();

                // Ids are added only if absent, so the first station instance id and seed URI to
                // be seen are the ones kept.
                if (mediacolInfo.getId(MediaCollectionId.Type.STATION_INSTANCE_ID) == null &&
                    StringUtils.isEmpty(stationId) == false) {
                    mediacolInfo.addId(new MediaCollectionId(MediaCollectionId.Type.STATION_INSTANCE_ID, stationId));
                 }
                if (mediacolInfo.getId(MediaCollectionId.Type.STATION_URI) == null &&
                    StringUtils.isEmpty(stationFromAnythingSeedID) == false) {
                    mediacolInfo.addId(new MediaCollectionId(MediaCollectionId.Type.STATION_URI,
                                                           STATION_FROM_ANYTHING_EMPTY_SEED_BASE_URL + stationFromAnythingSeedID));
                }

                if (mediaItems.size() > 0) {
                   // add all fetched media items
                    sequencerInfo.getQueue().addAll(mediaItems);
                    sequencerInfo.setCanLoadMore(true);
                    setSequencerInfo(sequencerInfo);
                    // A successful fetch resets the processing-error retry budget.
                    mCurrentRetryCountForProcessingError.set(0); //reset the retry count
                } else {
                    // couldn't fetch any track, figure out why
                    PlaybackException playbackException = exception.get();
                    if (playbackException == null) {
                        // no exception set by fetching thread, set fallback exception for no tracks fetched
                        playbackException = getPlaybackException("no tracks fetched", "Station-NoTracksFetched");
                    }

                    // The normal end of a station is not reported as an error. It only stops
                    // further loading.
                    if (playbackException.getPlaybackError() != PlaybackException.PlaybackError.StationEnd) {
                        notifyErrorFetchingMediaItems(playbackException);
                    }

                    // need to set new sequencer info to trigger canloadmore change
                    if (sequencerInfo.canLoadMore() != playbackException.canAutoRetry()) {
                        sequencerInfo.setCanLoadMore(playbackException.canAutoRetry());
                        setSequencerInfo(sequencerInfo);
                    }
                }
            }
        });
    }

    /**
     *  Update Media Collection info with SFA (Station from Anything) Seed ID
     */
    private void updateMediaCollectionForSFA(final MediaCollectionInfo collectionInfo) {
        final MediaCollectionId sfaSeedID =
            new MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, stationFromAnythingSeedID);
        collectionInfo.addId(sfaSeedID);
    }

    @Override
    public void fetchUpcomingMediaItems(final int numItems) {
        // Requests made while a fetch is still running are dropped, not queued. The flag is
        // cleared on the main thread after results are applied.
        if (fetchingUpcoming) {
            return;
        }
        fetchingUpcoming = true;

        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> mediaItems = new ArrayList<>(numItems);
                final AtomicReference<PlaybackException> playbackException = new AtomicReference<>();
                try {
                    int tracks = 0;
                    // The loop fetches up to numItems tracks. The first exception ends it, and the
                    // tracks collected so far are still delivered by the finally block.
                    while (tracks++ < numItems) {
                        // EXT_LOAD_TIME is started only once per sequencer but stopped after every
                        // track, so it measures the time until the first track loads.
                        if (startedTimer == false) {
                            startedTimer = true;
                            getMetricsTimer("EXT_LOAD_TIME").start();
                        }
                        final SynchronizedTrackItem trackItem = station.nextTrack();
                        if (station.getQueueMetadata() != null) {
                            // for station from anything or other cases we don't have title or image yet at init(), in that case grab the new
                            // metadata and add it to the sequencer
                            final IndexedSequencerBase.SequencerInfo sequencerInfo = copySequencerInfo();
                            final MediaCollectionInfo mediaCollectionInfo = sequencerInfo.getMediaCollectionInfo();
                            final MediaCollectionInfo oldMediaCollectionInfo =
                                getTitleAndImageUpdatedMediaCollectionInfo(sequencerInfo, mediaCollectionInfo);

                            // An empty station key marks a station-from-anything. Its seed id is
                            // looked up only until one is found.
                            if (StringUtils.isEmpty(stationItem.getKey()) && stationFromAnythingSeedID == null) {
                                // this is a SFA case, grab the stationId and update the mediaCollectionInfo with the ID
                                stationFromAnythingSeedID = station.getStationFromAnythingSeedID();
                                if (stationFromAnythingSeedID != null) {
                                    updateMediaCollectionForSFA(oldMediaCollectionInfo);
                                }
                            }
                            sequencerInfo.setMediaCollectionInfo(oldMediaCollectionInfo);
                            setSequencerInfo(sequencerInfo);
                        }

                        // This records the station instance id of the most recent track. The
                        // main-thread update adds it to the collection once.
                        stationId = trackItem.getStationId();

                        getMetricsTimer("EXT_LOAD_TIME").stop();

                        // add the media item to the results
                        final MediaItem mediaItem = new StationMediaItem(trackItem,
                                                                         stationItem,
                                                                         rateTrackManager,
                                                                         getMediaCollectionInfo(),
                                                                         getRatingsProvider(),
                                                                         mediaLinkProvider,
                                                                         imageUriProvider,
                                                                         playbackPageType);
                        mediaItem.setVoiceInitiated(isVoiceInitiated);
                        // Only non-interlude tracks get a like state and can be liked.
                        if (!((StationMediaItem)mediaItem).isInterlude()) {
                            mediaItem.fetchAndInitializeLikeState(likesService);
                            mediaItem.setCanLike(true);
                        }
                        mediaItems.add(mediaItem);
                    }
                } catch (final InterruptedException e) {
                    playbackException.set(getPlaybackException(e,
                                                               "interrupted while fetching the next track",
                                                               "Station-NextTrackInterrupted"));
                } catch (final NoNextTrackException e) {
                    playbackException.set(getPlaybackException(e, "unable to fetch the next track"));
                } finally {
                    // Results are always delivered, even on failure. This resets the fetching
                    // flag, so later fetches are not blocked.
                    resetSequencerInfoWithMediaItemResults(mediaItems, playbackException);
                }
            }
        });
    }

    protected PlaybackException.Config getBasePlaybackExceptionConfig(final Exception e,
                                                                      final String description,
                                                                      String metricsName) {
        // All station fetch errors use COLLECTION recoverability.
        final PlaybackException.Config config =
            new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION);
        config.source(e);
        config.description(description);
        config.metricsName(metricsName);
        return config;
    }

    protected PlaybackException getPlaybackException(final NoNextTrackException e,
                                                     final String description) {
        final PlaybackException.Config config = getBasePlaybackExceptionConfig(e, description, null);
        PlaybackException.PlaybackError playbackError = null;
        boolean autoRetry = true;
        switch (e.getReason()) {
            case STATION_NOT_FOUND:
                playbackError = PlaybackException.PlaybackError.StationNotFound;
                autoRetry = false;
                break;
            case STATION_OUT_OF_TRACKS:
                playbackError = PlaybackException.PlaybackError.StationOutOfTracks;
                autoRetry = false;
                break;
            case CLEAN_CONTENT_UNAVAILABLE:
                // Missing clean content is reported as no playable content, skipping the retry and
                // error settings below.
                return new NoPlayableContentException(null);
            case NETWORK_ERROR:
                // Network failures keep the default autoRetry of true.
                playbackError = PlaybackException.PlaybackError.NetworkFailure;
                break;
            case END_OF_STATION:
                // We are at the end of the station, no need to retry
                playbackError = PlaybackException.PlaybackError.StationEnd;
                autoRetry = false;
                break;
            default:
                if (e.getReason() != NoNextTrackException.Reason.PROCESSING_ERROR) {
                    logger.warn("getPlaybackException unexpected reason=" + e.getReason());
                }
                // Processing errors and unknown reasons auto-retry up to five times in a row.
                // Counts 0 through 4 give true, and the sixth consecutive failure gives false.
                autoRetry = (mCurrentRetryCountForProcessingError.getAndIncrement()) < 5;
                playbackError = PlaybackException.PlaybackError.StationCannotStart;
                // A failure after some tracks are already queued is reported as unable to continue
                // rather than unable to start.
                if (getQueueEnd() > 0) {
                    playbackError = PlaybackException.PlaybackError.StationCannotContinue;
                }
                break;
        }
        config.autoRetry(autoRetry);
        config.playbackError(playbackError);
        return new PlaybackException(config);
    }

    protected PlaybackException getPlaybackException(final InterruptedException e,
                                                     final String description,
                                                     final String metricsName) {
        final PlaybackException.Config config =
            getBasePlaybackExceptionConfig(e, description, metricsName);
        config.autoRetry(true);
        return new PlaybackException(config);
    }

    protected PlaybackException getPlaybackException(final String description, final String metricsName) {
        final PlaybackException.Config config =
            getBasePlaybackExceptionConfig(null, description, metricsName);
        config.autoRetry(true);
        return new PlaybackException(config);
    }

    /**
     * Gets the remote target id of this sequencer.
     *
     * @return the remote target id of this sequencer
     */
    public String getRemoteTargetId() {
        return remoteTargetId;
    }

    /**
     * Gets the station item this sequencer was initialized with.
     *
     * @return the station item for the sequencer
     */
    public StationItem getStationItem() {
        return stationItem;
    }

    @Override
    public boolean isFetchingUpcomingMediaItems() {
        return fetchingUpcoming;
    }

    /**
     * Checks the availability of a station by peeking its next track. This blocks, so call it from a background
     * thread.
     *
     * @return {@code true} if a track could be peeked and the station has a station from anything seed id,
     *         {@code false} otherwise.
     */
    public boolean isStationAvailableBlocking() {
        try {
            station.peekTrack();
        } catch (InterruptedException | NoNextTrackException e) {
            return false;
        }
        // A station counts as available only if peeking succeeds and a station-from-anything seed
        // id exists.
        return station.getStationFromAnythingSeedID() != null;
    }

    /**
     * This listener only logs sequencer events. It is registered in the constructor.
     */
    private SequencerListener sequencerListener = new SequencerListener() {
        @Override
        public void onErrorFetchingMediaItems(final Sequencer sequencer, final PlaybackException e) {
            logger.error("error fetching media items", e);
        }

        @Override
        public void onMediaCollectionInfoChanged(final MediaCollectionInfo collectionInfo) {
            logger.debug("onMediaCollectionInfoChanged(" + collectionInfo + ")");
        }

        @Override
        public void onMetadataChanged(final MediaItem item) {
            logger.debug("onMetadataChanged(" + item + ")");
        }

        @Override
        public void onSequencerInfoChanged(final Sequencer sequencer) {
            logger.debug("sequencer info changed");
        }
    };

    /**
     * Sets the remote target id of this sequencer.
     *
     * @param remoteTargetId the remote target id of this sequencer
     */
    public void setRemoteTargetId(final String remoteTargetId) {
        this.remoteTargetId = remoteTargetId;
    }
}
