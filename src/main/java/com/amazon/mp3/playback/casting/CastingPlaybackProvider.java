/*
 * Adapts the app's playback-provider interface to a casting session. Transport commands such as
 * play, pause, seek, skip, shuffle and repeat first update CastingStateManager and are then sent
 * to CastingSessionManager, while queries read back from the state manager. A cast stores a
 * sequencer, registers a listener and waits until the sequencer exposes a current media item. It
 * then either transfers an existing cloud or station queue or starts a play queue through a
 * CastingQueueHandler that runs on a one-thread executor. State-manager callbacks, registered in
 * open and removed in close, keep the saved sequencer's index, shuffle and repeat in step with the
 * device and detect repeats.
 */
package com.amazon.mp3.playback.casting;

import android.content.Context;
import android.net.Uri;

import androidx.media.VolumeProviderCompat;

import com.amazon.digitalmusicxp.clients.CloudQueueAppClient;
import com.amazon.digitalmusicxp.enums.PlayModeEnum;
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum;
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput;
import com.amazon.digitalmusicxp.models.Queue;
import com.amazon.digitalmusicxp.types.QueueSeed;
import com.amazon.digitalmusicxp.types.StartAt;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton;
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil;
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil;
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator;
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.QueueEntityCapabilityQueryable;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.casting.session.CastingQueueCallback;
import com.amazon.music.casting.session.CastingQueueResult;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.config.PlaybackPersistenceProvider;
import com.amazon.music.media.playback.config.SequencerPersistenceProvider;
import com.amazon.music.media.playback.impl.AbstractPlaybackProvider;
import com.amazon.music.media.playback.sequencer.NoOpSequencer;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.SequencerListener;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements the Playback API on top of Casting.
 */
public class CastingPlaybackProvider extends AbstractPlaybackProvider implements SequencerPlaybackProvider {
    private static final String TAG = CastingPlaybackProvider.class.getSimpleName();
    /**
     * Thresholds for reporting a repeat in onPlayStateChanged. The same item must restart within 5
     * s of its beginning, after last being seen within 5 s of its end. Items shorter than 30 s are
     * never reported.
     */
    private static final long REPORT_REPEAT_MAX_FROM_END_MILLIS = TimeUnit.SECONDS.toMillis(5);
    private static final long REPORT_REPEAT_MAX_FROM_BEGINNING_MILLIS = TimeUnit.SECONDS.toMillis(5);
    private static final long REPORT_REPEAT_MIN_DURATION_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Core size 0, a maximum of 1 and an unbounded deque give at most one worker thread. Queued
     * queue-handler tasks therefore run one at a time in submission order, and the idle thread
     * exits after 30 s.
     */
    private final ExecutorService mExecutor = new ThreadPoolExecutor(
        0, 1,
        30L, TimeUnit.SECONDS,
        new LinkedBlockingDeque<>(),
        new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                // Each worker thread is named after TAG.
                return new Thread(TAG) { @Override public void run() { r.run(); } };
            }
        }
    );
    private final CastingSessionManager mCastingManager = CastingSessionManager.getInstance();
    private final CastingStateManager mStateManager = CastingStateManager.getInstance();
    /**
     * Null when the config's persistence provider is not a SequencerPersistenceProvider; every
     * save below checks for null first.
     */
    private final SequencerPersistenceProvider persistenceProvider;

    /**
     * Optional check from the caller, used by setupFromSequencer to decide whether the requested
     * start position applies to the sequencer's current item.
     */
    private SequencerPlaybackProvider.MediaItemVerifier mVerifier;
    /**
     * The listener currently waiting for a media item. Listeners compare themselves against this
     * field, so a replaced listener ignores any later events it still receives.
     */
    private SequencerListener mSequencerListener;
    /**
     * The sequencer being cast or held after a disconnect. A remote station is replaced by a
     * NoOpSequencer, so it is never cast from here.
     */
    private Sequencer mSavedSequencer;
    /**
     * The item and position last recorded by onPlayStateChanged. onPositionChanged only raises the
     * position, so it holds the furthest point reached.
     */
    private MediaItem mPreviousMediaItem;
    private long mPreviousPosition;
    private long mStartPositionMillis;
    /**
     * Set after a successful queue load and cleared by the next non-null item change, so shuffle
     * and repeat are pushed to the device once per load.
     */
    private boolean mSendPlayMode;

    /**
     * The persistence provider is narrowed to the sequencer-aware subtype when possible; otherwise
     * nothing is persisted.
     */
    public CastingPlaybackProvider(final PlaybackConfig playbackConfig) {
        super(playbackConfig);
        final PlaybackPersistenceProvider provider = playbackConfig.getPlaybackPersistenceProvider();
        this.persistenceProvider = provider instanceof SequencerPersistenceProvider
            ? (SequencerPersistenceProvider) provider
            : null;
    }

    @Override
    protected void autoResolveNextConcurrencyCheck() {
        // Casting does not support concurrency checks
    }

    @Override
    protected boolean canFastForward() {
        return false;
    }

    @Override
    protected boolean canPlay() {
        return true;
    }

    @Override
    protected boolean canRateMediaItems() {
        return mStateManager.canRateMediaItems();
    }

    @Override
    protected boolean canRestartItem() {
        // A restart is offered only when seeking is allowed and playback has moved past 0 ms,
        // because restartMediaItem is a seek to 0.
        return mStateManager.canSeek() && getPositionMillis() > 0;
    }

    @Override
    protected boolean canRewind() {
        return false;
    }

    @Override
    protected boolean canSeek() {
        return mStateManager.canSeek();
    }

    @Override
    protected boolean canShuffle() {
        return mStateManager.canShuffle();
    }

    @Override
    protected boolean canSkipNext() {
        // Starts true and is cleared only when the cloud queue's current item reports a non-null
        // skip-next availability other than AVAILABLE. Items that do not expose capabilities, or a
        // missing cloud queue sequencer, leave the decision to the state manager.
        boolean shouldReceiverAPIReportDeniedNext = true;
        CloudQueueSequencer cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer();
        if (cloudQueueSequencer != null) {
            MediaItem currentItem = cloudQueueSequencer.getCurrentMediaItem();
            if (currentItem instanceof QueueEntityCapabilityQueryable) {
                QueueEntityCapabilityQueryable entity = (QueueEntityCapabilityQueryable) currentItem;
                ActionAvailability nextAvailability = QueueEntityCapabilityTranslator.INSTANCE.getSkipNextAvailabilityFromCapability(entity);
                if (nextAvailability != null && nextAvailability != ActionAvailability.AVAILABLE) {
                    shouldReceiverAPIReportDeniedNext = false;
                }
            }
        }
        return mStateManager.canSkipNext() && shouldReceiverAPIReportDeniedNext;
    }

    @Override
    protected boolean canSkipPrevious() {
        // The feature flag can enable the previous button even when the state manager disallows
        // it.
        return mStateManager.canSkipPrevious() || Feature.casting_previous_button_clickability_override.isEnabled();
    }

    @Override
    protected boolean canSkipToIndex() {
        return false;
    }

    /**
     * The order matters: the sequencer and position are stored first, the old listener is dropped,
     * and setupFromSequencer reports onWillCast. The new listener then calls checkForMediaItem at
     * once, so casting can start inside this call. For a remote station the NoOpSequencer makes
     * checkForMediaItem report onWillNotCast before onRemoteCast runs.
     */
    public void cast(final Sequencer sequencer, long position, final SequencerPlaybackProvider.MediaItemVerifier verifier) {
        Log.info(TAG, "cast(" + sequencer + ", " + position + ")");
        final boolean remote = isRemoteStation(sequencer);
        mSavedSequencer = remote ? new NoOpSequencer() : sequencer;
        mStartPositionMillis = position;
        mVerifier = verifier;
        stopWaitingForMediaItem();
        setupFromSequencer();
        waitForMediaItem();

        if (remote) {
            mStateManager.onRemoteCast();
        }
    }

    /**
     * Chooses how the queue reaches the device, in priority order: a cloud queue when cloud-queue
     * playback is enabled, a station instance id, a station key without an id (a failure), a play
     * or cloud queue sequencer, and otherwise unsupported content.
     */
    private void cast() {
        final String stationId
            = MediaCollectionInfo.getMediaCollectionIdString(mSavedSequencer.getMediaCollectionInfo(), MediaCollectionId.Type.STATION_INSTANCE_ID, null);
        final String stationKey
            = MediaCollectionInfo.getMediaCollectionIdString(mSavedSequencer.getMediaCollectionInfo(), MediaCollectionId.Type.STATION_KEY, null);

        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled() && mSavedSequencer instanceof CloudQueueSequencer) {
            // An online cloud interaction is handed over by its queue id with the state manager
            // attached. An offline one is rebuilt on the device as a play queue from the local
            // sequencer.
            boolean shouldSendProvisionalRecords = ((CloudQueueSequencer)mSavedSequencer).isOnlineInteraction();
            mStateManager.onCast();
            if (shouldSendProvisionalRecords) {
                mQueueHandler.transferQueue(((CloudQueueSequencer)mSavedSequencer).getCurrentPlayingQueue().getId(), mSavedSequencer.getCurrentMediaItem(), mStartPositionMillis, mCastingQueueCallback, mStateManager);
            } else {
                if (CastingUtil.isSupportedContent(mSavedSequencer.getCurrentMediaItem())) {
                    Log.debug(TAG, "start PlayQueue");
                    mQueueHandler.startPlayQueue(mSavedSequencer, mStartPositionMillis, mSavedSequencer.isShuffled(), mCastingQueueCallback);
                } else {
                    Log.error(TAG, "unsupported Content on: " + mSavedSequencer);
                    mQueueHandler.handleUnsupportedContent(false);
                }
                // Local shuffle and repeat are recorded even when the content is unsupported. The
                // device receives them later through mSendPlayMode.
                mStateManager.onLocalSetShuffled(mSavedSequencer.isShuffled());
                mStateManager.onLocalSetRepeatMode(mSavedSequencer.getRepeatMode());
            }
        } else if (stationId != null) {
            Log.debug(TAG, "start Station");
            mStateManager.onCast();
            // Stations are transferred by instance id with no state manager, unlike the
            // cloud-queue transfer above.
            mQueueHandler.transferQueue(stationId, mSavedSequencer.getCurrentMediaItem(), mStartPositionMillis, mCastingQueueCallback, null);
        } else if (stationKey != null) {
            Log.error(TAG, "Sequencer has a stationKey but no stationId!");
            // A station key alone cannot be transferred, so the session is disconnected.
            onSequencerFailedToLoad();
        } else if (mSavedSequencer instanceof PlayQueueSequencer || mSavedSequencer instanceof CloudQueueSequencer) {
            mStateManager.onCast();
            if (CastingUtil.isSupportedContent(mSavedSequencer.getCurrentMediaItem())) {
                Log.debug(TAG, "start PlayQueue");
                mQueueHandler.startPlayQueue(mSavedSequencer, mStartPositionMillis, mSavedSequencer.isShuffled(), mCastingQueueCallback);
            } else {
                Log.error(TAG, "unsupported Content on: " + mSavedSequencer);
                mQueueHandler.handleUnsupportedContent(false);
            }
            mStateManager.onLocalSetShuffled(mSavedSequencer.isShuffled());
            mStateManager.onLocalSetRepeatMode(mSavedSequencer.getRepeatMode());
        } else {
            Log.warning(TAG, "unsupported Sequencer: " + mSavedSequencer);
            // True here marks an unsupported sequencer, while false above marks an unsupported
            // current item.
            mQueueHandler.handleUnsupportedContent(true);
        }
    }

    /**
     * Runs at the start of waiting and on each sequencer event. It casts once a current item
     * exists, keeps waiting while a placeholder or unready play queue is in place, and asks the
     * sequencer to fetch an item when it can. It gives up with a disconnect when the sequencer can
     * neither hold nor fetch an item.
     */
    private void checkForMediaItem() {
        if (mSavedSequencer == null || mSavedSequencer instanceof NoOpSequencer) {
            stopWaitingForMediaItem();
            mStateManager.onWillNotCast();
            return;
        } else if (mSavedSequencer instanceof PlaceholderSequencer) {
            return;
        } else if (mSavedSequencer instanceof PlayQueueSequencer) {
            if (!((PlayQueueSequencer)mSavedSequencer).isQueueReady()) {
                return;
            }
        }

        final MediaItem mediaItem = mSavedSequencer.getCurrentMediaItem();
        if (mediaItem != null) {
            // setupFromSequencer runs again because the item, and so the verifier's verdict on the
            // start position, may only be known now.
            setupFromSequencer();
            stopWaitingForMediaItem();
            cast();
        } else if (!mSavedSequencer.isFetchingCurrentMediaItem()){
            if (!mSavedSequencer.canFetchCurrentMediaItem()) {
                stopWaitingForMediaItem();
                onSequencerFailedToLoad();
            } else {
                // The result is expected through the listener from waitForMediaItem, which calls
                // back into this method.
                mSavedSequencer.fetchCurrentMediaItem();
            }
        }
    }

    /**
     * Receives the device's answer to a transfer or start request. Only SUCCESS arms
     * mSendPlayMode. Only DEVICE_OFFLINE and UNKNOWN_FAILURE raise a playback error, and neither
     * error retries automatically; every result is passed to the state manager.
     */
    private final CastingQueueCallback mCastingQueueCallback = castingQueueResult -> {
        mStateManager.trackCastingTransferQueue(LatencyTrackingLeg.LOAD_COMPLETE);
        if (castingQueueResult == CastingQueueResult.SUCCESS) {
            mSendPlayMode = true;
        }
        mStateManager.onQueueUpdated(castingQueueResult);
        if (castingQueueResult == CastingQueueResult.DEVICE_OFFLINE) {
            notifyPlaybackError(
                    new PlaybackException(
                            new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                                    .description("Device offline")
                                    .autoRetry(false)
                    )
            );
        } else if (castingQueueResult == CastingQueueResult.UNKNOWN_FAILURE) {
            notifyPlaybackError(
                    new PlaybackException(
                            new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                                    .description("Casting error")
                                    .autoRetry(false)
                    )
            );
        }
    };

    /**
     * Builds the position sent when starting an online queue, or returns null when there is no
     * current item. Owned and catalog tracks choose between an ASIN and an object id differently.
     */
    private StartAt createInitiateQueueStartAt(MediaItem mediaItem, QueueSeedContextInput queueSeedContextInput, int startMs) {
        if (mediaItem == null) {
            return null;
        }
        final StartAt startAt;

        if (mediaItem.isOwned()) {
            startAt = createStartAtForOwnedTrack(mediaItem, queueSeedContextInput, startMs);
        } else {
            startAt = createStartAtForCatalogTrack(mediaItem, startMs);
        }

        Log.debug(TAG, "startAt.getTrackIdentifier() = " + startAt.getQueueEntityId()
            + " startAt.getTrackIdentifierType()" + " = " + startAt.getQueueEntityIdType());
        return startAt;
    }

    private StartAt createStartAtForOwnedTrack(MediaItem mediaItem, QueueSeedContextInput queueSeedContextInput, int startMs) {
        // Owned tracks are addressed by ASIN only when the seed is a TRACK_LIST and the item's
        // ASIN is valid; otherwise the LUID or owned id is used.
        if (queueSeedContextInput.getQueueSeedType() == QueueSeedTypeEnum.TRACK_LIST && PrimePlaylistUtil.isAsin(MediaItemHelper.getAsin(mediaItem))) {
            return CloudQueueDigitalXPUtil.getStartAtWithEntityAsin(MediaItemHelper.getAsin(mediaItem), startMs);
        } else {
            return CloudQueueDigitalXPUtil.getStartAtWithEntityObjectId(MediaItemHelper.getLuidOrOwnedId(mediaItem), startMs);
        }
    }

    private StartAt createStartAtForCatalogTrack(MediaItem mediaItem, int startMs) {
        String asin = MediaItemHelper.getAsin(mediaItem);
        // Catalog tracks prefer a valid ASIN for any seed type and fall back to the LUID or owned
        // id.
        if (PrimePlaylistUtil.isAsin(asin)) {
            return CloudQueueDigitalXPUtil.getStartAtWithEntityAsin(asin, startMs);
        } else {
            return CloudQueueDigitalXPUtil.getStartAtWithEntityObjectId(MediaItemHelper.getLuidOrOwnedId(mediaItem), startMs);
        }
    }

    @Override
    protected void close() {
        Log.debug(TAG, "close()");
        stopWaitingForMediaItem();
        // Pairs with open: clearing the callback stops device state changes from reaching this
        // provider.
        mStateManager.setCallback(null);
    }

    /**
     * Must stay declared after mExecutor, because field initializers run in textual order and the
     * handler receives the executor at construction.
     */
    private final CastingQueueHandler mQueueHandler = new CastingQueueHandler(mExecutor);

    @Override
    protected void fastForward(final ControlSource controlSource) {
        // NO-OP -- not supported
    }

    @Override
    public long getAmountBuffered() {
        return 0;
    }

    @Override
    protected EnumSet<RepeatMode> getAvailableRepeatModes() {
        return mStateManager.getAvailableRepeatModes();
    }

    @Override
    protected int getCurrentIndex() {
        return -1;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mStateManager.getCurrentMediaItem();
    }

    @Override
    public PlaybackAttributes getCurrentPlaybackAttributes() {
        return PlaybackAttributes.UNKNOWN;
    }

    /**
     * Casting exposes no queue contents, so the queue is the current item alone or empty.
     */
    @Override
    protected List<MediaItem> getCurrentQueue() {
        MediaItem mediaItem = getCurrentMediaItem();
        return mediaItem == null ?
                Collections.emptyList() :
                Collections.singletonList(mediaItem);
    }

    @Override
    protected long getDurationMillis() {
        MediaItem mediaItem = getCurrentMediaItem();
        return mediaItem == null ? 0 : mediaItem.getDurationMillis();
    }

    @Override
    protected MediaCollectionInfo getMediaCollectionInfo() {
        // NO-OP -- not supported
        return null;
    }

    @Override
    protected String getMediaPlayerName() {
        return "CASTING";
    }


    /**
     * Returns a play mode only for a non-null library entity whose interaction pattern is ONLINE;
     * every other case returns null, which makes initiateOnlineInteraction stop.
     */
    private PlayModeEnum getPlayMode(EntityEligibilitiesProvider libraryEntity) {
        if (null != libraryEntity) {
            EligibilityUtil eligibilityUtil = new EligibilityUtil();
            PlayQueueInteractionPattern interactionPattern = eligibilityUtil.getPlayQueueInteractionPattern(libraryEntity);
            if (interactionPattern != PlayQueueInteractionPattern.ONLINE) {
                Log.warning(TAG, "initiateOnlineInteraction skipped, get interaction pattern " + interactionPattern);
                return null;
            }
            PlayModeEnum playMode = eligibilityUtil.getPlayMode(libraryEntity);
            Log.debug(TAG, "playMode: " + playMode);
            return playMode;
        }
        return null;
    }

    /**
     * Only the first queue seed is used; the caller guarantees the list is not empty. If that seed
     * cannot be converted, the context is built from the entity references of the current local
     * queue slice.
     */
    private QueueSeedContextInput generateQueueSeedContextInput(
        List<QueueSeed> queueSeeds,
        PlayModeEnum playMode,
        CloudQueueSequencer sequencer) {
        QueueSeedContextInput queueSeedContextInput = CloudQueueDigitalXPUtil.toQueueSeedContextInput(queueSeeds.get(0), playMode);
        if (queueSeedContextInput == null) {
            queueSeedContextInput =
                CloudQueueDigitalXPUtil.getQueueSeedContextInputByEntityReferences(
                    sequencer.getCurrentPlayingLocalQueueSequenceSlice()
                        .getEntityReferences(), playMode);
        }
        return queueSeedContextInput;
    }

    /**
     * Tries to turn a local cloud queue into an online interaction before casting. It returns 1
     * after the start call is made and 3 on every early exit; the caller only checks for 1.
     */
    private Integer initiateOnlineInteraction(CloudQueueSequencer mediaSequencer, long startPosition) {
        Context context = AmazonApplication.getApplication().getApplicationContext();
        final Uri uri = mediaSequencer.getContentUri();
        Queue queue = mediaSequencer.getCurrentPlayingQueue();
        List<QueueSeed> queueSeeds = queue.getQueueSeeds();
        if (null == uri || null == queueSeeds || queueSeeds.isEmpty()) {
            Log.warning(TAG, "initiateOnlineInteraction skipped, contentUri or queueSeeds is empty");
            return 3;
        }
        // A track URI that maps to a collection URI is replaced by it, so the play mode is looked
        // up for the collection rather than the single track.
        Uri originalCollectionUri = MediaProvider.Tracks.getNonTrackCollectionUri(uri);
        Uri reallyCollectionUri = originalCollectionUri != null ? originalCollectionUri : uri;
        PlayModeEnum playMode = getPlayMode(AmazonApplication.getLibraryItemFactory().getItem(reallyCollectionUri));
        if (null == playMode) {
            Log.warning(TAG, "initiateOnlineInteraction skipped, play mode is null");
            return 3;
        }

        QueueSeedContextInput queueSeedContextInput = generateQueueSeedContextInput(queueSeeds, playMode, mediaSequencer);

        if (null == queueSeedContextInput) {
            Log.warning(TAG, "initiateOnlineInteraction skipped, queueSeedContextInput is null, queueSeeds=" + queueSeeds);
            return 3;
        }
        // The position is narrowed from long to int milliseconds for the start-at value.
        StartAt startAt = createInitiateQueueStartAt(mediaSequencer.getCurrentMediaItem(), queueSeedContextInput, (int) startPosition);

        // blockingFirst blocks the calling thread until the client observable emits its first
        // value.
        CloudQueueAppClient cloudQueueAppClient = CloudQueueClientSingleton.Companion
                .getCloudQueueAppClientObservable()
                .blockingFirst();
        // A no-op client means no online queue can be started, so the caller falls back to casting
        // the sequencer as it is.
        if (cloudQueueAppClient instanceof NoOpCloudQueueAppClient) {
            Log.error(TAG, "initiateOnlineInteraction failed due to NoOpCloudQueueAppClient, continue existing flow");
            return 3;
        }

        CloudQueuePlaybackUtil.startOnlineQueueInteraction(
                queue.getTitle(),
                cloudQueueAppClient,
                context,
                queueSeedContextInput,
                mediaSequencer.getMetricsContext().getPageType(),
                null,
                mediaSequencer.getControlSource(),
                uri,
                true,
                mediaSequencer.getAdditionalMediaCollectionId(),
                null,
                startAt,
                CloudQueueDigitalXPUtil.getPlayBackOptions(
                        queueSeedContextInput.getPlayMode(),
                        mediaSequencer.isShuffled(),
                        mediaSequencer.getRepeatMode()),
                true);
        return 1;
    }

    @Override
    protected float getPlaybackSpeed() {
        // NO-OP -- not supported
        return 1;
    }

    @Override
    public PlayerCapabilities getPlayerCapabilities() {
        return null;
    }

    @Override
    protected PlayStatus getPlayStatus() {
        return mStateManager.getPlayStatus();
    }

    @Override
    public long getPositionMillis() {
        return mStateManager.getPositionMillis();
    }

    @Override
    protected RepeatMode getRepeatMode() {
        return mStateManager.getRepeatMode();
    }

    @Override
    public Sequencer getSequencer() {
        return mSavedSequencer;
    }

    @Override
    protected ActionAvailability getSkipNextAvailability() {
        // A false canSkipNext is always reported as a skip limit, whatever the cause.
        return canSkipNext()
                ? ActionAvailability.AVAILABLE
                : ActionAvailability.UNAVAILABLE_SKIP_LIMIT;
    }

    @Override
    protected int getUnshuffledIndex(final int index) {
        return -1;
    }

    @Override
    protected VolumeProviderCompat getVolumeProvider() {
        return CastingVolumeController.get().getCastingVolumeProvider();
    }

    @Override
    protected boolean isLive() {
        MediaItem mediaItem = getCurrentMediaItem();
        return mediaItem != null && mediaItem.getType().isLive();
    }

    @Override
    protected boolean isShuffled() {
        return mStateManager.isShuffled();
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    private boolean isRemoteStation(final Sequencer sequencer) {
        return sequencer instanceof StationSequencer && ((StationSequencer)sequencer).getRemoteTargetId() != null;
    }

    @Override
    protected void normalSpeed(final ControlSource controlSource) {
        // NO-OP -- Not supported
    }

    public void onDisconnected() {
        Log.debug(TAG, "onDisconnected()");
        mStateManager.onDisconnected(mSavedSequencer);
    }

    @Override
    protected void onUserInteraction(final ControlSource controlSource) {
        // NO-OP -- not supported
    }

    @Override
    protected void open() {
        Log.debug(TAG, "open()");
        mStateManager.setCallback(mStateCallback);
    }

    @Override
    protected void pause(final ControlSource controlSource) {
        // The willPlay check avoids repeating a pause already in effect. The state manager is
        // updated before the command goes to the device.
        if (getPlayStatus().willPlay()) {
            mStateManager.onLocalPause();
            mCastingManager.pause();
        }
    }

    @Override
    protected MediaItem peek(final int minFromCurrent) {
        // Only the current item can be looked at; any other offset returns null.
        return minFromCurrent == 0 ? getCurrentMediaItem() : null;
    }

    @Override
    protected void play(final ControlSource controlSource, final long timeout) {
        if (!getPlayStatus().willPlay()) {
            mStateManager.onLocalPlay();
            mCastingManager.play();
        }
    }

    @Override
    protected boolean prefersRestartOverPrevious() {
        return false;
    }

    public void recoverSequencer() {
        // NO-OP -- not applicable
    }

    @Override
    protected void resolveMaxConcurrency(final String s, final boolean b, final ControlSource controlSource, final long l) {
        // NO-OP -- not supported
    }

    @Override
    protected void restartMediaItem(final ControlSource controlSource) {
        // Goes through seek, so nothing happens when seeking is not allowed.
        seek(0, ChangeReason.RESTART, controlSource);
    }

    @Override
    protected void rewind(final ControlSource controlSource) {
        // NO-OP -- not supported
    }

    @Override
    protected void seek(final long offset, final ChangeReason changeReason, final ControlSource controlSource) {
        // Local state is updated before the device seek. Requests are dropped entirely while
        // seeking is disallowed.
        if (canSeek()) {
            mStateManager.onLocalSetPosition(offset);
            mCastingManager.seek(offset);
        }
    }

    /**
     * Stores the sequencer without casting it, for example after a disconnect, and clears the
     * verifier. A remote station is still replaced by a NoOpSequencer.
     */
    public void setDisconnectSequencer(final Sequencer sequence) {
        Log.debug(TAG, "setDisconnectSequencer(" + sequence + ")");
        mSavedSequencer = isRemoteStation(sequence) ? new NoOpSequencer() : sequence;
        mVerifier = null;
        stopWaitingForMediaItem();
        mStateManager.onWillNotCast();
    }

    @Override
    protected void setPlaybackSpeed(final double speed) {
        // NO-OP -- not supported
    }

    @Override
    protected void setRepeatMode(final RepeatMode repeatMode, final ControlSource controlSource) {
        // Requests for the current mode or for a mode the device does not offer are ignored.
        if (getRepeatMode() != repeatMode && getAvailableRepeatModes().contains(repeatMode)) {
            forceSetRepeatMode(repeatMode);
        }
    }

    @Override
    public void setSequencer(final Sequencer sequencer, final ControlSource controlSource) {
        Log.debug(TAG, "setSequencer(" + sequencer + ")");
        // Setting a sequencer without a position never starts a cast; it is treated like a
        // disconnect.
        setDisconnectSequencer(sequencer);
    }

    @Override
    public void setSequencerAndPosition(final Sequencer sequencer, final long offset, final SequencerPlaybackProvider.MediaItemVerifier verifier, final ControlSource controlSource) {
        Log.debug(TAG, "setSequencerAndPosition(" + sequencer + ")");

        // While a placeholder sequencer is in place and nothing is waiting on it, just keep the new sequencer.
        if (mSavedSequencer instanceof PlaceholderSequencer && mSequencerListener == null) {
            mSavedSequencer = sequencer;
        } else {
            // With casting_v2 on, a cloud queue that is not yet online is first turned into an
            // online interaction. The three latency legs mark the request, the end of local
            // processing, and later the load completing in mCastingQueueCallback.
            boolean isFlagInitiateQueueEnabled = Feature.casting_v2.isEnabled();
            if (isFlagInitiateQueueEnabled && sequencer instanceof CloudQueueSequencer && !((CloudQueueSequencer) sequencer).isOnlineInteraction()) {
                mStateManager.trackCastingTransferQueue(LatencyTrackingLeg.REQUEST);

                final Integer initiateOnlineInteractionResult = initiateOnlineInteraction((CloudQueueSequencer) sequencer, offset);
                mStateManager.trackCastingTransferQueue(LatencyTrackingLeg.PROCESSING);

                if (initiateOnlineInteractionResult == 1) {
                    // A successful start replaces the cloud queue singleton, so the latest one is
                    // read instead of the argument.
                    CloudQueueSequencer latestCloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer();
                    boolean isSessionStarted = latestCloudQueueSequencer != null && latestCloudQueueSequencer.isOnlineInteraction();
                    CloudQueueFlexMetricsManager.trackEvent(CloudQueueFlexMetricsManager.Event.CASTING_INITIATE_ONLINE,
                            null,
                            null,
                            null,
                            isSessionStarted,
                            !isSessionStarted);
                    // Once the session is online, local playback stops and the new sequencer is
                    // cast. A Sonic Rush subscriber whose session did not start gets no cast at
                    // all. Every other case falls through to cast the original sequencer.
                    if (isSessionStarted) {
                        Playback.getInstance().getPlaybackController(controlSource).stop(ChangeReason.SWITCHING_PLAYERS);
                        cast(latestCloudQueueSequencer, offset, verifier);
                        return;
                    } else if (UserSubscriptionUtil.getUserSubscription().isSonicRush()) {
                        return;
                    }
                } else {
                    CloudQueueFlexMetricsManager.trackEvent(CloudQueueFlexMetricsManager.Event.CASTING_INITIATE_ONLINE,
                            null,
                            null,
                            null,
                            false,
                            true);
                }
            }
            cast(sequencer, offset, verifier);
        }
    }

    /**
     * Keeps the requested start position when there is no item, no verifier, or the verifier
     * accepts the item; otherwise it starts at 0. For example, a request for 42000 ms on an item
     * the verifier rejects is reported and saved as 0.
     */
    private void setupFromSequencer() {
        final MediaItem mediaItem = mSavedSequencer.getCurrentMediaItem();
        final long startPositionMillis = mediaItem == null || mVerifier == null || mVerifier.isCorrectMediaItem(mediaItem) ? mStartPositionMillis : 0;
        mStateManager.onWillCast(mSavedSequencer, startPositionMillis);

        // Placeholder and no-op sequencers are not persisted, so they never overwrite saved state.
        if (persistenceProvider != null && !(mSavedSequencer instanceof PlaceholderSequencer) && !(mSavedSequencer instanceof NoOpSequencer)) {
            persistenceProvider.saveSequencerState(mSavedSequencer);
            persistenceProvider.savePosition(startPositionMillis);
        }
    }

    private void forceSetShuffled(final boolean shuffled) {
        mStateManager.onLocalSetShuffled(shuffled);
        mCastingManager.setShuffled(shuffled);
    }

    /**
     * Converts the repeat mode to the device loop mode. Any mode other than REPEAT_ALL or
     * REPEAT_ONE is sent as LOOP_OFF.
     */
    private void forceSetRepeatMode(final RepeatMode repeatMode) {
        NowPlayingThingShadow.State.LoopMode loopMode;
        switch (repeatMode) {
            case REPEAT_ALL:
                loopMode = NowPlayingThingShadow.State.LoopMode.LOOP_ALL;
                break;
            case REPEAT_ONE:
                loopMode = NowPlayingThingShadow.State.LoopMode.LOOP_ONE;
                break;
            default:
                loopMode = NowPlayingThingShadow.State.LoopMode.LOOP_OFF;
                break;
        }
        mStateManager.onLocalSetRepeatMode(repeatMode);
        mCastingManager.setLoopMode(loopMode);
    }

    @Override
    protected void setShuffled(final boolean isShuffled, final boolean shouldSaveSequencer, final ControlSource controlSource) {
        // The save flag is not used; the change is applied only when shuffling is allowed and the
        // state differs.
        if (mStateManager.canShuffle() && mStateManager.isShuffled() != isShuffled) {
            forceSetShuffled(isShuffled);
        }
    }

    @Override
    public boolean shouldPauseWhenTaskRemoved() {
        return false;
    }

    @Override
    protected void skip(final int val, final ChangeReason changeReason, final ControlSource controlSource) {
        // Only the sign of val counts: 3 skips one item forward, -2 one back, and 0 does nothing.
        // Each skip marks the state as playing before the device command is sent.
        if (val > 0 && canSkipNext()) {
            mStateManager.onLocalSkip();
            mStateManager.onLocalPlay();
            mCastingManager.next();
        } else if (val < 0 && canSkipPrevious()) {
            mStateManager.onLocalSkip();
            mStateManager.onLocalPlay();
            mCastingManager.previous();
        }
    }

    @Override
    protected void skipToIndex(final int index, final ControlSource controlSource) {
        // NO-OP -- not supported
    }

    @Override
    public void startSequencer(final Sequencer sequencer, final ControlSource controlSource, final long startPositionMillis) {
        Log.debug(TAG, "startSequencer(" + sequencer + ")");
        // Always casts from 0 with no verifier; the startPositionMillis argument is not used.
        cast(sequencer, 0, null);
    }

    @Override
    protected void stop(final ChangeReason changeReason, final ControlSource controlSource) {
        // Casting has no separate stop, so stopping is a pause and the session stays connected.
        pause(controlSource);
    }

    private final CastingStateManager.Callback mStateCallback = new CastingStateManager.Callback() {
        @Override
        public void onMediaItemChanged(final MediaItem mediaItem) {
            // The first non-null item after a successful load sends the current shuffle and repeat
            // to the device, then clears the flag so later item changes do not resend them.
            if (mSendPlayMode && mediaItem != null) {
                mSendPlayMode = false;
                forceSetShuffled(isShuffled());
                forceSetRepeatMode(getRepeatMode());
            }
            updateIndex();
        }

        @Override
        public void onPlayStateChanged() {
            final MediaItem mediaItem = getCurrentMediaItem();
            final long currentPosition = getPositionMillis();

            // Items are compared by reference. For example, with a 180000 ms track last seen at
            // 177000 ms and now at 1000 ms, the end distance is 3000 ms and the start distance
            // 1000 ms, both within 5000 ms, and 180000 is at least 30000, so event 27 is sent.
            if (mPreviousMediaItem == mediaItem && mediaItem != null) {
                final long duration = getDurationMillis();
                if (currentPosition <= REPORT_REPEAT_MAX_FROM_BEGINNING_MILLIS &&
                        duration - mPreviousPosition <= REPORT_REPEAT_MAX_FROM_END_MILLIS &&
                        duration >= REPORT_REPEAT_MIN_DURATION_MILLIS) {
                    // The same item started over after nearly finishing: report a repeat
                    notifyPlaybackEvent(27, null);
                }
            }
            mPreviousMediaItem = mediaItem;
            mPreviousPosition = currentPosition;

            notifyPlayStateChanged();
        }

        @Override
        public void onPositionChanged(final long position) {
            // Only forward movement is kept, so a backward seek does not hide how far the item got
            // before it started over.
            if (mPreviousPosition < position) {
                mPreviousPosition = position;
            }
        }
    };

    /**
     * Removes the listener from whichever sequencer is saved at the time of the call. Stale
     * listeners are also neutralized by the identity checks inside waitForMediaItem.
     */
    private void stopWaitingForMediaItem() {
        if (mSequencerListener != null) {
            if (mSavedSequencer != null) {
                mSavedSequencer.removeSequencerListener(mSequencerListener);
            }
            mSequencerListener = null;
        }
    }

    /**
     * Requires mSavedSequencer to be non-null. The listener is registered before the first check,
     * so an item that appears during that check still triggers another one.
     */
    private void waitForMediaItem() {
        mSequencerListener = new SequencerListener() {
            @Override
            public void onErrorFetchingMediaItems(final Sequencer sequencer, final PlaybackException e) {
                Log.info(TAG, "onErrorFetchingMediaItems() - " + (mSequencerListener == this) + ", mSequencerListener: " + mSequencerListener + ", this: " + this, e);
                if (mSequencerListener == this) {
                    // Waiting continues only when the error allows collection recovery and
                    // automatic retry; any other error ends waiting and disconnects.
                    if (e.getRecoverability().canRecoverCollection() && e.canAutoRetry()) {
                        checkForMediaItem();
                    } else {
                        stopWaitingForMediaItem();
                        onSequencerFailedToLoad();
                    }
                }
            }

            @Override
            public void onMediaCollectionInfoChanged(final MediaCollectionInfo mediaCollectionInfo) {}

            @Override
            public void onMetadataChanged(final MediaItem item) {}

            @Override
            public void onSequencerInfoChanged(final Sequencer sequencer) {
                Log.info(TAG, "onSequencerInfoChanged() - " + (mSequencerListener == this) + ", mSequencerListener: " + mSequencerListener + ", this: " + this);
                if (mSequencerListener == this) {
                    checkForMediaItem();
                }
            }
        };
        mSavedSequencer.addSequencerListener(mSequencerListener);
        checkForMediaItem();
    }


    /**
     * Every load failure disconnects with NETWORK_ERROR, whatever the actual cause.
     */
    private void onSequencerFailedToLoad() {
        final CastingSessionManager castMgr = CastingSessionManager.getInstance();
        castMgr.disconnect(TerminationReason.NETWORK_ERROR);
    }

    /**
     * Brings the saved sequencer's position in line with the item the device reports; nothing
     * happens while no item is known.
     */
    private void updateIndex() {
        final MediaItem mediaItem = getCurrentMediaItem();
        if (mediaItem != null) {
            updateIndexForSequencer(mSavedSequencer, mediaItem);
        }
    }

    private void updateIndexForSequencer(final Sequencer sequencer, final MediaItem mediaItem) {
        final int currentIndex = sequencer.indexOf(mediaItem);
        Log.info(TAG, "updateIndex() => " + currentIndex);

        // An item missing from the sequencer (index -1) or an unchanged index causes no update.
        // Otherwise shuffle and repeat are synced from the device state and the sequencer and
        // position are persisted.
        if (currentIndex >= 0 && currentIndex != sequencer.getCurrentIndex()) {
            sequencer.setCurrentIndex(currentIndex, null);
            sequencer.setShuffled(isShuffled(), true);
            sequencer.setRepeatMode(getRepeatMode());

            if (persistenceProvider != null) {
                persistenceProvider.saveSequencerState(sequencer);
                persistenceProvider.savePosition(getPositionMillis());
            }
        }
    }
}
