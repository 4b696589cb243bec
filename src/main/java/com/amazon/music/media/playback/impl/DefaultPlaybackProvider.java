/*
 * Keeps a player's queue of play requests in step with a sequencer that decides which media items
 * are current and upcoming, and turns user commands such as play, pause, skip, seek, shuffle and
 * repeat into changes on both. Most commands change the sequencer or player, then call
 * coordinateState, which rebuilds or patches the player queue and starts any needed fetches;
 * player and sequencer callbacks go through onCallback to do the same. The suppressCallbacks flag
 * is raised around each such operation so that callbacks fired meanwhile are not coordinated a
 * second time, and play-state listeners are notified once in the finally block. Two position
 * trackers pause playback after too much silence or too long without a user interaction. Player
 * and sequencer errors are held in fields until they are cleared or recovered automatically.
 */
package com.amazon.music.media.playback.impl;

import android.content.Context;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.GhostListeningException;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.NoPlayableContentException;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.PlayerPlaybackProvider;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.TooMuchSilenceException;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.access.MediaAccessPolicy;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.config.PlaybackPersistenceProvider;
import com.amazon.music.media.playback.config.SequencerPersistenceProvider;
import com.amazon.music.media.playback.metrics.MetricsInfo;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.player.NoOpPlayer;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.PositionTracker;
import com.amazon.music.media.playback.ratings.DelegatingRatingsProvider;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.sequencer.NoOpSequencer;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.SequencerListener;
import com.amazon.music.media.playback.sequencer.impl.FilteredSequencer;
import com.amazon.music.media.playback.sequencer.impl.PlaceholderSequencer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default playback provider. Uses {@link Sequencer}s and {@link Player}s
 * to determine when and how to play {@link MediaItem}s.
 */
public class DefaultPlaybackProvider extends AbstractPlaybackProvider implements PlayerPlaybackProvider,
        SequencerPlaybackProvider {
    private static final Logger logger = LoggerFactory.getLogger("DefaultPlaybackProvider");

    /**
     * Threshold for prefersRestartOverPrevious: once the current request's tracked position passes
     * 3000 ms, "previous" restarts the item instead. For example, 4000 ms in gives a restart and
     * 2000 ms in goes to the previous item.
     */
    private static final long PREFER_PREVIOUS_VS_RESTART_MILLIS = TimeUnit.SECONDS.toMillis(3);

    private PlaybackController defaultPlaybackController;

    /** Current player. */
    private Player player;

    /** Current sequencer. */
    private Sequencer sequencer;

    /** Filtered sequencer for the contained {@link #sequencer}. */
    private FilteredSequencer filteredSequencer;

    /**
     * Tracks qualifying interactions and play status for concurrency checks; its provider comes
     * from the current player when it has one, otherwise from the config, and is refreshed on
     * config and player changes.
     */
    private ConcurrencyManager concurrencyManager;

    /**
     * Set in open() from the config; used when setPlayer has to build a NoOpPlayer.
     */
    private Context context;

    /**
     * Extra items added on top of the computed preload count in getPreloadCount: 2 normally, 0 in
     * unit test mode.
     */
    private int additionalPreloadCount;

    /**
     * Error that moved the player from a playing to a non-playing status; cleared by clearErrors,
     * autoRecover, or when coordinateState loads a new item.
     */
    private PlaybackException playerException;
    /**
     * Last non-null error reported by the sequencer while fetching; while set, coordinateState
     * neither plays nor fetches more items.
     */
    private PlaybackException sequencerException;
    /**
     * Raised when playback is wanted but the filtered sequencer is past its end; reported on each
     * coordinateState pass and cleared only for NEW_SOURCE or SOURCE_MODIFIED changes.
     */
    private PlaybackException contentException;

    /**
     * Number of automatic skips made in a row after item-level errors; onPlayStatusChanged stops
     * skipping once it reaches 5. Reset when the player reaches RENDERING, on user interaction,
     * and by clearErrors(true).
     */
    private int consecutiveErrors = 0;

    private float playbackSpeedMultiplier = 1.0f;

    /**
     * Accumulates time that playback is expected but not rendering; when it reaches the configured
     * maximum silence, silenceRunner fires.
     */
    private PositionTracker silenceTracker;
    /**
     * Accumulates rendering time of items whose access policy does not allow ghost listening;
     * reset only by onUserInteraction and checked against the timeout on each index change.
     */
    private PositionTracker ghostListeningTracker;
    /**
     * Time of the last user interaction, reported in seconds with the ghost-listening metric.
     */
    private long lastUserInteractionTime;

    /**
     * True while one of this class's operations is running; onCallback then only forwards errors,
     * leaving coordination to the running operation.
     */
    private boolean suppressCallbacks;
    /**
     * Change reason that onCallback passes to coordinateState; normally null, set only while
     * setSequencer empties the player or updateMediaAccessPolicy swaps the policy.
     */
    private ChangeReason currentChangeReason;

    /**
     * Listeners register once on this delegate in open(); setSequencer only swaps its source, so
     * rating notifications follow whichever sequencer is current.
     */
    private DelegatingRatingsProvider ratingsProvider = new DelegatingRatingsProvider(null);

    /**
     * Field initializers such as configListener and silenceRunner have already run, so the
     * trackers can be armed and the listener invoked here. A NoOpPlayer stands in until setPlayer
     * installs a real one.
     */
    public DefaultPlaybackProvider(PlaybackConfig playbackConfig) {
        super(playbackConfig);
        defaultPlaybackController = playbackConfig.getPlayback().getPlaybackController(ControlSource.NONE);
        silenceTracker = new PositionTracker();
        ghostListeningTracker = new PositionTracker();
        silenceTracker.alertAtPosition(getPlaybackConfig().getMaxSilenceMillis(), silenceRunner);
        lastUserInteractionTime = Clock.now();
        concurrencyManager = new ConcurrencyManager(concurrencyExceptionListener);

        player = new NoOpPlayer(context);

        // Applies the initial configuration through the same path used for later changes;
        // updateMediaAccessPolicy does nothing yet because no filtered sequencer exists.
        configListener.onConfigurationChanged(playbackConfig);
    }

    /**
     * Registered on the config in open(); re-arms the silence alert with the new limit and pushes
     * concurrency, redaction and access policy settings to their users.
     */
    private final PlaybackConfig.OnConfigurationChangedListener configListener =
            new PlaybackConfig.OnConfigurationChangedListener() {
                @Override
                public void onConfigurationChanged(PlaybackConfig newConfig) {
                    silenceTracker.alertAtPosition(newConfig.getMaxSilenceMillis(), silenceRunner);
                    // Re-read on each change because the player's own provider, when present,
                    // takes precedence over the config's.
                    concurrencyManager.setConcurrencyProvider(getConcurrencyProvider());
                    concurrencyManager.setConcurrencyResolutionPolicy(newConfig.getConcurrencyResolutionPolicy());
                    StringUtils.setShouldRedact(newConfig.isRedactEnabled());
                    updateMediaAccessPolicy();
                }
            };

    /**
     * Runs when silenceTracker reaches the maximum silence. It acts only if the player still
     * intends to play, and keeps callbacks suppressed so the pause and the TooMuchSilenceException
     * produce a single state notification at the end.
     */
    private final Runnable silenceRunner = new Runnable() {
        @Override
        public void run() {
            if (getPlayStatus().willPlay()) {
                suppressCallbacks = true;
                try {
                    pause(ChangeReason.TOO_MUCH_SILENCE, null);
                    notifyPlaybackError(new TooMuchSilenceException());
                } finally {
                    suppressCallbacks = false;
                    notifyPlayStateChanged();
                }
            }
        }
    };

    /**
     * Passed to each player in connect(), both in open() and when setPlayer switches players.
     */
    private final Player.Callback playerCallback = new Player.Callback() {
        @Override
        public void onClearQueue() { }

        @Override
        public void onIndexChanged(int oldIndex, int newIndex, ChangeReason changeReason, PlaybackException exception) {
            checkGhostListeningThresholdExceeded();
            if (!suppressCallbacks && exception == null && getPlayStatus().willPlay()) {
                autoRecover();
            }
            onCallback(exception, newIndex - oldIndex, changeReason);
        }

        @Override
        public void onMediaCollectionInfoChanged(MediaCollectionInfo mediaCollectionInfo) {
            notifyMediaCollectionInfoChanged(mediaCollectionInfo);
        }

        // Gives stored recoverable errors a chance to clear before the item ends; coordinateState
        // runs again only when autoRecover actually cleared them, so fetching can resume.
        @Override
        public void onMediaItemAlmostFinished() {
            logger.info("onMediaItemAlmostFinished()");
            if (!suppressCallbacks) {
                if (autoRecover()) {
                    onCallback(null, 0, null);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaItem mediaItem) {
            notifyMetadataChanged(mediaItem);
        }

        @Override
        public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus, PlaybackException exception) {
            if (exception != null && oldStatus.willPlay() && !newStatus.willPlay()) {
                playerException = exception;
                if (exception.getRecoverability().canRecoverCollection()
                        && !exception.getRecoverability().canRecoverMediaItem()
                        && consecutiveErrors < 5
                        && sequencer.canSkipNext()) {
                    consecutiveErrors++;

                    skip(1, ChangeReason.ERROR, ControlSource.NONE);
                    play(ChangeReason.ERROR, ControlSource.NONE, Clock.now());
                    return;
                }
            } else {
                // Successful rendering ends an error streak, so later item errors get a fresh set
                // of automatic skips.
                if (newStatus == PlayStatus.RENDERING) {
                    consecutiveErrors = 0;
                }
            }

            onCallback(exception, 0, null);
            // Trackers are re-evaluated after coordination, using the player's new status.
            checkTrackers();
            // Moves into and out of SYSTEM_PAUSED each send their own playback event code, and
            // only when the other side of the change is a playing status.
            if (oldStatus == PlayStatus.SYSTEM_PAUSED && newStatus.shouldBePlaying()) {
                notifyPlaybackEvent(16, null);
            } else if (newStatus == PlayStatus.SYSTEM_PAUSED && oldStatus.shouldBePlaying()) {
                notifyPlaybackEvent(15, null);
            }
        }

        @Override
        public void onPlaybackAttributesChanged() {
            notifyPlayStateChanged();
        }

        @Override
        public void onRepeatingMediaItem() {
            // When the player loops one item and the config asks for it, the position goes back to
            // 0 with reason RESTART.
            if (getPlaybackConfig().isResetPositionOnRepeat()) {
                doSeek(0, ChangeReason.RESTART, ControlSource.NONE);
            }
            notifyPlaybackEvent(27, null);
        }
    };

    /**
     * Registered on the filtered sequencer, not the raw one; any change or fetch result
     * re-coordinates with a zero offset so new items reach the player.
     */
    private SequencerListener sequencerListener = new SequencerListener() {
        @Override
        public void onErrorFetchingMediaItems(Sequencer sequencer, PlaybackException exception) {
            // A null exception keeps any earlier sequencer error, yet state is still coordinated
            // so newly fetched items are queued.
            if (exception != null) {
                sequencerException = exception;
            }
            onCallback(null, 0, null);
        }

        @Override
        public void onMediaCollectionInfoChanged(MediaCollectionInfo mediaCollectionInfo) {
            notifyMediaCollectionInfoChanged(mediaCollectionInfo);
        }

        @Override
        public void onMetadataChanged(MediaItem mediaItem) {
            notifyMetadataChanged(mediaItem);
        }

        @Override
        public void onSequencerInfoChanged(Sequencer sequencer) {
            onCallback(null, 0, null);
        }
    };

    /**
     * Only focus changes notify listeners; the system duck, normal, pause and stop signals need no
     * action here.
     */
    private final AudioFocusManager.Listener audioFocusListener = new AudioFocusManager.Listener() {
        @Override
        public void onAudioFocusChanged(boolean hasFocus) {
            notifyPlayStateChanged();
        }

        @Override public void onSystemDuck() { }
        @Override public void onSystemNormal() { }
        @Override public void onSystemPause() { }
        @Override public void onSystemStop() { }
    };

    /**
     * Notifies listeners only when a rating change concerns the current item, and sends rating
     * events when a rating moves between known values.
     */
    private final RatingsProvider.OnRatingsChangedListener ratingsListener = new RatingsProvider.OnRatingsChangedListener() {
        @Override
        public void onAllRatingsChanged() {
            if (getCurrentMediaItem() != null) {
                notifyPlayStateChanged();
            }
        }

        @Override
        public void onRatingsChanged(MediaItem mediaItem, int oldRating, int newRating) {
            MediaItem playingMediaItem = getCurrentMediaItem();
            // Items are matched by MediaItemId, so a different object for the same item still
            // counts as current.
            if (playingMediaItem != null && ObjectUtils.equal(playingMediaItem.getMediaItemId(), mediaItem.getMediaItemId())) {
                notifyPlayStateChanged();
            }

            // A -1 on either side sends no event. A new rating of 1 or 2 sends its own code;
            // otherwise leaving 1 or 2 sends another, so going from 1 to 0 sends 22 and going from
            // 0 to 0 sends nothing.
            if (oldRating == -1 || newRating == -1) return;
            if (newRating == 1) {
                notifyPlaybackEvent(20, null);
            } else if (newRating == 2) {
                notifyPlaybackEvent(21, null);
            } else if (oldRating == 1) {
                notifyPlaybackEvent(22, null);
            } else if (oldRating == 2) {
                notifyPlaybackEvent(23, null);
            }
        }
    };

    /**
     * A concurrency violation pauses with RESOLVING_CONCURRENCY and then reports the exception to
     * listeners.
     */
    private ConcurrencyManager.OnConcurrencyExceptionListener concurrencyExceptionListener =
            new ConcurrencyManager.OnConcurrencyExceptionListener() {
                @Override
                public void onConcurrencyException(ConcurrencyException exception) {
                    pause(ChangeReason.RESOLVING_CONCURRENCY, ControlSource.NONE);
                    notifyPlaybackError(exception);
                }
            };

    /**
     * Lets the player reuse a preloaded request when it already holds one skip positions ahead;
     * otherwise the queue is emptied so coordinateState rebuilds it. With index 0 and 3 requests,
     * skip 2 moves to index 2 while skip 3 empties the queue; zero or negative skips also empty
     * it.
     */
    private void advancePlayer(int skip, ChangeReason changeReason, ControlSource controlSource) {
        int index = player.getCurrentIndex();
        int numPlayRequests = player.getNumPlayRequests();

        if (skip > 0 && skip < numPlayRequests - index) {
            player.setIndex(index + skip, getPlayStatus().shouldBePlaying(), changeReason, controlSource, Clock.now());
        } else {
            player.setQueue(Collections.<PlayRequest>emptyList(), 0, 0, getPlayStatus().willPlay(),
                    changeReason, controlSource, Clock.now());
        }
    }

    /**
     * Returns true and clears both stored errors only when at least one exists and each one
     * present allows auto retry and recovery of the collection; otherwise both are kept. For
     * example, a retryable player error with a non-retryable sequencer error returns false.
     */
    private boolean autoRecover() {
        boolean shouldRecover = (playerException != null) || (sequencerException != null);
        if (shouldRecover) {
            if (playerException != null) {
                shouldRecover = playerException.canAutoRetry() && playerException.getRecoverability().canRecoverCollection();
            }
            if (sequencerException != null) {
                shouldRecover = shouldRecover && sequencerException.canAutoRetry() && sequencerException.getRecoverability().canRecoverCollection();
            }
            if (shouldRecover) {
                playerException = null;
                sequencerException = null;
            }
        }
        return shouldRecover;
    }

    /**
     * Fires only while playback is intended and the ghost-listening tracker has reached the
     * configured timeout.
     */
    private void checkGhostListeningThresholdExceeded() {
        if (ghostListeningTracker.getCurrentPosition()  >= getPlaybackConfig().getGhostListeningTimeoutMillis()
                && getPlayStatus().willPlay()) {
            triggerGhostListeningException();
        }
    }

    /**
     * While an item is rendering, silence stops counting and ghost-listening time counts only for
     * items the access policy does not allow to ghost listen. When not rendering, silence counts
     * only if the user expects playback, and ghost-listening time never counts.
     */
    private void checkTrackers() {
        MediaItem playingMediaItem = getPlayingMediaItem();
        if (getPlayStatus() == PlayStatus.RENDERING && playingMediaItem != null) {
            silenceTracker.pause(0);
            if (getMediaAccessPolicy().getMediaAccess(playingMediaItem.getMediaAccessInfo()).canGhostListen()) {
                ghostListeningTracker.pause();
            } else {
                ghostListeningTracker.start();
            }
        } else {
            if (getPlayStatus().userExpectsPlayback()) {
                silenceTracker.start();
                ghostListeningTracker.pause();
            } else {
                silenceTracker.pause();
                ghostListeningTracker.pause();
            }
        }
    }

    /**
     * Clears the player and sequencer errors and reports whether there were any; contentException
     * is left for coordinateState. Passing true also ends the error streak, as setSequencer and
     * resolveMaxConcurrency do.
     */
    private boolean clearErrors(boolean playerReset) {
        boolean cleared = (playerException != null) || (sequencerException != null);
        if (cleared) {
            playerException = null;
            sequencerException = null;
        }
        if (playerReset) {
            consecutiveErrors = 0;
        }
        return cleared;
    }

    private void coordinateState(ChangeReason changeReason, ControlSource controlSource) {
        coordinateState(changeReason, controlSource, Clock.now());
    }

    /**
     * Makes the player's queue match the filtered sequencer. With no current item it empties the
     * player, may rewind the sequencer, and starts fetches. Otherwise it ensures the player's
     * current request holds the sequencer's current item and patches the requests after it to
     * match the upcoming items, replacing only the differing middle range.
     */
    private void coordinateState(ChangeReason changeReason, ControlSource controlSource, long desiredPlayTime) {
        logger.info("coordinateState(" + changeReason + ", " + controlSource + ")");

        // Only a new or changed source may make content playable again, so the content error
        // survives other changes.
        if (changeReason == ChangeReason.NEW_SOURCE || changeReason == ChangeReason.SOURCE_MODIFIED) {
            contentException = null;
        }

        // Set on every pass because repeat mode and the next item can both change between calls.
        player.setLoopMediaItem(shouldLoop());

        MediaItem curSeqItem = filteredSequencer.getCurrentMediaItem();
        PlayRequest curRequest;

        if (curSeqItem == null) {
            logger.info("no current item in Sequencer");

            // Playback is requested only when the current item can be fetched and no sequencer
            // error is pending. A sequencer that cannot fetch its current item without an error is
            // treated as past its end, which leads to the rewind below.
            boolean canFetchSeqItem = filteredSequencer.canFetchCurrentMediaItem();
            boolean shouldPlay = getPlayStatus().willPlay() && canFetchSeqItem && sequencerException == null;

            boolean previewItems = !canFetchSeqItem && sequencerException == null;
            boolean reportError = getPlayStatus().willPlay() && sequencerException != null;

            // Playback is wanted but the sequencer has nothing left, so a
            // NoPlayableContentException is kept and reported on this and later passes.
            if (getPlayStatus().willPlay() && !canPlay() && sequencerException == null) {
                contentException = new NoPlayableContentException(getCurrentMediaItem());
            }

            if (contentException != null) {
                notifyPlaybackError(contentException);
            }

            boolean goToBeginning = previewItems;
            boolean notifyPlayStateChange = false;

            // The sequencer is rewound to its start. An extra event is sent under REPEAT_NONE. If
            // the rewound sequencer has a current item or can fetch one, the method runs again
            // after emptying the player. That second pass either finds an item or sees a fetchable
            // one, which skips this branch, so recursion stops there.
            if (goToBeginning) {
                RepeatMode repeatMode = getRepeatMode();

                if (repeatMode == RepeatMode.REPEAT_NONE) {
                    notifyPlaybackEvent(28, controlSource);
                }

                filteredSequencer.goToBeginning(changeReason);

                notifyPlayStateChange = (filteredSequencer.getCurrentMediaItem() != null
                                        || filteredSequencer.canFetchCurrentMediaItem());

                goToBeginning = repeatMode == RepeatMode.REPEAT_ALL;
                shouldPlay = goToBeginning && shouldPlay;
            }

            // An empty queue with the intended play state lets the player wait until the fetched
            // items arrive.
            player.setQueue(Collections.<PlayRequest>emptyList(), 0, 0,
                            shouldPlay, changeReason, controlSource, desiredPlayTime);

            if (notifyPlayStateChange) {
                // the sequencer restarted with content available, so coordinate again
                coordinateState(changeReason, controlSource, desiredPlayTime);
                return;
            }

            // Fetches start only while the sequencer is before its end and error-free, and only
            // when not already fetching, so repeated passes do not pile up requests.
            if (!filteredSequencer.isAfterEnd() && sequencerException == null) {
                if (filteredSequencer.canFetchCurrentMediaItem() && !filteredSequencer.isFetchingCurrentMediaItem()) {
                    filteredSequencer.fetchCurrentMediaItem();
                }

                boolean canFetchUpcoming = filteredSequencer.canFetchUpcomingMediaItems();
                if (canFetchUpcoming && !filteredSequencer.isFetchingUpcomingMediaItems()) {
                    filteredSequencer.fetchUpcomingMediaItems(getPreloadCount());
                }
            }

            if (reportError) {
                notifyPlaybackError(sequencerException);
            }
            return;
        }

        // The current request is compared by equals; on any difference the whole player queue is
        // replaced by one request for the sequencer's item, and the upcoming requests are added
        // further down.
        curRequest = player.getCurrentPlayRequest();
        MTSMetricsSender sender = getPlaybackConfig().getMTSMetricsSender();
        if ((curRequest == null) || !(curRequest.getMediaItem().equals(curSeqItem))) {
            logger.info("curRequest differs - resetting player queue to single item");

            curRequest = new PlayRequest(curSeqItem, PlayRequestStatus.NOT_STARTED, sender);

            // A stored player error belongs to the item being replaced, so it is dropped.
            playerException = null;

            // we are playing from a new MediaItem
            if (startPositionMillis != 0 && mediaItemVerifier != null && !mediaItemVerifier.isCorrectMediaItem(curSeqItem)) {
                // failed the MediaItem check, so clear it out
                startPositionMillis = 0;
            }

            mediaItemVerifier = null;

            player.setQueue(Collections.singletonList(curRequest), 0, startPositionMillis,
                    getPlayStatus().willPlay(), changeReason, controlSource, desiredPlayTime);

            // clear it out
            startPositionMillis = 0;
        }

        // If fewer upcoming items exist than the preload count and more can be fetched, only the
        // shortfall is requested. For example, a preload count of 5 with 3 items present fetches
        // 2.
        List<MediaItem> upcomingSeqItems = filteredSequencer.getUpcomingMediaItems(getPreloadCount());
        int numUpcomingSeq = upcomingSeqItems.size();

        boolean fetchingMore = numUpcomingSeq < getPreloadCount() && filteredSequencer.canFetchUpcomingMediaItems();

        if (fetchingMore && !filteredSequencer.isFetchingUpcomingMediaItems() && sequencerException == null) {
            filteredSequencer.fetchUpcomingMediaItems(getPreloadCount() - numUpcomingSeq);
        }

        // With no upcoming items known, the player's requests after the current one are left as
        // they are.
        if (numUpcomingSeq == 0) {
            return;
        }

        // Requests after the player's current index are the ones compared with the sequencer's
        // upcoming items; numUpdatedPlayer is how many there are.
        int firstUpcomingPlayer = player.getCurrentIndex() + 1;
        int numPlayRequests = player.getNumPlayRequests();

        int numUpdatedPlayer = numPlayRequests - firstUpcomingPlayer;

        // Counts the common prefix of the player's upcoming requests and the sequencer's upcoming
        // items.
        int start = 0;
        while (start < numUpcomingSeq && start < numUpdatedPlayer) {
            int playerIndex = firstUpcomingPlayer + start;
            PlayRequest updatedRequest = player.getPlayRequest(playerIndex);
            if (!updatedRequest.getMediaItem().equals(upcomingSeqItems.get(start))) {
                break;
            }

            start++;
        }

        // Both lists match in full. If no previous item is known and one can be fetched, one is
        // requested so a previous item becomes available.
        if (start == numUpcomingSeq && start == numUpdatedPlayer) {
            logger.info("player is up to date with " + start + " items");

            if (!filteredSequencer.isFetchingPreviousMediaItems()
                    && peek(-1) == null
                    && filteredSequencer.canFetchPreviousMediaItems()) {
                filteredSequencer.fetchPreviousMediaItems(1);
            }
            // no need to update the player queue.
            return;
        }

        // Counts the common suffix, bounded so that prefix and suffix never overlap in either
        // list.
        int end = 0;
        while (true) {
            if (start + end >= numUpcomingSeq || start + end >= numUpdatedPlayer) {
                break;
            }

            int playerIndex = numPlayRequests - 1 - end;
            PlayRequest updatedRequest = player.getPlayRequest(playerIndex);
            if (!updatedRequest.getMediaItem().equals(upcomingSeqItems.get(numUpcomingSeq - 1 - end))) {
                break;
            }

            end++;
        }

        // update the Player queue
        List<PlayRequest> replacement = new ArrayList<>(numUpcomingSeq - start - end);
        // Only the middle range is replaced. For example, player upcoming [A,B,C,D] against
        // sequencer upcoming [A,X,D] gives start 1 and end 1, so B and C (2 requests from player
        // index current+2) are replaced by [X].
        for (int i = start; i < numUpcomingSeq - end; i++) {
            replacement.add(new PlayRequest(upcomingSeqItems.get(i), PlayRequestStatus.NOT_STARTED, sender));
        }

        player.modifyQueue(firstUpcomingPlayer + start, numUpdatedPlayer - start - end,
                replacement, changeReason, controlSource, desiredPlayTime);
    }

    /**
     * A seek counts as a qualifying interaction only when it can take effect, which needs a
     * current request and a seekable player; listeners are told at once.
     */
    private void doSeek(long position, ChangeReason changeReason, ControlSource controlSource) {
        PlayRequest current = player.getCurrentPlayRequest();
        if (current != null && player.canSeek()) {
            concurrencyManager.onQualifyingInteraction();
            player.seek(position, changeReason, controlSource);
            notifyPlayStateChanged();
        }
    }

    /**
     * The player's own concurrency provider wins; the config's is the fallback when the player is
     * null or has none.
     */
    private ConcurrencyProvider getConcurrencyProvider() {
        ConcurrencyProvider concurrencyProvider = player == null ? null : player.getConcurrencyProvider();
        return concurrencyProvider != null ? concurrencyProvider : getPlaybackConfig().getConcurrencyProvider();
    }

    private MediaAccessPolicy getMediaAccessPolicy() {
        return getPlaybackConfig().getMediaAccessPolicy();
    }

    /**
     * The item in the player's current request, which can differ from the sequencer's current item
     * returned by getCurrentMediaItem.
     */
    private MediaItem getPlayingMediaItem() {
        PlayRequest playRequest = getPlayer().getCurrentPlayRequest();
        MediaItem playingMediaItem = playRequest == null ? null : playRequest.getMediaItem();
        return playingMediaItem;
    }

    /**
     * Starts from the sequencer's preview size, limited to the configured preview count or
     * replaced by it when negative, then raised to at least the prefetch count, and adds
     * additionalPreloadCount. For example, size -1, preview 3, prefetch 1 and 2 extra give 5; size
     * 10, preview 3, prefetch 5 give 7.
     */
    private int getPreloadCount() {
        if (isShuffled() && sequencer.canFetchUpcomingMediaItems()) {
            // only preload a single item for a shuffled sequencer that can still fetch
            return 1;
        }

        int mediaItemCount = sequencer.getUpcomingPreviewSize();
        if (mediaItemCount < 0) {
            // Default amount
            mediaItemCount = getPlaybackConfig().getPreviewCount();
        } else {
            // don't preload items we will never preview
            mediaItemCount = Math.min(mediaItemCount, getPlaybackConfig().getPreviewCount());
        }

        // preload at least the prefetch count
        mediaItemCount = Math.max(mediaItemCount, getPlaybackConfig().getPrefetchCount());

        return mediaItemCount + additionalPreloadCount;
    }

    /**
     * Number of cold-start reports sent, used as the first field of each report.
     */
    private int sequencerNum;
    /**
     * When playback was requested for the current sequencer, or 0 if it has not been; set by
     * setSequencer and the first play.
     */
    private long desiredPlayTime;
    /**
     * True from a sequencer change until its cold-start report is sent.
     */
    private boolean isNewSequencer;

    /**
     * Called on every play-state notification; sends at most one cold-start report per new
     * sequencer, once a requested play time and a playing item both exist. A play started later
     * takes the current time as its request time.
     */
    private void logColdStart() {
        if (isNewSequencer) {
            if (getPlayStatus().willPlay() && desiredPlayTime == 0) {
                desiredPlayTime = Clock.now();
            }

            MediaItem curMediaItem = getPlayingMediaItem();
            if (desiredPlayTime != 0 && curMediaItem != null) {
                // we're finally ready. report on cold start

                isNewSequencer = false;
                sequencerNum++;

                long loadTime = sequencer.getMetricsTimer("EXT_LOAD_TIME").getElapsedTimeMillis();
                long creationTime = sequencer.getMetricsTimer("TIME_SINCE_READY").getElapsedTimeMillis();
                long creation = sequencer.getMetricsTimer("TIME_SINCE_CREATION").getElapsedTimeMillis();

                // For example, perceived 1000 ms with creation 300 gives creationDelay 700. Load
                // 200 gives external max(0, 200 + min(0, 700)) = 200. Ready time 100 gives
                // sequencerOverhead max(0, 1000 - 100 - 200 - 700) = 0 and otherOverhead min(1000,
                // 100) = 100. A negative creationDelay lowers the external share, floored at 0.
                long now = Clock.now();
                long perceivedDelay = now - desiredPlayTime;
                long creationDelay = perceivedDelay - creation;
                long externalDelay = Math.max(0, loadTime + Math.min(0, creationDelay));
                long sequencerOverhead = Math.max(0, perceivedDelay - creationTime - externalDelay - creationDelay);
                long otherOverhead = Math.min(perceivedDelay, creationTime);

                logger.debug("cold start - perceivedDelay: " + perceivedDelay + " (creationDelay: " + creationDelay
                             + ", external: " + externalDelay + ", sequencerOverhead: " + sequencerOverhead
                             + ", otherOverhead: " + otherOverhead + ")");

                MediaCollectionInfo collectionInfo = sequencer.getMediaCollectionInfo();
                MediaCollectionType collectionType = collectionInfo == null ? null : collectionInfo.getType();
                String collectionName = collectionType == null ? "" : collectionType.getMetricsName();

                // Prefers the item's id of type ASIN, falls back to its default id, and sends an
                // empty string when neither exists.
                MediaItemId localId = curMediaItem.getMediaItemId(MediaItemId.Type.ASIN);
                if (localId == null) {
                    localId = curMediaItem.getMediaItemId();
                }
                String id = (localId == null) ? "" : localId.getId();

                // The third numeric field merges creation delay and sequencer overhead into one
                // value.
                FlexEvent event = FlexEvent.builder("coldStart")
                        .withFlexStr1(Integer.toString(sequencerNum))
                        .withFlexStr2(id)
                        .withFlexStr3(collectionName)
                        .withFlexStr4(sequencer.getClass().getSimpleName())
                        .withFlexNum1((float) perceivedDelay)
                        .withFlexNum2((float) externalDelay)
                        .withFlexNum3((float) (creationDelay + sequencerOverhead))
                        .withFlexNum4((float) otherOverhead)
                        .build();
                getPlaybackConfig().getMTSMetricsSender().sendMetricsEvent(event);
            }
        }
    }

    /**
     * Pauses the player with stored errors cleared, then coordinates; callbacks fired during these
     * steps are held back, so listeners hear once in finally.
     */
    private void pause(ChangeReason changeReason, ControlSource controlSource) {
        logger.info("pause(" + changeReason + ", " + controlSource + ")");

        suppressCallbacks = true;
        try {
            clearErrors(false);

            player.pause(changeReason, controlSource);

            coordinateState(changeReason, controlSource);
        } finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    /**
     * Only the first requested time since the last sequencer change is kept, so the cold-start
     * delay is measured from the earliest request.
     */
    private void play(ChangeReason changeReason, ControlSource controlSource, long desiredPlayTime) {
        logger.info("play: " + changeReason + ", " + controlSource.getName());

        if (this.desiredPlayTime == 0) {
            this.desiredPlayTime = desiredPlayTime;
        }

        suppressCallbacks = true;
        try {
            clearErrors(false);

            player.play(changeReason, controlSource, desiredPlayTime);

            coordinateState(changeReason, controlSource, desiredPlayTime);
        }
        finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    /**
     * Start offset for the next item loaded into the player; used once and then zeroed by
     * coordinateState, and cleared by skips, restarts and non-preserving shuffles.
     */
    private long startPositionMillis;
    /**
     * Checked against the first item loaded after setSequencerAndPosition; a mismatch drops the
     * start offset.
     */
    private MediaItemVerifier mediaItemVerifier;
    /**
     * Set in open() only when the config's persistence provider can store sequencer state; null
     * otherwise and after close().
     */
    private SequencerPersistenceProvider persistenceProvider;

    /**
     * Start position and verifier are stored before the same-sequencer check, so a repeat call
     * with the current sequencer updates them and changes nothing else. A new sequencer resets the
     * cold-start data, moves the listener to a fresh FilteredSequencer, clears errors including
     * the streak, empties the player, and coordinates.
     */
    private void setSequencer(Sequencer sequencer, long positionMillis, MediaItemVerifier mediaItemVerifier,
                              boolean play, ChangeReason changeReason, ControlSource controlSource, long desiredPlayTime) {
        logger.info("setSequencer(" + sequencer + ", " + positionMillis + ", " + mediaItemVerifier + ", "
                    + play + ", " + changeReason + ", " + controlSource + ")");

        Validate.notNull(sequencer);

        this.startPositionMillis = positionMillis;
        this.mediaItemVerifier = mediaItemVerifier;

        if (this.sequencer == sequencer) {
            return;
        }

        isNewSequencer = true;
        this.desiredPlayTime = play ? desiredPlayTime : 0;

        // Changing the sequencer counts as a qualifying interaction for concurrency checks.
        concurrencyManager.onQualifyingInteraction();

        // remove our listener before recreating the filteredSequencer
        if (this.sequencer != null) {
            this.sequencer.removeSequencerListener(sequencerListener);
        }

        this.sequencer = sequencer == null ? new NoOpSequencer() : sequencer;

        if (filteredSequencer != null) {
            filteredSequencer.removeSequencerListener(sequencerListener);
        }

        // The filtered view applies the current media access policy; updateMediaAccessPolicy later
        // swaps the policy on this same instance.
        this.filteredSequencer = new FilteredSequencer(this.sequencer, getMediaAccessPolicy());
        this.filteredSequencer.addSequencerListener(sequencerListener);

        // Separate event codes are sent for sources loaded to play and sources loaded paused.
        if (play) {
            notifyPlaybackEvent(18, controlSource);
        } else {
            notifyPlaybackEvent(17, controlSource);
        }

        ratingsProvider.setSource(this.sequencer.getRatingsProvider());

        suppressCallbacks = true;
        try {
            clearErrors(true);
            this.currentChangeReason = changeReason;
            // The player is emptied first, so the coordinateState call below always loads the new
            // sequencer's item as a fresh single request.
            player.setQueue(Collections.<PlayRequest>emptyList(), 0, 0, play, changeReason, controlSource,
                    desiredPlayTime);
            this.currentChangeReason = null;

            coordinateState(changeReason, controlSource, desiredPlayTime);
        } finally {
            suppressCallbacks = false;
            this.currentChangeReason = null;
            notifyPlayStateChanged();
            notifyMediaCollectionInfoChanged(sequencer.getMediaCollectionInfo());
        }
    }

    /**
     * REPEAT_ONE always loops. REPEAT_ALL loops only when the next item equals the current one, so
     * a collection cycling back to the same item replays it inside the player. Other modes do not
     * loop.
     */
    private boolean shouldLoop() {
        if (sequencer.getRepeatMode() == RepeatMode.REPEAT_ONE) {
            return true;
        } else if (sequencer.getRepeatMode() == RepeatMode.REPEAT_ALL) {
            MediaItem next = filteredSequencer.peek(1);
            MediaItem cur = filteredSequencer.getCurrentMediaItem();
            return next != null && next.equals(cur);
        }

        return false;
    }

    /**
     * Pauses the player directly, skipping coordinateState, then sends the interruption metric and
     * a GhostListeningException. Durations are sent in whole seconds: a 3600000 ms timeout is sent
     * as 3600. Nothing happens without a current request apart from the state notification.
     */
    private void triggerGhostListeningException() {
        suppressCallbacks = true;
        try {
            PlayRequest curRequest = player.getCurrentPlayRequest();
            if (curRequest != null) {
                MetricsInfo metricsInfo = curRequest.getMetricsHandler().getMetricsInfo();
                long timeoutSec = TimeUnit.MILLISECONDS.toSeconds(getPlaybackConfig().getGhostListeningTimeoutMillis());
                long userInteractionDurationSec = TimeUnit.MILLISECONDS.toSeconds(Clock.now() - lastUserInteractionTime);
                player.pause(ChangeReason.GHOST_LISTENING, null);
                //send out metrics
                getPlaybackConfig().getMTSMetricsSender().sendGhostListeningInterruptedEvent(metricsInfo, timeoutSec, userInteractionDurationSec);
                // notify UI to display error
                notifyPlaybackError(new GhostListeningException());
            }
        } finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    /**
     * Acts only when the config holds a different policy object than the filtered sequencer. The
     * reason defaults to UNAUTHORIZED; it becomes EXPLICIT_FILTER_ENABLED when the playing item is
     * blocked but would play with its first access flag false and the other attributes copied.
     * Callbacks triggered by the policy swap use that reason, which is cleared afterwards.
     */
    private void updateMediaAccessPolicy() {
        MediaAccessPolicy policy = getMediaAccessPolicy();
        if (filteredSequencer != null && filteredSequencer.getMediaAccessPolicy() != policy) {
            currentChangeReason = ChangeReason.UNAUTHORIZED;
            try {
                MediaItem curMediaItem = getPlayingMediaItem();
                if (curMediaItem != null) {
                    MediaAccessInfo accessInfo = curMediaItem.getMediaAccessInfo();
                    boolean canPlay = policy.getMediaAccess(accessInfo).canPlay();
                    if (!canPlay) {
                        accessInfo = MediaAccessInfo.forContentAccessTypes(false, accessInfo.isCastable(),
                                accessInfo.isAvailableOffline(), accessInfo.isAllowedOnline(), accessInfo.getContentAccessTypes());
                        if (policy.getMediaAccess(accessInfo).canPlay()) {
                            currentChangeReason = ChangeReason.EXPLICIT_FILTER_ENABLED;
                        }
                    }
                }

                filteredSequencer.setMediaAccessPolicy(policy);
            } finally {
                currentChangeReason = null;
            }
        }
    }

    @Override
    protected void autoResolveNextConcurrencyCheck() {
        logger.info("autoResolveNextConcurrencyCheck");
        concurrencyManager.autoResolveNextConcurrencyCheck();
    }

    @Override
    protected boolean canFastForward() {
        return player.canFastForward();
    }

    @Override
    protected boolean canPlay() {
        return !filteredSequencer.isAfterEnd();
    }

    @Override
    protected boolean canRateMediaItems() {
        return sequencer.getRatingsProvider().canRateMediaItems();
    }

    @Override
    protected boolean canRestartItem() {
        return player.getCurrentPlayRequest() != null && player.canSeek();
    }

    @Override
    protected boolean canRewind() {
        return player.canRewind();
    }

    @Override
    protected boolean canSeek() {
        return player.getCurrentPlayRequest() != null && player.canSeek();
    }

    @Override
    protected boolean canShuffle() {
        return sequencer.canShuffle();
    }

    @Override
    protected boolean canSkipNext() {
        return ActionAvailability.AVAILABLE == getSkipNextAvailability();
    }

    @Override
    protected boolean canSkipPrevious() {
        // At the beginning of the sequence, going back is allowed only under REPEAT_ALL.
        return sequencer.canSkipPrevious() && canPlay() && (!filteredSequencer.isAtBeginning() || getRepeatMode() == RepeatMode.REPEAT_ALL);
    }

    @Override
    protected boolean canSkipToIndex() {
        return sequencer.canSkipToIndex() && canPlay();
    }

    @Override
    protected void close() {
        persistenceProvider = null;
        getAudioFocusManager().removeListener(audioFocusListener);
        player.disconnect();
    }

    @Override
    protected void fastForward(ControlSource controlSource) {
        // Ignored if already faster than normal, if the player cannot fast-forward, or if nothing
        // is playing.
        float playbackSpeed = getPlaybackSpeed();
        MediaItem mediaItem = getPlayingMediaItem();

        if (playbackSpeed > 1.0f || !canFastForward() || mediaItem == null) {
            return;
        }
        logger.info("fastForward from: " + controlSource);
        notifyPlaybackEvent(8, controlSource);
        player.fastForward(controlSource);
    }

    @Override
    protected long getAmountBuffered() {
        return player.getCurrentPlayRequest() == null ? 0 : player.getCurrentPlayRequest().getAmountBuffered();
    }

    @Override
    protected EnumSet<RepeatMode> getAvailableRepeatModes() {
        return sequencer.getAvailableRepeatModes();
    }

    @Override
    protected int getCurrentIndex() {
        return sequencer.getCurrentIndex();
    }

    @Override
    protected MediaItem getCurrentMediaItem() {
        return sequencer.getCurrentMediaItem();
    }

    @Override
    protected PlaybackAttributes getCurrentPlaybackAttributes() {
        return player.getCurrentPlaybackAttributes();
    }

    @Override
    protected List<MediaItem> getCurrentQueue() {
        List<MediaItem> currentQueue = new ArrayList<MediaItem>();

        List<MediaItem> previousMediaItems = sequencer.getPreviousMediaItems(-1);
        if (!ObjectUtils.isNullOrEmpty(previousMediaItems)) {
            currentQueue.addAll(previousMediaItems);
        }

        MediaItem currentMediaItem = sequencer.getCurrentMediaItem();
        if (currentMediaItem != null) {
            currentQueue.add(currentMediaItem);
        }

        List<MediaItem> futureQueue = sequencer.getUpcomingMediaItems(getPlaybackConfig().getPreviewCount());
        if (!ObjectUtils.isNullOrEmpty(futureQueue)) {
            currentQueue.addAll(futureQueue);
        }

        return currentQueue;
    }

    @Override
    protected long getDurationMillis() {
        return player.getCurrentPlayRequest() == null ? 0 : player.getDurationMillis();
    }

    @Override
    protected PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
        return player.getDynamicBestAvailablePlaybackAttributes();
    }

    @Override
    protected MediaCollectionInfo getMediaCollectionInfo() {
        return sequencer.getMediaCollectionInfo();
    }

    @Override
    protected String getMediaPlayerName() {
        return player.getName();
    }

    @Override
    protected PlayStatus getPlayStatus() {
        return player.getPlayStatus();
    }

    @Override
    protected float getPlaybackSpeed() {
        return player.getPlaybackSpeed();
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    protected PlayerCapabilities getPlayerCapabilities() {
        return player.getPlayerCapabilities();
    }

    @Override
    protected long getPositionMillis() {
        return player.getCurrentPlayRequest() == null ? 0 : player.getPositionMillis();
    }

    @Override
    protected RepeatMode getRepeatMode() {
        return sequencer.getRepeatMode();
    }

    @Override
    public Sequencer getSequencer() {
        return sequencer;
    }

    @Override
    protected ActionAvailability getSkipNextAvailability() {
        if (sequencer.canSkipNext() && getPlayingMediaItem() != null && canPlay()) {
            return ActionAvailability.AVAILABLE;
        }
        return sequencer.getSkipNextAvailability();
    }

    @Override
    protected int getUnshuffledIndex(int index) {
        return sequencer.getUnshuffledIndex(index);
    }

    @Override
    protected VolumeProviderCompat getVolumeProvider() {
        return player.getVolumeProvider();
    }

    @Override
    protected boolean isLive() {
        return sequencer.isLive();
    }

    @Override
    protected boolean isShuffled() {
        return sequencer.isShuffled();
    }

    @Override
    protected boolean isStopped() {
        // stop() installs a NoOpSequencer, so that type marks the stopped state.
        return sequencer instanceof NoOpSequencer;
    }

    @Override
    protected boolean isStreaming() {
        return player.isStreaming();
    }

    @Override
    protected void normalSpeed(ControlSource controlSource) {
        float playbackSpeed = getPlaybackSpeed();
        logger.info("normalSpeed(" + controlSource + ") - curSpeed: " + playbackSpeed);
        // The speed event is sent only when the speed actually changes, while the player is told
        // to use normal speed every time.
        if (playbackSpeed != 1.0f) {
            logger.info("normalSpeed from: " + controlSource);
            notifyPlaybackEvent(10, controlSource);
        }
        player.normalSpeed();
    }

    @Override
    protected void notifyPlayStateChanged() {
        logColdStart();
        checkTrackers();
        super.notifyPlayStateChanged();
    }

    @Override
    protected void notifyPlaybackError(PlaybackException playbackException) {
        checkTrackers();
        super.notifyPlaybackError(playbackException);
    }

    /**
     * Shared entry for player and sequencer callbacks. While another operation runs, only the
     * error is forwarded. Otherwise the filtered sequencer is moved by the player's offset so both
     * point at the same item, state is coordinated with currentChangeReason, and the error is
     * reported before the state notification once suppression ends.
     */
    void onCallback(PlaybackException exception, int offset, ChangeReason changeReason) {
        logger.info(String.format("onCallback(%s, %d, %s)", exception == null ? "null" : exception.getMetricsName(),
                offset, changeReason == null ? "null": changeReason.name()));

        if (suppressCallbacks) {
            if (exception != null) {
                notifyPlaybackError(exception);
            }
            return;
        }

        suppressCallbacks = true;
        try {
            if (offset != 0) {
                notifyPlaybackEvent(11, null);
                filteredSequencer.skip(offset, changeReason);
            }
            coordinateState(currentChangeReason, null);
        } finally {
            suppressCallbacks = false;
            if (exception != null) {
                notifyPlaybackError(exception);
            }
            notifyPlayStateChanged();
        }
    }

    @Override
    protected void onUserInteraction(ControlSource controlSource) {
        logger.info("onUserInteraction from " + controlSource);
        silenceTracker.setPosition(0);
        ghostListeningTracker.setPosition(0);
        consecutiveErrors = 0;
        lastUserInteractionTime = Clock.now();
    }

    @Override
    protected void open() {
        PlaybackConfig playbackConfig = getPlaybackConfig();
        context = playbackConfig.getContext();

        /* The number of MediaItems we additionally preload: two, or none in unit test mode. */
        if (!playbackConfig.isUnitTestMode()) {
            // Two items beyond the computed preload count are kept queued, or none in unit test
            // mode.
            additionalPreloadCount = 2;
        } else {
            additionalPreloadCount = 0;
        }

        // connect the current player with a fresh state
        player.connect(playerCallback, getPlaybackConfig(), new Player.State(), getAudioFocusManager());

        // When using persistence, listen to sequencer changes and save them
        PlaybackPersistenceProvider persistenceProvider = getPlaybackConfig().getPlaybackPersistenceProvider();
        this.persistenceProvider = persistenceProvider instanceof SequencerPersistenceProvider
                ? (SequencerPersistenceProvider) persistenceProvider
                : null;

        // A NoOpSequencer is installed when none is set yet, so later code can always call methods
        // on the sequencer.
        if (sequencer == null) {
            setSequencer(new NoOpSequencer(), 0, null, false, null, ControlSource.NONE, 0);
        }

        ratingsProvider.addOnRatingsChangedListener(ratingsListener);
        getPlaybackConfig().addOnConfigurationChangedListener(configListener);

        getAudioFocusManager().addListener(audioFocusListener);

        // On each state change this listener reports play status to the concurrency manager, then
        // saves sequencer state and position, but only when the sequencer, shuffle, repeat mode,
        // index or item differ from the last saved values. Placeholder sequencers are never saved.
        getConnection().addOnPlayStateChangedListener(new OnPlayStateChangedListener() {

            // Last saved values; the item is compared by reference, so an equal but different
            // object triggers a new save.
            private Sequencer sequencer;
            private boolean shuffled;
            private RepeatMode repeatMode;
            private int index;
            private MediaItem mediaItem;

            @Override
            public void onPlayStateChanged() {
                concurrencyManager.updatePlayStatus(getPlayStatus(), getPlayingMediaItem(), getPositionMillis(), null);

                if (DefaultPlaybackProvider.this.sequencer instanceof PlaceholderSequencer) {
                    return;
                }

                Sequencer seq = DefaultPlaybackProvider.this.sequencer;
                boolean seqShuffle = seq.isShuffled();
                RepeatMode seqRepeat = seq.getRepeatMode();
                int seqIndex = seq.getCurrentIndex();
                MediaItem seqMediaItem = seq.getCurrentMediaItem();

                // only persist when the sequencer state changed since the last save
                if (seq == sequencer
                        && seqShuffle == shuffled
                        && seqRepeat == repeatMode
                        && seqIndex == index
                        && seqMediaItem == mediaItem) {
                    return;
                }

                sequencer = seq;
                shuffled = seqShuffle;
                repeatMode = seqRepeat;
                index = seqIndex;
                mediaItem = seqMediaItem;

                if (DefaultPlaybackProvider.this.persistenceProvider != null) {
                    DefaultPlaybackProvider.this.persistenceProvider.saveSequencerState(sequencer);
                    DefaultPlaybackProvider.this.persistenceProvider.savePosition(getPositionMillis());
                }
            }
        });
    }

    @Override
    protected void pause(ControlSource controlSource) {
        logger.info("pause: " + controlSource);
        if (sequencer instanceof NoOpSequencer) {
            logger.info("NoOpSequencer, so ignoring.");
            return;
        }
        // The pause event is sent only if playback was intended; the pause itself runs either way.
        if (player.getPlayStatus().willPlay()) {
            notifyPlaybackEvent(12, controlSource);
        }
        pause(ChangeReason.PLAY_PAUSE, controlSource);
    }

    @Override
    protected MediaItem peek(int offset) {
        return sequencer.peek(offset);
    }

    @Override
    protected void play(ControlSource controlSource, long desiredPlayTime) {
        logger.info("play: " + controlSource);
        if (sequencer instanceof NoOpSequencer) {
            logger.info("NoOpSequencer, so ignoring.");
            return;
        }
        if (!player.getPlayStatus().willPlay()) {
            notifyPlaybackEvent(14, controlSource);
        }

        concurrencyManager.onQualifyingInteraction();
        play(ChangeReason.PLAY_PAUSE, controlSource, desiredPlayTime);
    }

    @Override
    protected boolean prefersRestartOverPrevious() {
        boolean canSkipPrevious = canSkipPrevious();
        boolean canSeek = canRestartItem();

        // Without seeking nothing can restart, and without a previous item restart is the only
        // choice. Otherwise the 3000 ms threshold decides: at 3500 ms the item restarts, at 1000
        // ms the previous item plays.
        if (!canSeek) return false;
        if (!canSkipPrevious) return true;

        // second-guess user to restart if long time in MediaItem, else go to previous
        PlayRequest curRequest = player.getCurrentPlayRequest();
        return curRequest != null
                && curRequest.getPositionTracker().getCurrentPosition()  > PREFER_PREVIOUS_VS_RESTART_MILLIS;
    }

    @Override
    protected void resolveMaxConcurrency(String metricsName, boolean play, ControlSource controlSource, long desiredPlayTime) {
        logger.info("resolveMaxConcurrency: " + controlSource);

        suppressCallbacks = true;
        try {
            clearErrors(true);

            // report the play status to the concurrency manager
            PlayStatus anyPlayStatus = (play ? PlayStatus.PREPARING : getPlayStatus());
            concurrencyManager.updatePlayStatus(anyPlayStatus, getPlayingMediaItem(), getPositionMillis(), metricsName);

            if (play) {
                player.play(ChangeReason.RESOLVING_CONCURRENCY, controlSource, desiredPlayTime);
            }

            coordinateState(ChangeReason.RESOLVING_CONCURRENCY, controlSource, desiredPlayTime);
        } finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    @Override
    protected void restartMediaItem(ControlSource controlSource) {
        logger.info("restartMediaItem: " + controlSource);
        // The pending start offset is dropped even when the restart is ignored.
        startPositionMillis = 0;

        if (sequencer instanceof NoOpSequencer) {
            logger.info("NoOpSequencer, so ignoring.");
            return;
        }
        if (canRestartItem()) {
            notifyPlaybackEvent(4, controlSource);
            doSeek(0, ChangeReason.RESTART, controlSource);
        }
    }

    @Override
    protected void rewind(ControlSource controlSource) {
        float playbackSpeed = getPlaybackSpeed();
        MediaItem mediaItem = getPlayingMediaItem();

        // Ignored when already rewinding, when the player cannot rewind, or when nothing is
        // playing.
        if (playbackSpeed < 0 || !canRewind() || mediaItem == null) {
            return;
        }
        logger.info("rewind from: " + controlSource);
        notifyPlaybackEvent(9, controlSource);
        player.rewind(controlSource);
    }

    @Override
    protected void seek(long position, ChangeReason changeReason, ControlSource controlSource) {
        logger.info("seek: " + position + " from " + controlSource);
        if (!canSeek()) {
            return;
        }

        // A lyrics seek sends code 7; otherwise a target ahead of the controller's current
        // position sends 5 and any other target sends 6.
        int seekEvent = (changeReason == ChangeReason.LYRICS_SEEK) ? 7 :
                getPlayback().getPlaybackController(controlSource).getPositionMillis() < position
                        ? 5 : 6;
        notifyPlaybackEvent(seekEvent, controlSource);
        doSeek(position, changeReason, controlSource);
    }

    private String mricToken;

    @Override
    public void setMricToken(String mricToken) {
        this.mricToken = mricToken;
    }

    @Override
    public void setOnFrameChangedListener(OnFrameChangedListener listener) {
        player.setOnFrameChangedListener(listener);
    }

    @Override
    public void setPlaybackMetricsListener(OnPlaybackMetricsListener listener) {
        player.setPlaybackMetricsListener(listener);
    }

    @Override
    protected void setPlaybackSpeed(double speed) {
        player.setPlaybackSpeed(speed);
    }

    @Override
    public void setPlayer(Player player, ControlSource controlSource) {
        suppressCallbacks = true;
        try {
            if (player == null) {
                player = getPlaybackConfig().getLocalPlayer(mricToken);
                if (player != null) {
                    StrictMode.validationFailed(null, "To use the local Player, get it from the PlaybackConfig instead of passing in null.");
                } else {
                    StrictMode.validationFailed(null, "player cannot be null. Note that the PlaybackConfig local Player is also null and that could be the root cause.");
                    player = this.player instanceof NoOpPlayer ? this.player : new NoOpPlayer(context);
                }
            }

            if (this.player == player) {
                return;
            }

            // tell our listeners that we are potentially changing the player.
            notifyPlaybackEvent(19, controlSource);

            logger.info("switching players from " + this.player + " to " + player);

            Player.State playerState;
            boolean connected = getConnection() != null;
            if (connected && this.player != null) {
                // Disconnect from the old one, capturing its current state.
                playerState = this.player.disconnect();
            } else {
                playerState = new Player.State();
            }
            logger.info("intermediate state: " + playerState.toString());

            this.player = player;

            // The new player may supply its own concurrency provider, so the manager is updated
            // before reconnecting.
            concurrencyManager.setConcurrencyProvider(getConcurrencyProvider());

            if (connected) {
                // Connect to the new player, starting with the current state
                this.player.connect(playerCallback, getPlaybackConfig(), playerState, getAudioFocusManager());
            }

            logger.info("done switching players");

            notifyPlayStateChanged();
        }
        finally {
            suppressCallbacks = false;
        }
    }

    @Override
    protected void setRepeatMode(RepeatMode repeatMode, ControlSource controlSource) {
        logger.info("setRepeatMode: " + repeatMode + " from " + controlSource);
        // Applied only when the mode changes and the sequencer offers it; coordinateState then
        // refreshes looping and the player queue.
        if (sequencer.getRepeatMode() != repeatMode && sequencer.getAvailableRepeatModes().contains(repeatMode)) {
            notifyPlaybackEvent(26, controlSource);
            sequencer.setRepeatMode(repeatMode);
            coordinateState(ChangeReason.REPEAT_MODE, controlSource);
            notifyPlayStateChanged();
        }
    }

    @Override
    public void setSequencer(Sequencer sequencer, ControlSource controlSource) {
        setSequencer(sequencer, 0, null, false, ChangeReason.NEW_SOURCE, controlSource, Clock.now());
    }

    @Override
    public void setSequencerAndPosition(Sequencer sequencer, long startTimeMillis, MediaItemVerifier mediaItemVerifier,
                                        ControlSource controlSource) {
        setSequencer(sequencer, startTimeMillis, mediaItemVerifier, false, ChangeReason.NEW_SOURCE, controlSource,
                Clock.now());
    }

    @Override
    protected void setShuffled(boolean value, boolean preserveStrategy, ControlSource controlSource) {
        logger.info("setShuffled: " + value + " from " + controlSource);
        // The pending start offset survives only when the shuffle keeps its strategy.
        if (!preserveStrategy) {
            startPositionMillis = 0;
        }
        if (sequencer.isShuffled() != value && sequencer.canShuffle()) {
            notifyPlaybackEvent(value ? 24 : 25, controlSource);
            sequencer.setShuffled(value, preserveStrategy);
            coordinateState(ChangeReason.SHUFFLE, controlSource);
            notifyPlayStateChanged();
        }
    }

    @Override
    protected boolean shouldPauseWhenTaskRemoved() {
        return true;
    }

    @Override
    protected void skip(int offset, ChangeReason changeReason, ControlSource controlSource) {
        logger.info("skip: " + offset + " from: " + controlSource);
        if (sequencer instanceof NoOpSequencer) {
            logger.info("NoOpSequencer, so ignoring.");
            return;
        }
        startPositionMillis = 0;

        if (sequencer.getRepeatMode() == RepeatMode.REPEAT_ONE &&
                ((changeReason == ChangeReason.NEXT) || (changeReason == ChangeReason.PREVIOUS))
                ) {
            offset = 0;
        }

        int skipAmount = Math.abs(offset);
        if (skipAmount > 1 && !canSkipToIndex()) {
            return;
        }

        if (offset < 0 && !canSkipPrevious()) {
            if (changeReason == ChangeReason.INDEX_REQUESTED) {
                return;
            }
            offset = 0;
        } else if (offset > 0) {
            if (changeReason == ChangeReason.ERROR) {
                if (!sequencer.canSkipNext()) return;
            } else if (!canSkipNext()) {
                return;
            }
        }

        if (offset == 0) {
            restartMediaItem(controlSource);
            return;
        }

        // A forward skip with no known next item goes ahead only under REPEAT_ALL, or when more
        // items are being fetched or can be fetched.
        if (offset > 0) {
            // if peek is null, but we can still fetch, go ahead
            MediaItem peek = sequencer.peek(1);
            if (peek == null && sequencer.getRepeatMode() != RepeatMode.REPEAT_ALL) {
                if (!sequencer.isFetchingUpcomingMediaItems() && !sequencer.canFetchUpcomingMediaItems()) {
                    return;
                }
            }
        }

        switch (changeReason) {
            case NEXT:
                notifyPlaybackEvent(1, controlSource);
                break;
            case PREVIOUS:
                notifyPlaybackEvent(2, controlSource);
                break;
            case INDEX_REQUESTED:
                notifyPlaybackEvent(3, controlSource);
                break;
        }

        concurrencyManager.onQualifyingInteraction();

        suppressCallbacks = true;
        try {
            // The filtered sequencer moves first; advancePlayer then reuses a preloaded request
            // where possible, and coordinateState fixes the rest.
            filteredSequencer.skip(offset, changeReason);
            advancePlayer(offset, changeReason, controlSource);

            coordinateState(changeReason, controlSource);
        } finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    @Override
    protected void skipToIndex(int index, ControlSource controlSource) {
        logger.info("skipToIndex: " + index + " from: " + controlSource);
        startPositionMillis = 0;
        if (sequencer instanceof NoOpSequencer) {
            logger.info("NoOpSequencer, so ignoring.");
            return;
        }
        if (!sequencer.isIndexBased()) {
            StrictMode.crashIfStrict("Cannot skip to index of non-index-based Sequencer: " + sequencer);
            return;
        }
        if (index < 0 || (sequencer.getNumMediaItems() >= 0 && index >= sequencer.getNumMediaItems())) {
            logger.warn("Attempting to skipToIndex out of range.");
            return;
        }
        if (index == sequencer.getCurrentIndex()) {
            // we're already at this index
            return;
        }
        MediaItem itemAtIndex = sequencer.getMediaItem(index);
        if (itemAtIndex != null && !filteredSequencer.shouldInclude(itemAtIndex)) {
            logger.warn("Attempting to skipToIndex to a MediaItem the user cannot play.");
            return;
        }
        notifyPlaybackEvent(3, controlSource);
        concurrencyManager.onQualifyingInteraction();

        suppressCallbacks = true;
        try {
            ChangeReason changeReason = ChangeReason.INDEX_REQUESTED;
            int currentIndex = sequencer.getCurrentIndex();
            int offset = index - currentIndex;

            // The offset is counted in source indexes; fromSourceSkips converts it to the filtered
            // sequencer's terms before the player is advanced, and only forward moves reuse
            // preloaded requests.
            int skipAmount = filteredSequencer.fromSourceSkips(offset);

            sequencer.setCurrentIndex(index, changeReason);
            if (skipAmount > 0) {
                advancePlayer(skipAmount, changeReason, controlSource);
            }

            coordinateState(changeReason, controlSource);
        } finally {
            suppressCallbacks = false;
            notifyPlayStateChanged();
        }
    }

    @Override
    public void startSequencer(Sequencer sequencer, ControlSource controlSource, long desiredPlayTime) {
        if (persistenceProvider != null) {
            persistenceProvider.markRestored();
        }
        setSequencer(sequencer, 0, null, true, ChangeReason.NEW_SOURCE, controlSource, desiredPlayTime);
    }

    @Override
    public void stop(ChangeReason reason, ControlSource controlSource) {
        setSequencer(new NoOpSequencer(), 0, null, false, reason, controlSource, Clock.now());
    }
}
