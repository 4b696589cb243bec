package com.amazon.music.media.playback.player;

import android.content.Context;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.audioeffects.AudioEffectsControl;
import com.amazon.music.media.playback.audioeffects.BasicAudioEffectsController;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.impl.AudioFocusManager;
import com.amazon.music.media.playback.player.impl.PlayRequestStatusHandler;
import com.amazon.music.media.playback.player.impl.PlaybackSpeedHandler;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract player implementation that handles the base playback logic that
 * is shared by players.
 */
public abstract class AbstractPlayer implements Player {

    // how many millis before the end of an item to send the ALMOST_FINISHED callback
    private static final long ALMOST_FINISHED_MILLIS = TimeUnit.SECONDS.toMillis(10);

    protected final Logger logger;

    private Callback callback;

    private PlaybackConfig playbackConfig;

    private State state = new State();

    private String name;

    private VolumeProviderCompat volumeProvider;
    // Whether or not the volume is currently ducked
    private boolean isDucking;
    // What the user's desired volume is (will only be applied if not ducking)
    private float normalVolume = 1f;
    // Whether or not the player should normalize its volume
    private boolean shouldNormalize = false;
    private boolean canSeek = true;
    // Whether or not this player reacts to audio focus changes.
    private boolean honorAudioFocus;
    // If the system took our focus and is holding it for long enough to
    // interfere with our playback, we consider the system to be paused.
    private boolean systemPaused;
    private float duckVolume = 0.3f;
    private float currentVolume = 1f;
    private AudioFocusManager audioFocusManager;
    /**
     * This can fire after disconnect has cleared the callback, so the callback is checked for
     * null.
     */
    private Runnable almostFinishedCallback = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onMediaItemAlmostFinished();
            }
        }
    };
    private long currentRequestDuration;
    private PlayRequest currentRequest;
    private ConcurrencyProvider concurrencyProvider;
    private final PlayRequestStatusHandler playRequestStatusHandler = new PlayRequestStatusHandler();
    private boolean expectingPlaybackSent;
    private boolean localPlayback;
    private boolean tempPause;
    // True while doPlay() runs, so updatePlayStatus() reports status changes made during it.
    private boolean inDoPlay;
    private final boolean autoSendMetricsEvents;

    private final PlaybackSpeedHandler<PlayRequest> playbackSpeedHandler =
            new PlaybackSpeedHandler<PlayRequest>() {

        @Override
        protected long getCurrentPositionMillis(PlayRequest reference) {
            return reference.getPositionTracker().getCurrentPosition();
        }

        @Override
        protected long getDurationMillis(PlayRequest reference) {
            return reference.getMediaItem().getDurationMillis();
        }

        @Override
        protected void onRunSpeedChanged(PlayRequest reference, float runSpeed) {
            // Speed callbacks for a request that is no longer current are ignored.
            if (reference == currentRequest) {
                PlayStatus playStatus = getPlayStatus();
                float runSpeedToSet = runSpeed;
                // At normal speed the tracker advances only while rendering. Other speeds are
                // applied as given, so fast forward and rewind move the position even while not
                // rendering.
                if (runSpeed == 1.0f) {
                    // At normal speed keep the tracker at 1 only while rendering, else 0. The UI
                    // will listen to the changed PlayStatus.
                    runSpeedToSet = (playStatus == PlayStatus.RENDERING ? 1 : 0);
                }
                reference.getPositionTracker().setRunSpeed(runSpeedToSet);
                if (callback != null) {
                    // The status itself is unchanged. The same old and new value is sent so
                    // listeners re-read the position and speed.
                    callback.onPlayStatusChanged(playStatus, playStatus, null);
                }
            }
        }

        @Override
        protected void seekToMillis(PlayRequest reference, long millis, ChangeReason reason, ControlSource source) {
            if (reference == currentRequest) {
                seek(millis, reason, source);
            }
        }
    };

    /**
     * Creates an {@link AbstractPlayer}.
     */
    protected AbstractPlayer(Context context, String name, VolumeProviderCompat volumeProvider,
            boolean honorAudioFocus, boolean localPlayback, boolean autoSendMetricsEvents) {
        // The logger is named after the concrete subclass, so log lines show which player wrote
        // them.
        logger = LoggerFactory.getLogger(getClass().getSimpleName());
        this.name = name;
        this.volumeProvider = volumeProvider;
        this.autoSendMetricsEvents = autoSendMetricsEvents;
        // This runs before connect, so no audio focus manager exists yet. connect later passes
        // localPlayback on to the manager.
        setHonorAudioFocus(honorAudioFocus);
        setLocalPlayback(localPlayback);
    }

    /**
     * Checks if an item should be started or simply paused.
     */
    private void checkShouldPlay(ChangeReason reason, ControlSource source,
                                 boolean assumeUserWantsToPlay, long timestamp) {
        logger.info("checkShouldPlay(" + reason + ", " + source + ", " + assumeUserWantsToPlay + ")");

        // Focus is requested only when resuming from a pause. An already playing player does not
        // ask again.
        if (assumeUserWantsToPlay && (getPlayStatus() == PlayStatus.USER_PAUSED || systemPaused)) {
            if (!requestAudioFocus()) {
                logger.error("Unable to obtain audio focus");
                PlaybackException audioFocusUnavailable = new PlaybackException(
                        new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                        .metricsName("AudioFocus")
                        .playbackError(PlaybackException.PlaybackError.AudioFocus)
                        .description("Unable to get audio focus"));
                // Without focus the item stays paused and the error is reported with the status.
                setPlayStatus(PlayStatus.USER_PAUSED, audioFocusUnavailable);
                return;
            }
        }

        logger.info("checkShouldPlay() systemPaused = " + systemPaused + " getPlayStatus().shouldBePlaying() = " + getPlayStatus().shouldBePlaying()
        + " getPlayStatus() = " + getPlayStatus() + " startIfPaused = " + assumeUserWantsToPlay + " getPlayStatus() = " + getPlayStatus());
        if (!systemPaused) {
            // only start if we are not already playing (or are switching players), and
            // a user pause is only overridden when the caller asks to start.
            if ((!getPlayStatus().shouldBePlaying()
                || getPlayStatus() == PlayStatus.SWITCHING_PLAYERS)
                && (assumeUserWantsToPlay || getPlayStatus() != PlayStatus.USER_PAUSED)) {
                expectPlayback(timestamp, reason, source);

                // inDoPlay lets updatePlayStatus report status changes that the subclass makes
                // during doPlay, even from a non-playing state.
                inDoPlay = true;
                doPlay(reason, source, timestamp);
                inDoPlay = false;
            }
        } else {
            // While system paused, only record that playback is wanted.
            boolean playerWantsToPlay =
                (getPlayStatus() == PlayStatus.SYSTEM_PAUSED && !systemPaused)
                || (getPlayStatus() == PlayStatus.USER_PAUSED && assumeUserWantsToPlay);
            if (playerWantsToPlay && systemPaused) {
                setPlayStatus(PlayStatus.SYSTEM_PAUSED, null, reason, source, timestamp);
            }
        }
    }

    /**
     * Stops expecting playback on current request.
     */
    private void expectNoPlayback(long timestamp, ChangeReason reason, ControlSource source) {
        // The handler is told to stop expecting playback only if it was earlier told to expect it.
        // The stored pending start is always cleared.
        if (currentRequest != null && expectingPlaybackSent) {
            playRequestStatusHandler.expectNoPlayback(currentRequest, timestamp, reason, source);
        }
        expectingPlaybackSent = false;
        state.expectNoPlayback();
    }

    /**
     * Starts expecting playback on current request.
     */
    private void expectPlayback(long timestamp, ChangeReason reason, ControlSource source) {
        // Playback can be expected before any request exists. In that case the start time, reason
        // and source are stored in state. When a request becomes current, those stored values are
        // reported instead of the later timestamp, and the stored values are then cleared.
        if (currentRequest != null && !expectingPlaybackSent) {
            // Long.MIN_VALUE marks that no start time is stored.
            if (state.getExpectedStartTime() != Long.MIN_VALUE) {
                playRequestStatusHandler.expectPlayback(
                    currentRequest, state.getExpectedStartTime(), state.getExpectedStartReason(), state.getExpectedStartSource());
            } else {
                playRequestStatusHandler.expectPlayback(currentRequest, timestamp, reason, source);
            }
            expectingPlaybackSent = true;
            state.expectNoPlayback();
        } else if (currentRequest == null && state.getExpectedStartTime() == Long.MIN_VALUE) {
            expectingPlaybackSent = false;
            state.expectPlayback(reason, source, timestamp);
        }
    }

    /**
     * Requests for audio focus.
     * @return true if we should proceed with playing.
     */
    private boolean requestAudioFocus() {
        if (!honorAudioFocus) {
            return true;
        }

        // if we are calling requestAudioFocus() the player must not be currently system
        // paused and it should not be ducking.
        systemPaused = false;
        setDucking(false);

        // When focus is honoured but no manager is connected, this returns false, so playback is
        // refused.
        return audioFocusManager != null ? audioFocusManager.requestAudioFocus() : false;
    }

    /**
     * Gives up audio focus.
     */
    private void abandonAudioFocus() {
        if (!honorAudioFocus) {
            return;
        }

        // once focus is abandoned we are neither system paused nor ducking.
        systemPaused = false;
        setDucking(false);

        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }
    }

    private void updateCurrentRequest(long timestamp, ChangeReason reason, ControlSource source) {
        synchronized (this) {
            PlayRequest newRequest = getPlayRequest(state.getCurIndex());
            // Identity comparison: the work below runs only when a different PlayRequest object
            // becomes current.
            if (currentRequest != newRequest) {
                PlayRequest oldRequest = currentRequest;
                if (oldRequest != null) {
                    expectNoPlayback(timestamp, reason, source);
                    // Switching players and toggling hand the same request over rather than ending
                    // it, so it is not marked TERMINATED.
                    if (reason != ChangeReason.SWITCHING_PLAYERS && reason != ChangeReason.TOGGLE) {
                        terminate(currentRequest, reason, source, timestamp);
                    }
                    // The almost-finished alert belongs to the old request's tracker and must not
                    // fire for an item that is no longer current.
                    currentRequest.getPositionTracker().cancelAlert(almostFinishedCallback);
                }
                currentRequest = newRequest;
                // Reset to 0 so updateCurrentRequestDuration always sets an alert for the new
                // request.
                currentRequestDuration = 0;
                playbackSpeedHandler.setCurrentItem(currentRequest);
            }

            updateCurrentRequestDuration();
            // Re-sync the playback expectation with the current status after any request change.
            // During a queue replacement, tempPause suppresses the stop.
            if (getPlayStatus().shouldBePlaying()) {
                expectPlayback(timestamp, reason, source);
            } else if (!tempPause) {
                // when we pause, we don't want to call expectNoPlayback() if temp pause is true because we know we
                // called the other play requests expectNoPlayback
                expectNoPlayback(timestamp, reason, source);
            }
        }
    }

    /**
     * Sets up the correct alert for the {@link #currentRequest}'s duration.
     */
    private void updateCurrentRequestDuration() {
        if (currentRequest != null) {
            long newDuration = currentRequest.getMediaItem().getDurationMillis();
            if (currentRequestDuration != newDuration) {
                long oldDuration = currentRequestDuration;
                // Example: a 200000 ms item gets its alert at 190000 ms. Items of 10 s or less get
                // no alert.
                if (newDuration > ALMOST_FINISHED_MILLIS) {
                    currentRequest.getPositionTracker().alertAtPosition(
                        newDuration - ALMOST_FINISHED_MILLIS, almostFinishedCallback);
                } else if (oldDuration > ALMOST_FINISHED_MILLIS) {
                    currentRequest.getPositionTracker().cancelAlert(almostFinishedCallback);
                }
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public boolean canFastForward() {
        // Fast forward needs a current request. Any position allows it.
        return getCurrentPlayRequest() != null;
    }

    @Override
    public boolean canRewind() {
        // Rewind needs a position greater than 0.
        return getCurrentPlayRequest() != null && getPositionMillis() > 0;
    }

    @Override
    public boolean canSeek() {
        // All three must allow seeking: the player flag, a current request and its media item.
        return canSeek && currentRequest != null && currentRequest.getMediaItem().canSeek();
    }

    @Override
    public void clearData() {

    }

    @Override
    public PlayerCapabilities getPlayerCapabilities() {
        return null;
    }

    @Override
    public final void connect(Callback callback, PlaybackConfig playbackConfig,
            State state, AudioFocusManager availableAudioFocusManager) {
        long timestamp = Clock.now();

        PlayStatus playStatus;
        audioFocusManager = availableAudioFocusManager;

        if (state != null) {
            for (PlayRequest playRequest : state.getPlayRequests()) {
                // Every request in the handed-over queue adopts this player's metrics auto-send
                // setting.
                playRequest.setAutoSend(autoSendMetricsEvents);
            }
        }

        if (audioFocusManager != null) {
            audioFocusManager.setLocalPlayback(localPlayback);
            audioFocusManager.addListener(audioFocusListener);
        }
        // A second connect without a disconnect is tolerated only for PrimeVideoPlayer. Any other
        // player throws.
        if (this.callback != null) {
            if (!(this instanceof PrimeVideoPlayer)) {
                throw new IllegalStateException("Already connected!");
            }
            logger.warn("PrimeVideoPlayer already connected!");
        }
        this.callback = Validate.notNull(callback, "callback cannot be null");
        this.playbackConfig = Validate.notNull(playbackConfig, "playback config cannot be null");
        // A null state starts this player with an empty queue.
        this.state =  state == null ? new State() : state;
        playStatus = getPlayStatus();
        // An incoming state that says playing must come in as SWITCHING_PLAYERS, so that
        // checkShouldPlay below restarts playback on this player.
        if (playStatus.shouldBePlaying() && playStatus != PlayStatus.SWITCHING_PLAYERS) {
            StrictMode.crashIfStrict("Invalid PlayStatus while switching Players: " + playStatus + ". It should not be a status where ");
            playStatus = PlayStatus.SWITCHING_PLAYERS;
            this.state.setPlayStatus(PlayStatus.SWITCHING_PLAYERS);
        }
        // This runs before onConnect, so the subclass sees the current request. It runs again at
        // the end to pick up changes made by onConnect and checkShouldPlay.
        updateCurrentRequest(timestamp, ChangeReason.SWITCHING_PLAYERS, null);

        this.playbackConfig.addOnConfigurationChangedListener(onConfigurationChangedListener);
        // The speeds are copied from the config at connect and again on each configuration change.
        playbackSpeedHandler.setSpeeds(playbackConfig.getFastForwardSpeed(), playbackConfig.getRewindSpeed());
        onConnect();
        // Inform the connected player of the queue
        if (getNumPlayRequests() > 0) {
            // The subclass is told the whole queue arrived at index 0 as if newly inserted.
            onQueueChanged(0, getCurrentIndex(), 0, 0, getNumPlayRequests(), ChangeReason.SWITCHING_PLAYERS, null);
        }
        // Playback is forced only if the previous player was playing. A user pause carried over
        // stays paused.
        checkShouldPlay(ChangeReason.SWITCHING_PLAYERS, null, playStatus == PlayStatus.SWITCHING_PLAYERS, timestamp);
        updateCurrentRequest(timestamp, ChangeReason.SWITCHING_PLAYERS, null);
    }

    @Override
    public final State disconnect() {
        long timestamp = Clock.now();

        if (callback == null) {
            if (!(this instanceof PrimeVideoPlayer)) {
                throw new IllegalStateException("Already disconnected");
            }
            logger.warn("PrimeVideoPlayer already disconnected");
        }
        // The callback is cleared first, so the status changes below are not reported to the
        // departing listener.
        callback = null;

        if (audioFocusManager != null) {
            audioFocusManager.removeListener(audioFocusListener);
        }
        // Before disconnecting, the expectation is ended and focus is given up, so the handler and
        // the system no longer wait on this player.
        expectNoPlayback(timestamp, ChangeReason.SWITCHING_PLAYERS, null);
        abandonAudioFocus();
        // A playing item becomes SWITCHING_PLAYERS so the next player knows to resume it.
        // USER_PAUSED is kept as it is.
        if (getPlayStatus().shouldBePlaying()) {
            setPlayStatus(PlayStatus.SWITCHING_PLAYERS, null, ChangeReason.SWITCHING_PLAYERS, null, timestamp);
            doPause(false, ChangeReason.SWITCHING_PLAYERS, null);
        } else if (getPlayStatus() != PlayStatus.USER_PAUSED) {
            setPlayStatus(PlayStatus.SWITCHING_PLAYERS, null, ChangeReason.SWITCHING_PLAYERS, null, timestamp);
        }
        int oldSize = getNumPlayRequests();
        State oldState = state;

        // The returned state carries the queue, index and status to the next player. This player
        // is left empty.
        state = new State();
        if (oldSize > 0) {
            // The subclass is told the whole queue was removed.
            onQueueChanged(oldState.getCurIndex(), 0, 0, oldSize, 0, ChangeReason.SWITCHING_PLAYERS, null);
        }
        onDisconnect();
        playbackConfig.removeOnConfigurationChangedListener(onConfigurationChangedListener);

        // The current request becomes null, which ends its playback expectation without
        // terminating it, because the reason is SWITCHING_PLAYERS.
        updateCurrentRequest(timestamp, ChangeReason.SWITCHING_PLAYERS, null);
        audioFocusManager = null;
        return oldState;
    }

    /**
     * Performs the actual pause required.
     * @param keepCurrent if true should keep current playing item(s) in memory while paused
     *     false - should release current playing item(s) from memory while paused.
     */
    abstract protected void doPause(boolean keepCurrent, ChangeReason reason, ControlSource source);

    /**
     * Performs the actual play required.
     */
    abstract protected void doPlay(ChangeReason reason, ControlSource source, long timestamp);

    @Override
    public void fastForward(ControlSource source) {
        if (canFastForward()) {
            playbackSpeedHandler.fastForward(source);
        }
    }

    @Override
    public AudioEffectsControl getAudioEffectsController() {
        return BasicAudioEffectsController.EMPTY_AUDIO_EFFECTS_CONTROL;
    }

    @Override
    public int getAudioFocusStatus() {
        // -1 means no audio focus manager is connected.
        return audioFocusManager != null ? audioFocusManager.getAudioFocusStatus() : -1;
    }

    /**
     * Returns the configured bit rate selection, or AUTO without a config.
     */
    public BitRateSelection getBitRateSelection() {
        return playbackConfig == null ? BitRateSelection.AUTO : playbackConfig.getBitRateSelection();
    }

    /**
     * Returns the configured bit rate selection for OTA, or AUTO without a config.
     */
    protected BitRateSelection getBitRateSelectionForOTA() {
        return playbackConfig == null ? BitRateSelection.AUTO : playbackConfig.getBitRateSelectionForOTA();
    }

    /**
     * Returns the configured bit rate selection for WiFi, or AUTO without a config.
     */
    protected BitRateSelection getBitRateSelectionForWifi() {
        return playbackConfig == null ? BitRateSelection.AUTO : playbackConfig.getBitRateSelectionForWifi();
    }

    @Override
    public ConcurrencyProvider getConcurrencyProvider() {
        return concurrencyProvider;
    }

    @Override
    public int getCurrentIndex() {
        return state.getCurIndex();
    }

    @Override
    public PlayRequest getCurrentPlayRequest() {
        return currentRequest;
    }

    /**
     * Returns the actual current audio characteristics.
     */
    @Override
    public PlaybackAttributes getCurrentPlaybackAttributes() {
        return PlaybackAttributes.UNKNOWN;
    }

    /**
     * @return The volume currently applied.
     */
    public float getCurrentVolume() {
        return currentVolume;
    }

    /**
     * @return The desired volume to set when audio is ducked.
     */
    public float getDuckVolume() {
        return duckVolume;
    }

    @Override
    public long getDurationMillis() {
        PlayRequest dataSourceRequest = getCurrentPlayRequest();
        return dataSourceRequest == null ? 0 : dataSourceRequest.getMediaItem().getDurationMillis();
    }

    /**
     * Returns the best available audio characteristics on a dynamic changing network.
     */
    @Override
    public PlaybackAttributes getDynamicBestAvailablePlaybackAttributes() {
        return PlaybackAttributes.UNKNOWN;
    }

    @Override
    public float getMaxVolume() {
        return 1.0f;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float getNormalVolume() {
        return normalVolume;
    }

    @Override
    public int getNumPlayRequests() {
        return state.getPlayRequests().size();
    }

    @Override
    public PlayRequest getPlayRequest(int index) {
        // Out-of-range indexes, including one past the end, give null rather than throwing.
        return (index >= 0 && index < state.getPlayRequests().size()) ?
                state.getPlayRequests().get(index) : null;
    }

    @Override
    public PlayStatus getPlayStatus() {
        return state.getPlayStatus();
    }

    protected PlaybackConfig getPlaybackConfig() {
        return playbackConfig;
    }

    @Override
    public float getPlaybackSpeed() {
        if (getCurrentPlayRequest() == null) {
            return 1.0f;
        }
        return playbackSpeedHandler.getPlaybackSpeed();
    }

    @Override
    public long getPositionMillis() {
        PlayRequest request = getCurrentPlayRequest();
        if (request == null) {
            return 0;
        }
        // While fast forwarding or rewinding, the speed handler's simulated position replaces the
        // tracker's position.
        if (playbackSpeedHandler.getPlaybackSpeed() != 1.0f) {
            return playbackSpeedHandler.getPositionMillis();
        }
        return request.getPositionTracker().getCurrentPosition();
    }

    @Override
    public List<PlayRequest> getQueue() {
        return state.getPlayRequests();
    }

    @Override
    public VolumeProviderCompat getVolumeProvider() {
        return volumeProvider;
    }

    public int indexOf(PlayRequest request) {
        return state.getPlayRequests().indexOf(request);
    }

    /**
     * @return true if we should be looping on the current media item.
     */
    public final boolean isLoopMediaItem() {
        return state.isLoopMediaItem();
    }

    /**
     * @return true if the spatial is enabled.
     */
    protected boolean isSpatialEnabled() {
        return (playbackConfig == null) ? false : playbackConfig.isSpatialEnabled();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    @Override
    public final void modifyQueue(int fromIndex, int numberRemoved,
                                  List<PlayRequest> newRequests, ChangeReason reason, ControlSource source, long timestamp) {
        logger.info("modifyQueue(" + fromIndex + ", " + numberRemoved + ", " + StringUtils.toString(newRequests) + ", " + reason + ", " + source + ")");
        int newSize;
        if (newRequests == null) {
            newSize = 0;
        } else {
            newSize = newRequests.size();
            for (PlayRequest playRequest : newRequests) {
                playRequest.setAutoSend(autoSendMetricsEvents);
            }
        }
        if (source != null) {
            state.setLastSource(source);
        }

        int playerCurrentIndex = getCurrentIndex();
        int playerCurrentPlayRequestSize = getNumPlayRequests();
        long positionMillis = getPositionMillis();
        boolean addOne = false;
        PlayRequest oldRequest = getCurrentPlayRequest();
        // When the current index equals the queue size (one past the last item, for example after
        // the queue finished), work with the last valid slot. Example: a queue of 3 at index 3 is
        // treated as index 2 here and moved back to 3 further down.
        if (playerCurrentIndex == playerCurrentPlayRequestSize && playerCurrentPlayRequestSize > 0) {
            // the current index is past the end of the queue, so work with the last position
            // for the index modifications and move back afterwards.
            addOne = true;
            playerCurrentIndex--;
        }

        logger.info("playerCurrentIndex: " + playerCurrentIndex + ", playerCurrentPlayRequestSize: " + playerCurrentPlayRequestSize + ", newRequestsSize: " + newSize + ", addOne: " + addOne + ", oldRequest: " + oldRequest);

        // the index of the play request to continue with after the modification.
        int newIndex = playerCurrentIndex;

        // Each branch below maps the old current index onto the queue as it will be after removing
        // numberRemoved items at fromIndex and inserting newSize items there.
        if (playerCurrentPlayRequestSize == 0) {
            // nothing was in the queue, so now we will start with the first item the caller requested
            newIndex = 0;
        } else if (playerCurrentIndex < fromIndex) { // playerCurrentIndex < [fromIndex -----> fromIndex + numberRemoved]
            // index from where we are playing is before the Index where we are modifying the queue, so we want to keep
            // playing from the PlayRequest at playerCurrentIndex that is unchanged by this modification.
            newIndex = playerCurrentIndex;
        } else if (playerCurrentIndex < (fromIndex + numberRemoved)) { // fromIndex <= playerCurrentIndex < fromIndex + numberRemoved
            // the current play request is within the removed range
            boolean found = false;
            // search to see if the current play request was included in the list of new play requests to be added.
            for (int i = 0; i < newSize; i++) {
                logger.info("currentRequest: " + String.valueOf(newRequests.get(i)) + ", oldRequest: " + oldRequest);
                // Reference equality is tried first so the exact same PlayRequest object keeps its
                // place, even if several requests share a media item id.
                if (newRequests.get(i) == oldRequest) {
                    found = true;
                    newIndex = fromIndex + i;
                    break;
                }
                // Fall back to comparing media item ids when the references differ.
                if (!found && newRequests.get(i) != null && oldRequest != null && newRequests.get(i).getMediaItem() != null && oldRequest.getMediaItem() != null) {
                   if (newRequests.get(i).getMediaItem().getMediaItemId().equals(oldRequest.getMediaItem().getMediaItemId())) {
                       newIndex = fromIndex + i;
                       found = true;
                   }
                }
            }
            // If the current request is not among the new requests, playback continues at the
            // first item that replaces the removed range.
            if (!found) {
                newIndex = fromIndex;
            }
        } else { // fromIndex + numberRemoved <= playerCurrentIndex
            // index is after the positions where changes are happening, so shift it by the size difference
            newIndex = playerCurrentIndex + newSize - numberRemoved;
        }

        if (addOne) {
            playerCurrentIndex++;
            // Step forward again only while the shifted index still lies inside the new queue
            // size. Otherwise newIndex would point further past the end than the one-past-the-end
            // slot.
            if (newIndex < playerCurrentPlayRequestSize + newSize - numberRemoved) {
                newIndex++;
            }
        }

        logger.info("newIndex: " + newIndex);

        // The list is not modified yet, so positions are translated back into it. Indexes before
        // fromIndex are unchanged. Indexes after the inserted block are read at newIndex +
        // numberRemoved - newSize. Indexes inside the block come from newRequests.
        PlayRequest newRequest;
        if (newIndex < fromIndex && state.getPlayRequests().size() > newIndex) {
            newRequest = state.getPlayRequests().get(newIndex);
        } else if (newIndex < (playerCurrentPlayRequestSize + newSize - numberRemoved)) {
            if (newIndex >= fromIndex + newSize) {
                // Example: fromIndex 2, numberRemoved 1, newSize 3 and newIndex 7 read old
                // position 7 + 1 - 3 = 5, which is the old current item.
                newRequest = state.getPlayRequests().get(newIndex + numberRemoved - newSize);
            } else {
                int offset = newIndex - fromIndex;
                if (offset < 0 || offset >= newRequests.size()) {
                    newRequest = null;
                } else {
                    newRequest = newRequests.get(offset);
                }
            }
        } else {
            newRequest = null;
        }

        // Only a change of PlayRequest object counts as a change here. An unchanged current
        // request keeps playing through the modification.
        boolean indexChanged = newRequest != oldRequest;
        boolean shouldPause = indexChanged && getPlayStatus().shouldBePlaying();
        if (shouldPause && oldRequest != null) {
            setPlayStatus(PlayStatus.USER_PAUSED, null, null, null, timestamp);
            // The old item is kept in memory only when there is a new item to move on to.
            doPause(newRequest != null, reason, source);
        }
        int oldSize = state.getPlayRequests().size();

        if (numberRemoved > 0) {
            // The end is clamped to the old size, so a removal range that runs past the end of the
            // queue clears only what exists.
            state.getPlayRequests().subList(fromIndex, Math.min(fromIndex + numberRemoved, oldSize)).clear();
        }
        if (newRequests != null && !newRequests.isEmpty()) {
            // An insert position beyond the end of the queue appends at the end instead.
            int index = Math.min(fromIndex, oldSize);
            state.getPlayRequests().subList(index, index).addAll(newRequests);
        }
        // The list must already be modified here, because setCurrentIndex resolves the new current
        // request from the updated list.
        setCurrentIndex(newIndex, null, reason, timestamp);
        onQueueChanged(playerCurrentIndex, newIndex, fromIndex, numberRemoved, newSize, reason, source);

        // When a different request object carries the same media item id, the position captured
        // before the change is reapplied so playback does not restart from zero.
        if (newRequest != oldRequest && newRequest != null && oldRequest != null) {
            if (newRequest.getMediaItem().getMediaItemId().equals(oldRequest.getMediaItem().getMediaItemId())) {
                // the same media item moved to another request, so keep its position.
                seek(positionMillis, reason, null);
            }
        }

        // Playback is resumed directly instead of through checkShouldPlay, since the status was
        // set to USER_PAUSED above only for the switch.
        if (shouldPause && newRequest != null) {
            expectPlayback(timestamp, reason, source);

            inDoPlay = true;
            doPlay(reason, source, timestamp);
            inDoPlay = false;
        } else if (shouldPause) {
            // if there was no item to "start up" playback on, we need to avoid waiting for
            // either to start playing and so manually set the state back to loading
            setPlayStatus(PlayStatus.LOADING, null, null, null, timestamp);
        }
        updateCurrentRequest(timestamp, reason, source);
    }

    @Override
    public void normalSpeed() {
        playbackSpeedHandler.normalSpeed();
    }

    /**
     * Notifies any listener that the metadata for the specified media item
     * has been updated. This method should be called with great caution.
     *
     * If you are unsure if you should call this then don't.
     * @param metadata The metadata for the current media item.
     */
    protected void notifyMetadataChanged(MediaItem metadata) {
        if (callback != null) {
            callback.onMetadataChanged(metadata);
        }
    }

    /**
     * Notifies any listener that the playback attributes have changed due to a
     * decision by the player. Like notifyMetadataChanged above, this should be
     * called sparingly.
     */
    protected void notifyPlaybackAttributesChanged() {
        if (callback != null) {
            callback.onPlaybackAttributesChanged();
        }
    }

    protected void notifyRepeatingMediaItem() {
        if (callback != null) {
            callback.onRepeatingMediaItem();
        }
    }

    /**
     * This is called whenever a {@link PlaybackConfig} change takes place to give the player the
     * opportunity to act on it. Default behavior is to update the fast forward and rewind speeds.
     */
    protected void onConfigurationChanged() {
        playbackSpeedHandler.setSpeeds(playbackConfig.getFastForwardSpeed(), playbackConfig.getRewindSpeed());
    }

    /**
     * Called upon connecting to a {@link Callback}.
     */
    abstract protected void onConnect();

    /**
     * Callback when the current volume changes. This will be called
     * after setNormalVolume or setDuckVolume results in a change to the
     * value that should be used by the implementation.
     * @param volume The new volume.
     */
    abstract protected void onCurrentVolumeChanged(final float volume);

    /**
     * Called upon disconnecting a {@link Callback}.
     */
    abstract protected void onDisconnect();

    abstract protected void onQueueChanged(int oldIndex, int newIndex, int startIndex, int oldItemCount, int newItemCount, ChangeReason reason, ControlSource controlSource);

    @Override
    public void pause(ChangeReason reason, ControlSource source) {
        logger.info("pause(" + reason + ", " + source + ")");
        if (source != null) {
            state.setLastSource(source);
        }
        // Fast forward or rewind is cancelled before pausing so the tracker is not left running.
        if (getPlayStatus().willPlay()) {
            // return to normal speed before pausing.
            normalSpeed();
        }
        if (getPlayStatus().shouldBePlaying()) {
            setPlayStatus(PlayStatus.USER_PAUSED, null, reason, source, Clock.now());
            doPause(false, reason, source);
        } else if (getPlayStatus() != PlayStatus.USER_PAUSED) {
            setPlayStatus(PlayStatus.USER_PAUSED, null, reason, source, Clock.now());
        }
    }

    @Override
    public void play(ChangeReason reason, ControlSource source, long timestamp) {
        logger.info("play(" + reason + ", " + source + ")");
        if (source != null) {
            state.setLastSource(source);
        }
        // A new play request after a pause starts at normal speed.
        if (!getPlayStatus().willPlay()) {
            // user is requesting to start while not playing, so reset any speed change.
            normalSpeed();
        }
        checkShouldPlay(reason, source, true, timestamp);
    }

    /**
     * Requires a connected callback. A call after disconnect would fail on the null callback.
     */
    protected synchronized void removeAllPlayRequests() {
        callback.onClearQueue();
        state.getPlayRequests().clear();
        state.setCurIndex(0);
        currentRequest = null;
    }

    @Override
    public void rewind(ControlSource source) {
        if (canRewind()) {
            playbackSpeedHandler.rewind(source);
        }
    }

    protected void setCurrentIndex(int index, PlaybackException error, ChangeReason reason, long timestamp) {
        int oldIndex = getCurrentIndex();
        state.setCurIndex(index);
        // The current request must be resolved before listeners hear about the new index.
        updateCurrentRequest(timestamp, reason, null);
        if (callback != null) {
            callback.onIndexChanged(oldIndex, index, reason, error);
        }
    }

    protected void setCurrentVolume(final float volume) {
        if (currentVolume != volume) {
            currentVolume = volume;
            onCurrentVolumeChanged(currentVolume);
        }
    }

    /**
     * Sets the desired volume of the player when audio is ducked.
     *
     * @param duckVolume The volume to use when audio is ducked. Will be applied
     * immediately if audio is currently ducked.
     */
    public void setDuckVolume(float duckVolume) {
        this.duckVolume = duckVolume;
        // The new duck level is applied only while ducking. Otherwise it is stored for the next
        // duck.
        if (isDucking) {
            setTargetVolume(duckVolume);
        }
    }

    /**
     * Switches the player between the duck volume and the normal volume
     * by calling setTargetVolume.
     * @param active True if the player should duck its volume level. False
     * if it should return to its user desired value.
     */
    protected void setDucking(boolean active) {
        isDucking = active;
        // Respect desired volume/ducking
        setTargetVolume(active ? duckVolume : getNormalVolume());
    }

    protected void setHonorAudioFocus(boolean audioFocus) {
        honorAudioFocus = audioFocus;
    }

    @Override
    public void setIndex(int newIndex, boolean assumeUserWantsToPlay, ChangeReason reason, ControlSource source, long timestamp) {
        logger.info("setIndex(" + newIndex + ", " + assumeUserWantsToPlay + ", " + reason + ", " + source + ")");
        if (source != null) {
            state.setLastSource(source);
        }
        int oldIndex = getCurrentIndex();
        if (oldIndex == newIndex) {
            checkShouldPlay(reason, source, assumeUserWantsToPlay, timestamp);
        } else {
            PlayStatus oldPlayStatus = getPlayStatus();
            if (oldPlayStatus.shouldBePlaying()) {
                setPlayStatus(PlayStatus.USER_PAUSED, null, reason, source, timestamp);
                // The old item is kept in memory while the index moves, since playback may resume
                // on the new item.
                doPause(true, reason, source);
            }
            setCurrentIndex(newIndex, null, reason, timestamp);
            onQueueChanged(oldIndex, newIndex, 0, 0, 0, reason, source);

            // Playback continues across the index change if the item had been playing, even when
            // the caller did not ask for it.
            assumeUserWantsToPlay = (assumeUserWantsToPlay || oldPlayStatus.shouldBePlaying());
            checkShouldPlay(reason, source, assumeUserWantsToPlay, timestamp);
            // If playback could not resume (for example, focus was refused), the kept item is
            // released.
            if (oldPlayStatus.shouldBePlaying() && !getPlayStatus().shouldBePlaying()) {
                doPause(false, reason, source);
            }
        }
    }

    protected void setLocalPlayback(boolean localPlayback) {
        this.localPlayback = localPlayback;
        if (audioFocusManager != null) {
            audioFocusManager.setLocalPlayback(localPlayback);
        }
    }

    @Override
    public void setLoopMediaItem(boolean loop) {
        state.setLoopMediaItem(loop);
    }

    /**
     * Passes the media link of a play request to the status handler.
     */
    protected void setMediaLink(PlayRequest currentRequest, MediaLink mediaLink) {
        playRequestStatusHandler.setMediaLink(currentRequest, mediaLink);
    }

    @Override
    public void setNormalVolume(float normalVolume) {
        this.normalVolume = normalVolume;
        // The normal volume is only applied while not ducking.
        if (!isDucking) {
            setTargetVolume(normalVolume);
        }
    }

    @Override
    public void setOnFrameChangedListener(OnFrameChangedListener listener) {

    }

    protected void setPlayRequestStatus(PlayRequest currentRequest, PlayRequestStatus status, long startPosition, long bytesAvailable, float buffered, PlaybackException error, ChangeReason reason, ControlSource source) {
        logger.info("setPlayRequestStatus(" + currentRequest + ", " + status + ", " + reason + ", error: " + error + ")");
        playRequestStatusHandler.setPlayRequestStatus(currentRequest, status, startPosition, bytesAvailable, buffered, error, reason, source);
    }

    protected void setPlayStatus(PlayStatus newPlayStatus, PlaybackException error) {
        setPlayStatus(newPlayStatus, error, null, null, Clock.now());
    }

    protected void setPlayStatus(PlayStatus newPlayStatus, PlaybackException error, ChangeReason reason, ControlSource controlSource, long timestamp) {
        // An error without an explicit reason is reported as ERROR.
        reason = reason == null && error != null ? ChangeReason.ERROR : reason;

        logger.info("setPlayStatus(" + newPlayStatus + ")", error);
        PlayStatus oldPlayStatus = state.getPlayStatus();
        state.setPlayStatus(newPlayStatus);
        // Only transitions across the playing/not-playing boundary change the playback
        // expectation.
        if (newPlayStatus.shouldBePlaying() && !oldPlayStatus.shouldBePlaying()) {
            expectPlayback(timestamp, reason, controlSource);
        } else if (!newPlayStatus.shouldBePlaying() && oldPlayStatus.shouldBePlaying() && !tempPause) {
            // when we pause, we don't want to call expectNoPlayback() if temp pause is true because we know we
            // called the other play requests expectNoPlayback
            expectNoPlayback(timestamp, reason, controlSource);
        }
        // Listeners are also told when the status is unchanged but an error is present.
        if (oldPlayStatus != newPlayStatus || error != null) {
            if (callback != null) {
                callback.onPlayStatusChanged(oldPlayStatus, newPlayStatus, error);
            }
        }
        if (audioFocusManager != null) {
            // The manager is told whether audio is about to play after every status change.
            audioFocusManager.setAudioWillPlay(newPlayStatus.willPlay());
        }
    }

    @Override
    public void setPlaybackMetricsListener(OnPlaybackMetricsListener listener) {

    }

    @Override
    public void setPlaybackSpeed(double speed) {}

    @Override
    public final void setQueue(List<PlayRequest> newRequests, int newIndex, long seekPosition, boolean shouldBePlaying, ChangeReason reason, ControlSource source, long timestamp) {
        logger.info("setQueue(" + StringUtils.toString(newRequests) + ", " + newIndex + ", " + seekPosition +  ", " + shouldBePlaying + ", " + reason + ", " + source + ")");
        int newSize;
        if (newRequests == null) {
            newSize = 0;
        } else {
            newSize = newRequests.size();
            for (PlayRequest playRequest : newRequests) {
                playRequest.setAutoSend(autoSendMetricsEvents);
            }
        }
        if (source != null) {
            state.setLastSource(source);
        }
        int oldIndex = getCurrentIndex();
        int oldSize = getNumPlayRequests();
        PlayStatus oldPlayStatus = getPlayStatus();
        // tempPause is true while the queue is replaced if we were playing before
        tempPause = oldPlayStatus.shouldBePlaying();
        setPlayStatus(PlayStatus.USER_PAUSED, null, reason, source, timestamp);
        // The old item is released only if playback will not continue. Otherwise it stays loaded
        // for the new queue.
        if (!shouldBePlaying && tempPause) {
            doPause(false, reason, source);
        } else if (this instanceof PrimeVideoPlayer) {
            ((PrimeVideoPlayer) this).handleToggleMetrics(getCurrentPlayRequest(), reason);
        }

        state.getPlayRequests().clear();
        if (newRequests != null) {
            state.getPlayRequests().addAll(newRequests);
        }
        // The index is set after the list is replaced, so it is resolved against the new queue.
        setCurrentIndex(newIndex, null, reason, timestamp);
        onQueueChanged(oldIndex, newIndex, 0, oldSize, newSize, reason, source);

        // A seek position of 0 is skipped, because a newly set item starts there anyway.
        if (seekPosition != 0) {
            seek(seekPosition, reason, source);
        }
        // the queue replacement is done
        tempPause = false;
        // Playback restarts only on request. Otherwise the queue stays paused after USER_PAUSED
        // was set above.
        if (shouldBePlaying) {
            // makes sure that the system pause flag is false so the check can start playback
            systemPaused = false;
            checkShouldPlay(reason, source, true, timestamp);
        }
        updateCurrentRequest(timestamp, reason, source);
    }

    protected void setTargetVolume(final float volume) {
        setCurrentVolume(volume);
    }

    protected void terminate(PlayRequest request, ChangeReason reason, ControlSource source, long timestamp) {
        logger.info("terminate(" + request + ", " + reason + ", " + source + ", " + timestamp + ")");
        // Buffered is given as -1 here. The position is read before the current request changes.
        playRequestStatusHandler.setPlayRequestStatus(request, PlayRequestStatus.TERMINATED, getPositionMillis(), timestamp, -1.0f, null, reason, source);
    }

    /**
     * This is a helper method for subclasses to be able to ask for a refresh
     * to the players play state. Its most helpful for players that have
     * intermediate buffering states to figure out what they should send for
     * a state.
     */
    protected void updatePlayStatus(ChangeReason reason, ControlSource source) {
        logger.info("updatePlayStatus() - currently " + getPlayStatus());
        PlayRequest request = getCurrentPlayRequest();
        if (request == null) {
            // With no current request, a playing status falls back to LOADING.
            if (getPlayStatus().shouldBePlaying()) {
                setPlayStatus(PlayStatus.LOADING, null, reason, source, Clock.now());
            }
            return;
        }
        PlayStatus playStatus;
        switch (request.getPlayRequestStatus()) {
            case PREPARING:
                playStatus = PlayStatus.PREPARING;
                break;
            case SEEKING:
                playStatus = PlayStatus.SEEKING;
                break;
            case BUFFERING:
                playStatus = PlayStatus.BUFFERING;
                break;
            case RENDERING:
                playStatus = PlayStatus.RENDERING;
                break;
            case TERMINATED:
                MediaItem mediaItem = request.getMediaItem();
                // A terminated podcast item counts as finished. Other terminated items become
                // paused, unless a player switch is in progress.
                playStatus = MediaItem.Type.PODCAST_CONTENT == mediaItem.getType() ? PlayStatus.FINISHED :
                    getPlayStatus() == PlayStatus.SWITCHING_PLAYERS ? PlayStatus.SWITCHING_PLAYERS : PlayStatus.USER_PAUSED;
                break;
            default:
                playStatus = getPlayStatus() == PlayStatus.SWITCHING_PLAYERS ? PlayStatus.SWITCHING_PLAYERS : PlayStatus.USER_PAUSED;
                break;
        }
        // only update if we have something to play OR are about to stop playing in which case we don't care.
        // inDoPlay means we are about to do something with playing, don't prematurely take the player status.
        if (playStatus.shouldBePlaying() || getPlayStatus().shouldBePlaying() || inDoPlay) {
            logger.info("All is good, so status is " + playStatus + ".");
            setPlayStatus(playStatus, null, reason, source, Clock.now());
        }
    }

    private final AudioFocusManager.Listener audioFocusListener = new AudioFocusManager.Listener() {

        @Override
        public void onAudioFocusChanged(boolean gained) {
        }

        @Override
        public void onSystemDuck() {
            if (honorAudioFocus) {
                // a system pause ends when we are only asked to duck.
                if (systemPaused) {
                    systemPaused = false;
                    checkShouldPlay(ChangeReason.SYSTEM_RESUME, null, false, Clock.now());
                }
                // Ducking is applied even when no system pause was active.
                setDucking(true);
            }
        }

        @Override
        public void onSystemNormal() {
            if (honorAudioFocus) {
                // a system pause ends when focus returns to normal.
                if (systemPaused) {
                    systemPaused = false;
                    checkShouldPlay(ChangeReason.SYSTEM_RESUME, null, false, Clock.now());
                }
                setDucking(false);
            }
        }

        @Override
        public void onSystemPause() {
            if (honorAudioFocus) {
                // system paused unless the user had already paused.
                systemPaused = getPlayStatus() != PlayStatus.USER_PAUSED;
                if (getPlayStatus().shouldBePlaying()) {
                    setPlayStatus(PlayStatus.SYSTEM_PAUSED, null, ChangeReason.SYSTEM_PAUSE, null, Clock.now());
                    doPause(false, ChangeReason.SYSTEM_PAUSE, null);
                }
                // A system pause is not a duck, so the normal volume is restored for when playback
                // resumes.
                setDucking(false);
            }
        }

        @Override
        public void onSystemStop() {
            if (honorAudioFocus) {
                // A focus stop is final. It is treated like a user pause and never resumes on its
                // own.
                systemPaused = false;
                // The playing state must be read before the status is overwritten with
                // USER_PAUSED.
                boolean hadBeenPlaying = getPlayStatus().shouldBePlaying();
                setPlayStatus(PlayStatus.USER_PAUSED, null, ChangeReason.SYSTEM_STOP, null, Clock.now());
                if (hadBeenPlaying) {
                    doPause(false, ChangeReason.SYSTEM_STOP, null);
                }
                setDucking(false);
            }
        }
    };

    private final PlaybackConfig.OnConfigurationChangedListener onConfigurationChangedListener =
        new PlaybackConfig.OnConfigurationChangedListener() {

            @Override
            public void onConfigurationChanged(PlaybackConfig playbackConfig) {
                // The new config replaces the stored one before the subclass hook reads it.
                AbstractPlayer.this.playbackConfig = playbackConfig;
                AbstractPlayer.this.onConfigurationChanged();
            }
    };
}
