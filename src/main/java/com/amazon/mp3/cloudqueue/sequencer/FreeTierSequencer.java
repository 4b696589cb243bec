/*
 * Builds a playback queue for free-tier streaming by pulling entities one at a time from a
 * CloudQueue on a background thread. It wraps songs and ads as media items and appends them to the
 * shared SequencerInfo on the main thread. Skip, previous, shuffle and repeat permissions come
 * from each item's PlaybackActionCapability, checked against a skip-limit count and app capability
 * flags. The first fetch also reads connection info and starts the skip-limit controller from the
 * first item's NEXT capability. Later fetches top the queue up to the look-ahead size in the queue
 * metadata, and the fetchingUpcoming flag keeps one fetch running at a time.
 */
package com.amazon.mp3.cloudqueue.sequencer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.cloudqueue.CloudQueue;
import com.amazon.mp3.cloudqueue.CloudQueueNoNextException;
import com.amazon.mp3.cloudqueue.CloudQueueService;
import com.amazon.mp3.cloudqueue.PlaybackActionCapability;
import com.amazon.mp3.cloudqueue.RateTrackManager;
import com.amazon.mp3.cloudqueue.SynchronizedPlayableEntity;
import com.amazon.mp3.cloudqueue.model.AdEntity;
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata;
import com.amazon.mp3.cloudqueue.model.MetricsContext;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.SongEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.skiplimit.ErrorType;
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.ContentAccessType;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FreeTierSequencer extends RemoteSourceSequencer {

    private static final String TAG = "FreeTierSequencer";

    private final RateTrackManager rateTrackManager;

    private final MediaItem.ImageUriProvider imageUriProvider;

    private final CloudQueue cloudQueue;

    private final MediaLinkProvider mediaLinkProvider;

    private SkipLimitProvider skipLimitProvider;

    private final PlaybackPageType playbackPageType;

    private boolean isStationPlayback;

    private final Context context;

    private final boolean isVoiceInitiated;

    private final String queueTitle;

    private AccountDetailUtil accountDetailUtil;

    /**
     * Holds the item whose capabilities were last published to SequencerInfo. applyCapabilities
     * compares by identity, so the same MediaItem instance is applied only once.
     */
    private MediaItem lastItemCapabilitiesApplied = null;

    private final LikesService likesService;

    /**
     * Key looked up in the queue metadata image map; its URL becomes both the sequencer image URI
     * and a CLOUD_QUEUE_IMAGE_URL collection id.
     */
    private final String IMAGE_URL_KEY = "FULL";

    /**
     * Set true on the calling thread when a fetch is posted, and cleared on the main thread once
     * results are merged; while true, further fetch requests return at once.
     */
    private boolean fetchingUpcoming = false;
    /**
     * Ensures the EXT_LOAD_TIME timer is started only on the first fetched item. No shown code
     * resets it, so later fetches only stop the timer.
     */
    private boolean startedTimer;
    /**
     * Guards updateMediaCollectionInfo so it runs once, on the first fetched item after queue
     * metadata becomes available.
     */
    private boolean hasUpdatedMediaCollectionInfo;


    public FreeTierSequencer(final CloudQueue cloudQueue,
                             final CloudQueueService cloudQueueService,
                             final MediaLinkProvider mediaLinkProvider,
                             final MediaItem.ImageUriProvider imageUriProvider,
                             final PlaybackPageType playbackPageType,
                             final SkipLimitProvider skipLimitProvider,
                             final Context context,
                             final boolean isVoiceInitiated,
                             final boolean isStationPlayback,
                             final MediaCollectionType mediaCollectionType,
                             final LikesService likesService,
                             final String queueTitle) {
        super(true);
        this.isStationPlayback = isStationPlayback;
        this.cloudQueue = Validate.notNull(cloudQueue);
        this.rateTrackManager = new RateTrackManager(cloudQueueService);
        this.mediaLinkProvider = mediaLinkProvider;
        this.imageUriProvider = imageUriProvider;
        this.playbackPageType = Validate.notNull(playbackPageType);
        this.isVoiceInitiated = isVoiceInitiated;
        this.skipLimitProvider = skipLimitProvider;
        this.context = context;
        this.accountDetailUtil = AccountDetailUtil.get(context);
        this.likesService = likesService;
        // A null title is stored as "", so getQueueTitle only has to test for emptiness to fall
        // back to the queue metadata title.
        if (queueTitle != null) {
            this.queueTitle = queueTitle;
        } else {
            this.queueTitle = "";
        }

        final SequencerInfo sequencerInfo = copySequencerInfo();
        // Picks the collection type. With contextual upsells enabled, the caller's type is used as
        // given. Otherwise non-station playback is labelled GOLDEN_PLAYLIST and station playback
        // keeps a null type.
        MediaCollectionType activeType = null;
        if (AmazonApplication.getCapabilities().isFreeTierContextualUpsellsEnabled()) {
            activeType = mediaCollectionType;
        } else {
            if (!isStationPlayback) {
                activeType = MediaCollectionType.GOLDEN_PLAYLIST;
            }
        }

        sequencerInfo.setMediaCollectionInfo(new MediaCollectionInfo(null /* title */, null, null, activeType,
                constructMediaAccessInfo()));
        // Tags the collection with the playback session id so the queue can be matched to this
        // session.
        sequencerInfo.getMediaCollectionInfo().addId(getPlaybackSessionId());
        // Starts with loading allowed so the first fetch can run, and with shuffle off until
        // applyCapabilities reads the current item's SHUFFLE status.
        sequencerInfo.setCanLoadMore(true);
        sequencerInfo.setCanShuffle(false);
        setSequencerInfo(sequencerInfo);

    }

    /**
     * Publishes shuffle, skip and repeat permissions for the current item. It runs on the main
     * thread, where resetSequencerInfoWithMediaItemResults also updates SequencerInfo. Items that
     * don't implement PlaybackActionCapabilityQueryable leave SequencerInfo unchanged and aren't
     * recorded, so they are checked again on the next call.
     */
    private void applyCapabilities() {
        ThreadUtils.callOnMainThread(new Runnable() {
            public void run() {
                MediaItem mediaItem = getCurrentMediaItem();
                if (lastItemCapabilitiesApplied == mediaItem) {
                    return;
                }
                Log.debug(TAG, "applying capability rules for: " + mediaItem);

                // if media item implements capability interface, apply any capabilities
                if (mediaItem instanceof PlaybackActionCapabilityQueryable) {
                    PlaybackActionCapabilityQueryable capMediaItem = (PlaybackActionCapabilityQueryable) mediaItem;
                    // An action counts as allowed only when its status is 0; any other status
                    // disables it.
                    boolean canShuffle = (capMediaItem.getPlaybackActionCapability("SHUFFLE").getActionStatus() == 0);
                    PlaybackActionCapability prevCap = capMediaItem.getPlaybackActionCapability("PREVIOUS");
                    boolean canSkipPrev = prevCap.getActionStatus() == 0;
                    // Skip-next is enabled only for AVAILABLE, so UNAVAILABLE_SKIP_LIMIT also
                    // turns the control off.
                    boolean canSkipNext = getSkipNextAvailability() == ActionAvailability.AVAILABLE;
                    SequencerInfo newSequencerInfo = copySequencerInfo();
                    newSequencerInfo.setCanSkipNext(canSkipNext);
                    newSequencerInfo.setCanSkipPrevious(canSkipPrev);
                    newSequencerInfo.setCanShuffle(canShuffle);
                    EnumSet<RepeatMode> repeatModes = getRepeatModes(capMediaItem);
                    newSequencerInfo.setRepeatModes(repeatModes);

                    Log.debug(TAG, "canshuffle: " + canShuffle + ", canSkipPrev: " + canSkipPrev + ", canskipNext: " + canSkipNext + "repeatModes: " + repeatModes);
                    setSequencerInfo(newSequencerInfo);

                    lastItemCapabilitiesApplied = mediaItem;
                }
            }
        });
    }

    /**
     * Logs a metrics event for if a user was eligible for unlimited skips when
     * skipping a track.  This is only logged for users who just recently transitioned
     * into free tier
     */
    public static void emitUnlimitedSkipsEvent(Context context) {
        // This should only log data for users who were recently free tier
        if (!AccountDetailUtil.get(context).isNewFreeTierCustomer()) {
            return;
        }
        // The event name depends only on the unlimited-skips capability, not on the skip count.
        boolean eligibleForUnlimitedSkips = AmazonApplication.getCapabilities().isFreeTierUnlimitedSkipsEnabled();

        // Log the correct event name depending on if the user was eligible to unlimited skips
        MetricsLogger.sendEvent(FlexEvent.builder(eligibleForUnlimitedSkips ?
                "unlimitedSkipsEligibleSkipEvent"
                : "unlimitedSkipsIneligibleSkipEvent").build());
    }

    @Override
    public boolean canSkipPrevious() {
        // check the capabilities of the media item
        MediaItem mediaItem = getCurrentMediaItem();
        // Previous needs both the item's PREVIOUS status to be 0 and the superclass to allow it.
        // Items without capabilities can never skip back.
        if (mediaItem instanceof PlaybackActionCapabilityQueryable) {
            PlaybackActionCapabilityQueryable capMediaItem = (PlaybackActionCapabilityQueryable) mediaItem;
            PlaybackActionCapability prevCap = capMediaItem.getPlaybackActionCapability("PREVIOUS");
            return prevCap.getActionStatus() == 0 && super.canSkipPrevious();
        }
        return false;
    }

    @Override
    public MediaAccessInfo constructMediaAccessInfo() {
        // Fixed access flags for every collection this sequencer builds: streaming only, never
        // offline, explicit allowed, not castable, with the NIGHTWING content access type. The
        // constructor and getAdvertisementCollectionInfo both use it.
        boolean isAllowedOnline = true;
        boolean isAvailableOffline = false;
        boolean isExplicit = true;
        boolean isCastable = false;

        return new MediaAccessInfo.Builder()
                .withAllowedOnline(isAllowedOnline)
                .withAvailableOffline(isAvailableOffline)
                .withExplicit(isExplicit)
                .withCastable(isCastable)
                .withContentAccessType(ContentAccessType.NIGHTWING)
                .build();
    }

    /**
     * Used to check if user should be granted unlimited skips.  Checks for both:
     * if user is newly eligible for free tier and if unlimited skips have been enabled.
     */
    public boolean eligibleForUnlimitedSkips() {
        // Both conditions must hold. A new free-tier customer with the capability off still has
        // the skip limit applied.
        return accountDetailUtil.isNewFreeTierCustomer() &&
                AmazonApplication.getCapabilities().isFreeTierUnlimitedSkipsEnabled();
    }

    @Override
    public void fetchUpcomingMediaItems(int minNumberOfItemsAhead) {
        if (fetchingUpcoming) {
            return;
        }

        // Returns when enough items are already queued. Before queue metadata exists the target is
        // one item past the current index. After that it is the metadata's maximum look-ahead.
        // Example: look-ahead 3, current index 5, queue end 6 gives 6 >= 8 false, so a fetch
        // starts.
        if (getQueueEnd() >= getCurrentIndex() + (hasInitTrackLoaded() ? cloudQueue.getQueueMetadata().getMaximumTrackLookAhead() : 1)) {
            return;
        }

        fetchingUpcoming = true;

        ThreadUtils.postInBackground(new Runnable() {
            @Override
            public void run() {
                boolean isInitTrackLoaded = hasInitTrackLoaded();
                // Fetches a single item on the first load, or else enough to reach the look-ahead.
                // With the numbers above this is 3 + 5 - 6 = 2 items. isInitTrackLoaded is read
                // once, so the whole loop follows one branch.
                int numberToFetch = !isInitTrackLoaded ? 1
                        : (cloudQueue.getQueueMetadata().getMaximumTrackLookAhead() + getCurrentIndex() - getQueueEnd());
                List<MediaItem> mediaItems = new ArrayList<>(numberToFetch);

                // Holds the first failure so the finally block can hand it to the main thread
                // together with any items fetched before it.
                final AtomicReference<PlaybackException> exception = new AtomicReference<>();
                try {
                    for (int i = 0; i < numberToFetch; ++i) {
                        if (startedTimer == false) {
                            startedTimer = true;
                            getMetricsTimer("EXT_LOAD_TIME").start();
                        }

                        MediaItem mediaItem = null;
                        ConnectionInfoMetadata connectionInfoMetadata = null;
                        SynchronizedPlayableEntity synchronizedPlayableEntity;
                        if (!isInitTrackLoaded) {
                            // The first load fetches the track and connection info in parallel on
                            // the computation scheduler and blocks until both are ready. A failure
                            // in the track fetch surfaces from get() as an ExecutionException.
                            final Pair<SynchronizedPlayableEntity, ConnectionInfoMetadata> pair =
                                    getTrackObservable().zipWith(getConnectionInfo(),
                                            (entity, metadata) -> new Pair<>(entity, metadata))
                                            .toBlocking().toFuture().get();
                            synchronizedPlayableEntity = pair.first;
                            connectionInfoMetadata = pair.second;
                        } else {
                            // Later loads call nextTrack directly on this background thread. It
                            // may throw CloudQueueNoNextException, which the last catch handles.
                            synchronizedPlayableEntity = cloudQueue.nextTrack();
                            final SequencerInfo newSequencerInfo = copySequencerInfo();


                            // Rebuilds the collection info with the metadata title and FULL image
                            // before each later item, so title and artwork follow the current
                            // queue metadata.
                            MediaCollectionInfo mediaCollectionInfo = newSequencerInfo.getMediaCollectionInfo();
                            final MediaCollectionInfo updatedMediaInfo = getTitleAndImageUpdatedMediaCollectionInfo(
                                    newSequencerInfo, mediaCollectionInfo);

                            // Adds the queue id as a SELECTION_SOURCE_ID only when the queue
                            // reports no metadata at this step.
                            if (cloudQueue.getQueueMetadata() == null) {
                                updateMediaCollectionInfoForSFA(updatedMediaInfo);
                            }

                            newSequencerInfo.setMediaCollectionInfo(updatedMediaInfo);
                            setSequencerInfo(newSequencerInfo);
                        }

                        if (!hasUpdatedMediaCollectionInfo && cloudQueue.getQueueMetadata() != null) {
                            hasUpdatedMediaCollectionInfo = true;
                            updateMediaCollectionInfo();
                        }
                        // Stopped after every fetched item, although it is started only once (see
                        // startedTimer).
                        getMetricsTimer("EXT_LOAD_TIME").stop();

                        // Songs and ads become media items. Any other entity type yields null and
                        // is dropped without an error.
                        if (synchronizedPlayableEntity instanceof SongEntity) {
                            // The song captures the collection info current at this moment,
                            // including any update made earlier in this iteration.
                            mediaItem = new CloudQueueTrackMediaItem((SongEntity) synchronizedPlayableEntity,
                                    rateTrackManager,
                                    getMediaCollectionInfo(),
                                    getRatingsProvider(),
                                    mediaLinkProvider,
                                    imageUriProvider,
                                    playbackPageType);
                            Log.debug(TAG, "receive a Track " + ((SongEntity) synchronizedPlayableEntity).getAsin());
                        } else if (synchronizedPlayableEntity instanceof AdEntity) {
                            mediaItem = new AdMediaItem((AdEntity) synchronizedPlayableEntity,
                                    getAdvertisementCollectionInfo((AdEntity) synchronizedPlayableEntity),
                                    mediaLinkProvider,
                                    playbackPageType);
                            Log.debug(TAG, "receive an Advertisement " + ((AdEntity) synchronizedPlayableEntity).getAdName());
                        }

                        if (mediaItem != null) {
                            mediaItem.setVoiceInitiated(isVoiceInitiated);
                            // Like state is fetched before the like button is enabled. Ads never
                            // get a like button.
                            if (synchronizedPlayableEntity instanceof SongEntity) {
                                // Fetch item like state with likes service
                                mediaItem.fetchAndInitializeLikeState(likesService);
                                // Now that we have item like state we can enable item like button
                                mediaItem.setCanLike(true);
                            }
                            mediaItems.add(mediaItem);

                            // Only the first fetched item sets up the skip-limit refresh, and only
                            // when it has its connection info from the zipped fetch.
                            if (!isInitTrackLoaded) {
                                initiateIoTSkipLimitRefresh(mediaItem, connectionInfoMetadata, context);
                            }
                        }

                    }
                } catch (InterruptedException e) {
                    exception.set(getPlaybackException(e,
                            "interrupted while fetching the next track", "Station-NextTrackInterrupted"));
                } catch (ExecutionException e) {
                    // Unwraps a no-next failure from the zipped observable so it gets the same
                    // error as a direct CloudQueueNoNextException. Any other cause is reported as
                    // an interrupted fetch.
                    if (e.getCause() instanceof CloudQueueNoNextException) {
                        exception.set(getPlaybackException((CloudQueueNoNextException) e.getCause(),
                                "unable to fetch the next track"));
                    } else {
                        exception.set(getPlaybackException(e,
                                "execution exception fetching the next track", "Station-NextTrackInterrupted"));
                    }
                } catch (CloudQueueNoNextException e) {
                    exception.set(getPlaybackException(e,
                            "unable to fetch the next track"));

                } finally {
                    // Runs on success and failure alike, so fetchingUpcoming is always cleared and
                    // partial results are still queued.
                    resetSequencerInfoWithMediaItemResults(mediaItems, exception);
                }
            }
        });
    }

    @Override
    public MediaCollectionId.Type getCollectionImageUrlIdType() {
        return MediaCollectionId.Type.CLOUD_QUEUE_IMAGE_URL;
    }

    @Override
    public MediaCollectionId.Type getCollectionPrimaryIdType() {
        return MediaCollectionId.Type.MPQS;
    }

    @Override
    public Map<String, String> getImageUrlMap() {
        // Returns null until the first queue metadata arrives.
        return (cloudQueue.getQueueMetadata() != null) ? cloudQueue.getQueueMetadata().getImageUrlMap() : null;
    }

    @Override
    public MetricsContext getMetricsContext() {
        return cloudQueue.getMetricsContext();
    }

    public List<PlayableEntityIdentifier> getQueuePlayableEntityIdentifierList() {
        return cloudQueue.getPlayableEntityIdentifierList();
    }

    @Override
    public String getQueueTitle() {
        // An explicit title from the constructor wins. Otherwise the metadata title is used, or ""
        // while there is no metadata.
        if (StringUtils.isEmpty(queueTitle)) {
            return (cloudQueue.getQueueMetadata() != null) ? cloudQueue.getQueueMetadata().getTitle() : "";
        } else {
            return queueTitle;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ActionAvailability getSkipNextAvailability() {
        // check the capabilities of the media item
        MediaItem mediaItem = getCurrentMediaItem();
        // Items without capabilities can never skip forward.
        if (mediaItem instanceof PlaybackActionCapabilityQueryable) {
            PlaybackActionCapabilityQueryable capMediaItem = (PlaybackActionCapabilityQueryable) mediaItem;
            PlaybackActionCapability nextCap = capMediaItem.getPlaybackActionCapability("NEXT");

            // Only statuses 1 and 2 are handled; any other status falls through to UNAVAILABLE.
            switch (nextCap.getActionStatus()) {
                case 1:
                    // Status 1 never yields AVAILABLE. With both skip-limit tooltip capabilities
                    // off it is plain UNAVAILABLE.
                    if (!AmazonApplication.getCapabilities().isFreeTierSkipLimitEducationalTooltipEnabled() &&
                            !AmazonApplication.getCapabilities().isFreeTierSkipsRemainingTooltipEnabled()) {
                        return ActionAvailability.UNAVAILABLE;
                    }

                    // With a tooltip enabled, an ad that isn't eligible for unlimited skips and
                    // has no skips left reports UNAVAILABLE_SKIP_LIMIT, so the UI can tell the
                    // user why. Every other status-1 case is UNAVAILABLE.
                    if (mediaItem instanceof AdMediaItem) {
                        if (eligibleForUnlimitedSkips()) {
                            Log.info(TAG, "Customer is eligible for unlimited skips.");
                        } else if (skipLimitProvider.getCount() <= 0) {
                            return ActionAvailability.UNAVAILABLE_SKIP_LIMIT;
                        }
                    }

                    return ActionAvailability.UNAVAILABLE;
                // Status 2 defers to the superclass unless the skip count is used up. Example: not
                // eligible and count 0 gives UNAVAILABLE_SKIP_LIMIT; count 3 lets the superclass
                // decide. Eligible users skip the count check.
                case 2:
                    if (eligibleForUnlimitedSkips()) {
                        Log.info(TAG, "Customer is eligible for unlimited skips.");
                        return super.getSkipNextAvailability();
                    } else if (skipLimitProvider.getCount() <= 0) {
                        return ActionAvailability.UNAVAILABLE_SKIP_LIMIT;
                    }
                    return super.getSkipNextAvailability();
            }

        }
        return ActionAvailability.UNAVAILABLE;
    }

    /**
     * Returns number of skips left regardless of whether the user is eligible or not.
     **/
    public int getSkipsRemaining() {
        // Raw provider count, returned even when eligibleForUnlimitedSkips would ignore it.
        return skipLimitProvider.getCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasInitTrackLoaded() {
        // The first fetch is treated as done once the cloud queue has metadata. This drives both
        // the fetch guard and the single-item first load.
        return cloudQueue.getQueueMetadata() != null;
    }

    @Override
    public boolean isFetchingUpcomingMediaItems() {
        return fetchingUpcoming;
    }

    public boolean isStationPlayback() {
        return isStationPlayback;
    }

    @Override
    public void setCurrentIndex(int index, ChangeReason changeReason) {
        // The change reason is recorded on the cloud queue before the superclass moves the index,
        // then capabilities are refreshed for the new current item.
        cloudQueue.setChangeReason(changeReason);
        super.setCurrentIndex(index, changeReason);
        applyCapabilities();
    }

    /**
     * Wraps the blocking nextTrack call as a one-item observable on the computation scheduler. Any
     * exception is passed to onError rather than thrown.
     */
    private Observable<SynchronizedPlayableEntity> getTrackObservable() {
        return Observable.<SynchronizedPlayableEntity>create(subscriber -> {
            try {
                subscriber.onNext(cloudQueue.nextTrack());
                subscriber.onCompleted();
            } catch (Exception ex) {
                subscriber.onError(ex);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Performs one-time side effects to initiate skip limit refresh based on an IoT shadow update.
     */
    private void initiateIoTSkipLimitRefresh(final MediaItem mediaItem,
                                             final ConnectionInfoMetadata connInfo,
                                             final Context context) {

        // Each failed check reports an IoT error to the skip-limit controller and stops, so the
        // controller is never left half-configured.
        if (!(mediaItem instanceof PlaybackActionCapabilityQueryable)) {
            Log.error(TAG, "First track in the cloud queue is not of type PlaybackActionCapabilityQueryable.");
            notifyIoTError();
            return;
        }

        final PlaybackActionCapability capability =
                ((PlaybackActionCapabilityQueryable) mediaItem).getPlaybackActionCapability("NEXT");

        if (capability == null) {
            Log.error(TAG, "First track in the cloud queue has null PlaybackActionCapability.");
            notifyIoTError();
            return;
        }

        final String thingShadowName = capability.getIotThingShadowName();
        if (TextUtils.isEmpty(thingShadowName)) {
            Log.error(TAG, "Received null or empty thing shadow name.");
            notifyIoTError();
            return;
        }

        // Successfully retrieved the thing shadow, continue to initiate skip limit refresh.
        SkipLimitControllerProvider.INSTANCE.getController().onReceivedIotConfig(connInfo);
        SkipLimitControllerProvider.INSTANCE.getController().onReceivedThingShadowName(thingShadowName);
        SkipLimitControllerProvider.INSTANCE.getController().onQueueStarted(context);
    }

    private void notifyIoTError() {
        SkipLimitControllerProvider.INSTANCE.getController().onRefreshError(
                ErrorType.IoT, context);
    }

    private void resetSequencerInfoWithMediaItemResults(final List<MediaItem> mediaItems,
                                                        final AtomicReference<PlaybackException> exception) {

        // The TIME_SINCE_READY timer starts on the calling thread as soon as any item exists,
        // before the main-thread merge.
        if (!mediaItems.isEmpty()) {
            getMetricsTimer("TIME_SINCE_READY").start();
        }

        ThreadUtils.callOnMainThread(new Runnable() {

            @Override
            public void run() {
                fetchingUpcoming = false;

                SequencerInfo newSequencerInfo = copySequencerInfo();
                // New items are appended to a copy of the queue and published with loading still
                // allowed.
                if (mediaItems.size() > 0) {
                    newSequencerInfo.getQueue().addAll(mediaItems);
                    newSequencerInfo.setCanLoadMore(true);
                    setSequencerInfo(newSequencerInfo);
                } else {
                    // With no items and no captured exception, a generic "no tracks fetched" error
                    // is reported.
                    PlaybackException playbackException = exception.get() == null ?
                            getPlaybackException("no tracks fetched", "Station-NoTracksFetched")
                            : exception.get();
                    notifyErrorFetchingMediaItems(playbackException);

                    // The error's auto-retry flag decides whether more loading is allowed.
                    // SequencerInfo is republished only when that flag actually changes.
                    if (newSequencerInfo.canLoadMore() != playbackException.canAutoRetry()) {
                        newSequencerInfo.setCanLoadMore(playbackException.canAutoRetry());
                        setSequencerInfo(newSequencerInfo);
                    }
                }
                // Runs on every outcome, so the current item's capabilities are re-read after the
                // queue changes.
                applyCapabilities();
            }

        });
    }

    private void updateMediaCollectionInfoForSFA(MediaCollectionInfo mediaCollectionInfo) {
        mediaCollectionInfo.addId(new MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, cloudQueue.getQueueId()));
    }

    /**
     * Requires non-null queue metadata. Subtitle, id, type and access info are copied from the
     * current collection info; only the title and image id change. It also sets the image URI on
     * the passed SequencerInfo.
     */
    private MediaCollectionInfo getTitleAndImageUpdatedMediaCollectionInfo(SequencerInfo newSequencerInfo, MediaCollectionInfo mediaCollectionInfo) {
        final MediaCollectionInfo updatedMediaInfo = new MediaCollectionInfo(
                cloudQueue.getQueueMetadata().getTitle(),
                mediaCollectionInfo.getSubtitle(),
                mediaCollectionInfo.getId(),
                mediaCollectionInfo.getType(),
                mediaCollectionInfo.getMediaAccessInfo());

        if (cloudQueue.getQueueMetadata().getImageUrlMap() != null) {
            String imageUrl = cloudQueue.getQueueMetadata().getImageUrlMap().get(IMAGE_URL_KEY);
            if (imageUrl != null) {
                newSequencerInfo.setImageUri(Uri.parse(imageUrl));
                updatedMediaInfo.addId(new MediaCollectionId(MediaCollectionId.Type.CLOUD_QUEUE_IMAGE_URL, imageUrl));
            }
        }

        return updatedMediaInfo;
    }

    private MediaCollectionInfo getAdvertisementCollectionInfo(AdEntity entity) {
        // The ad's collection type is looked up by the name of the queue's selection source type,
        // so an ad shares the type of the queue it plays in.
        MediaCollectionType collectionType =
                MediaCollectionType.getCollectionType(cloudQueue.getMetricsContext().getSelectionSourceType().name());

        // Title is the ad name, subtitle the product name, and the id is the ad id under the
        // ADVERTISEMENT type.
        MediaCollectionInfo info = new MediaCollectionInfo(entity.getAdName(), entity.getProductName(),
                new MediaCollectionId(MediaCollectionId.Type.ADVERTISEMENT, entity.getAdId()),
                collectionType, constructMediaAccessInfo());
        return info;
    }

    private EnumSet<RepeatMode> getRepeatModes(PlaybackActionCapabilityQueryable capMediaItem) {
        int loop = capMediaItem.getPlaybackActionCapability("LOOP").getActionStatus();
        boolean canRepeat = loop == 0;
        int loopOne = capMediaItem.getPlaybackActionCapability("LOOP_ONE").getActionStatus();
        boolean canRepeatOne = loopOne == 0;

        // REPEAT_NONE is always offered. Example: LOOP status 0 and LOOP_ONE status 1 give
        // {REPEAT_NONE, REPEAT_ALL}.
        EnumSet<RepeatMode> modes = EnumSet.of(RepeatMode.REPEAT_NONE);

        if (!canRepeat && !canRepeatOne) {
            return modes;
        }

        if (canRepeat) {
            modes.add(RepeatMode.REPEAT_ALL);
        }
        if (canRepeatOne) {
            modes.add(RepeatMode.REPEAT_ONE);
        }
        return modes;
    }

    private Observable<ConnectionInfoMetadata> getConnectionInfo() {
        return Observable.<ConnectionInfoMetadata>create(subscriber -> {
            try {
                subscriber.onNext(cloudQueue.getConnectionInfo());
                subscriber.onCompleted();
            } catch (Exception ex) {
                subscriber.onError(ex);
            }
        }).onErrorResumeNext(errorHandler -> {
            return Observable.just(null);
        }).subscribeOn(Schedulers.computation());
    }
}
