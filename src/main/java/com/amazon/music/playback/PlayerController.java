package com.amazon.music.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import com.amazon.music.connectivity.ConnectivityUtil;
import com.amazon.music.connectivity.ReconnectUtil;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingInitiationFailedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingRequiredRebufferingEvent;
import com.amazon.music.metrics.mts.event.definition.playback.SportStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.types.BitRate;
import com.amazon.music.metrics.mts.event.types.CacheHitStatus;
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.metrics.mts.event.types.EntityIdType;
import com.amazon.music.metrics.mts.event.types.EntityType;
import com.amazon.music.metrics.mts.event.types.InitiationReason;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.metrics.mts.event.types.MediaType;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.playback.errors.LogHelper;
import com.amazon.music.playback.metrics.MetricsDataProvider;
import com.amazon.music.playback.metrics.MetricsUtil;
import com.amazon.music.playback.metrics.PlayerMetricEventCallback;
import com.amazon.music.playback.player.LiveExoPlayer;
import com.amazon.music.playback.player.MediaPlaybackStateCallback;
import com.amazon.music.playback.player.OnDemandExoPlayer;
import com.amazon.music.playback.player.OnDemandPlayer;
import com.amazon.music.playback.player.Player;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.LoggerFactory;

/**
 * Class that controls the logic of starting playback and stopping playback, as well as handling
 * audio focus and updating the system with the correct playback state.
 */
public class PlayerController {

    private static final LogHelper logger = new LogHelper(LoggerFactory.getLogger(PlayerController.class
            .getSimpleName()));

    /**
     * Callbacks to the enclosing service about playback changes.
     */
    public interface PlaybackServiceCallback {
        void onNotificationRequired();

        void onPlaybackPause();

        void onPlaybackStart();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);

        void onPlaybackStop();
    }

    // Indicates whether the client is currently duck its volume due to a transient audio focus loss
    private boolean ducking;

    private Context context;

    private Handler handler;

    private PlaybackServiceCallback playbackServiceCallback;

    private Player player;

    private PlayableItem playableItem;

    private PlaybackInfo playbackInfo;

    // Used for metrics, it represents the current number of rebuffering times
    private long rebufferCount = 0;

    private MetricTimer metricTimer;

    // Indicates whether the Player is trying to prepare
    private boolean preparing = false;

    // Volume used when ducking
    private float duckVolume = 0.3F;

    // Termination reason
    private TerminationReason stopTerminationReason = null;

    // Indicates whether a stop was requested while the Player was preparing
    private boolean stopDeferred = false;

    private AudioManager audioManager;

    // Callback used by the internal players to report streaming metric events
    private PlayerMetricEventCallback playerMetricEventCallback = new PlayerMetricEventCallback() {

        @Override
        public void streamingBuffered(Map<String, String> metricAttributes) {
            // Counted here and reported in the terminated event. Reset when streaming starts,
            // fails or stops.
            rebufferCount++;

            MediaType mediaType = playableItem.isLive() ? MediaType.LIVE : MediaType.ONDEMAND;
            // With no playback info, an empty program id is sent.
            String programId = (playbackInfo == null) ? "" : playbackInfo.getItemIdentifier();

            PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();
            MetricsDataProvider provider = (configuration == null) ? null : configuration.getMetricsDataProvider();

            ContentSubscriptionMode contentSubscriptionMode = MetricsUtil.getContentSubscriptionMode(configuration);
            BitRate bitRate = MetricsUtil.getBitRate(configuration);
            String networkSourceId =
                    MetricsUtil.getNetworkSource(ConnectivityUtil.createInstance(context));

            MTSEvent event = new SportStreamingRequiredRebufferingEvent(programId,
                    EntityIdType.PROGRAM_ID,
                    EntityType.MATCH,
                    playableItem.getIdentifier(),
                    mediaType,
                    networkSourceId,
                    contentSubscriptionMode == null ? null : contentSubscriptionMode.getAttribute(),
                    bitRate,
                    -1L,
                    -1L,
                    -1L,
                    MediaPlayerType.DASH,
                    CacheHitStatus.UNKNOWN,
                    "EXOPLAYER");
            event.addAttributes(metricAttributes);

            addMetricsContext(event, provider, playableItem.getIdentifier());
            MetricsDataProvider.AlexaPlaybackMetrics alexaPlaybackMetrics =
                    getAlexaPlaybackMetrics(provider, playableItem.getIdentifier());
            addAlexaTtsIpd(event, alexaPlaybackMetrics);

            handleEvent(event);
        }

        @Override
        public void streamingFailedToStart(Map<String, String> attributes) {
            MediaType mediaType = playableItem.isLive() ? MediaType.LIVE : MediaType.ONDEMAND;
            String programId = playbackInfo == null ? "" : playbackInfo.getItemIdentifier();

            PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();
            final MetricsDataProvider provider = (configuration == null) ? null : configuration.getMetricsDataProvider();

            final ContentSubscriptionMode contentSubscriptionMode = MetricsUtil.getContentSubscriptionMode(configuration);
            final BitRate bitRate = MetricsUtil.getBitRate(configuration);

            final ConnectivityUtil connectivityUtil = ConnectivityUtil.createInstance(context);
            final String networkSourceId = MetricsUtil.getNetworkSource(connectivityUtil);

            MTSEvent event = new SportStreamingInitiationFailedEvent(programId,
                    EntityIdType.PROGRAM_ID,
                    EntityType.MATCH,
                    playableItem.getIdentifier(),
                    mediaType,
                    networkSourceId,
                    contentSubscriptionMode == null ? null : contentSubscriptionMode.getAttribute(),
                    bitRate,
                    "",
                    InitiationReason.USER_START,
                    null,
                    MediaPlayerType.DASH, "EXOPLAYER");
            event.addAttributes(attributes);

            addMetricsContext(event, provider, playableItem.getIdentifier());

            final MetricsDataProvider.AlexaPlaybackMetrics alexaPlaybackMetrics = getAlexaPlaybackMetrics(provider, playableItem.getIdentifier());
            addAlexaTtsIpd(event, alexaPlaybackMetrics);

            // Failure ends this attempt, so metrics stored for the item are cleared after being
            // read into the event. Preparing is cleared so a later stop() can go through.
            clearMetricsDataProvider(provider, playableItem.getIdentifier());

            handleEvent(event);

            preparing = false;
            rebufferCount = 0;
            progressUpdater.stop();
        }

        @Override
        public void streamingStarted(Map<String, String> attributes) {
            logger.debug("streamingStarted");

            rebufferCount = 0;

            MediaType mediaType = playableItem.isLive() ? MediaType.LIVE : MediaType.ONDEMAND;
            String programId = playbackInfo == null ? "" : playbackInfo.getItemIdentifier();

            final PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();
            final MetricsDataProvider provider = (configuration == null) ? null : configuration.getMetricsDataProvider();

            final ContentSubscriptionMode contentSubscriptionMode = MetricsUtil.getContentSubscriptionMode(configuration);
            final BitRate bitRate = MetricsUtil.getBitRate(configuration);

            final ConnectivityUtil connectivityUtil = ConnectivityUtil.createInstance(context);
            final String networkSourceId = MetricsUtil.getNetworkSource(connectivityUtil);

            MTSEvent event = new SportStreamingInitiatedEvent(programId,
                    EntityIdType.PROGRAM_ID,
                    EntityType.MATCH,
                    playableItem.getIdentifier(),
                    mediaType,
                    networkSourceId,
                    contentSubscriptionMode == null ? null : contentSubscriptionMode.getAttribute(),
                    -1L,
                    InitiationReason.USER_START,
                    bitRate,
                    MediaPlayerType.DASH, "EXOPLAYER");
            event.addAttributes(attributes);

            addMetricsContext(event, provider, playableItem.getIdentifier());

            MetricsDataProvider.AlexaPlaybackMetrics alexaPlaybackMetrics = getAlexaPlaybackMetrics(provider, playableItem.getIdentifier());
            addAlexaTtsIpd(event, alexaPlaybackMetrics);
            // Only the initiated event carries the initial playback delay, measured from the end
            // of the TTS message to now.
            addAlexaInitialPlaybackDelay(event, alexaPlaybackMetrics);

            handleEvent(event);

            preparing = false;
            // Progress ticks begin only once streaming has started, and are stopped on failure or
            // stop.
            progressUpdater.start();

            if (stopDeferred) {
                stopDeferred = false;
                stop(stopTerminationReason);
            }
        }

        @Override
        public void streamingStopped(Map<String, String> attributes) {
            MediaType mediaType = playableItem.isLive() ? MediaType.LIVE : MediaType.ONDEMAND;
            String programId = playbackInfo == null ? "" : playbackInfo.getItemIdentifier();

            final PlaybackComponentConfiguration configuration = PlaybackComponent.getInstance().getConfiguration();
            final MetricsDataProvider provider = (configuration == null) ? null : configuration.getMetricsDataProvider();

            final ContentSubscriptionMode contentSubscriptionMode = MetricsUtil.getContentSubscriptionMode(configuration);
            final BitRate bitRate = MetricsUtil.getBitRate(configuration);

            final ConnectivityUtil connectivityUtil = ConnectivityUtil.createInstance(context);
            final String networkSourceId = MetricsUtil.getNetworkSource(connectivityUtil);

            // A reason set by stop() is reported once and then cleared, so a later stop from the
            // player itself (content finishing, network loss) carries no stale reason. It is added
            // as an attribute next to the CONTENT_FINISHED passed to the constructor.
            boolean stopRequested = stopTerminationReason != null;
            if (stopTerminationReason != null) {
                attributes.put("terminationReason", stopTerminationReason.getMetricValue());
                stopTerminationReason = null;
            }

            MTSEvent event = new SportStreamingTerminatedEvent(programId,
                    EntityIdType.PROGRAM_ID,
                    EntityType.MATCH,
                    playableItem.getIdentifier(),
                    mediaType,
                    networkSourceId,
                    contentSubscriptionMode == null ? null : contentSubscriptionMode.getAttribute(),
                    bitRate,
                    -1L,
                    MediaPlayerType.DASH,
                    CacheHitStatus.UNKNOWN,
                    TerminationReason.CONTENT_FINISHED,
                    -1L,
                    rebufferCount,
                    "EXOPLAYER");
            event.addAttributes(attributes);

            addMetricsContext(event, provider, playableItem.getIdentifier());

            MetricsDataProvider.AlexaPlaybackMetrics alexaPlaybackMetrics = getAlexaPlaybackMetrics(provider, playableItem.getIdentifier());
            addAlexaTtsIpd(event, alexaPlaybackMetrics);

            clearMetricsDataProvider(provider, playableItem.getIdentifier());

            handleEvent(event);

            rebufferCount = 0;

            progressUpdater.stop();

            // If the stream stopped with no network and no stop was requested, this blocks until
            // connectivity returns and then replays the same item and info. Rebuffer count and
            // progress updates were already reset, so the resumed stream starts its metrics fresh.
            if (!stopRequested && !connectivityUtil.isConnected()) {
                boolean connected = ReconnectUtil.createInstance(context).waitForConnectivity();
                if (connected) {
                    logger.debug("Network reconnected. Resuming playback");
                    startPlayback(playableItem, playbackInfo);
                }
            }
        }
    };

    // Callback from the media player on state changes
    private final MediaPlaybackStateCallback mediaPlaybackStateCallback = new MediaPlaybackStateCallback() {

        @Override
        public void onStateChanged(String error) {
            updatePlaybackState(error);
        }
    };

    private final PlayerProgressUpdater.Callback progressUpdaterCallback = new
            PlayerProgressUpdater.Callback() {
                @Override
                public void onProgressUpdated() {
                    // Runs on the progress timer's thread, not the handler's.
                    for (ProgressListener listener : PlaybackComponent.getInstance().getProgressListeners()) {
                        listener.onProgressUpdated(getCurrentPosition());
                    }
                }
            };

    private final PlayerProgressUpdater progressUpdater = new PlayerProgressUpdater(progressUpdaterCallback);

    // Listener that listens to AudioFocus change events
    private final AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Gaining focus always restores full volume and ends ducking.
                    ducking = false;
                    if (player != null) {
                        player.setVolume(1.0f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    ducking = true;
                    if (player != null) {
                        player.setVolume(duckVolume);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Both transient and permanent focus loss stop playback rather than pausing
                    // it. Only a can-duck loss keeps playing, at duckVolume.
                    stop(TerminationReason.SYSTEM_STOP);
                    break;
            }
        }
    };

    /**
     * Creates a PlayerController.
     *
     * @param playbackServiceCallback The callback that is called by the PlayerController to notify of state changes
     * @param context                 The application context
     * @param handler                 Handler that can send or process MessageQueue messages
     */
    public PlayerController(PlaybackServiceCallback playbackServiceCallback, Context context, Handler handler) {

        Validate.notNull(playbackServiceCallback, "The PlaybackServiceCallback should not be null");
        Validate.notNull(context, "The Context should not be null");
        Validate.notNull(handler, "The Handler should not be null");

        this.playbackServiceCallback = playbackServiceCallback;
        this.context = context;
        this.handler = handler;
        this.metricTimer = MetricTimer.getInstance();

        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Acquires platform audio focus and sets the appropriate audio stream.
     *
     * @return if audio focus was able to be acquired
     */
    private boolean acquireAudioFocus() {
        int audioFocusResult = audioManager.requestAudioFocus(
                afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            logger.error("Unable to get audioFocus. AudioFocus result: {} ", audioFocusResult);
            return false;
        }

        return true;
    }

    /**
     * Abandons audio focus.
     */
    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(afChangeListener);
    }

    /**
     * Provides alexa initial playback delay if alexa metrics are available.
     */
    private void addAlexaInitialPlaybackDelay(MTSEvent event, MetricsDataProvider.AlexaPlaybackMetrics playbackMetrics) {
        if (playbackMetrics == null) {
            return;
        }

        // System.nanoTime() is converted to ms and the end-of-TTS time is subtracted from it. The
        // result only makes sense if endOfTtsMessageTimeMilliseconds is on the same nanoTime-based
        // clock. For example, 5,000 ms now minus 3,800 ms gives 1200.
        event.addAttribute(
                "initialPlaybackDelayMilliseconds",
                String.valueOf(TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - playbackMetrics.endOfTtsMessageTimeMilliseconds));
    }

    /**
     * Provides alexa playback metrics to the event if alexa metrics available.
     */
    private void addAlexaTtsIpd(MTSEvent event, MetricsDataProvider.AlexaPlaybackMetrics playbackMetrics) {
        if (playbackMetrics == null) {
            return;
        }

        event.addAttribute("alexaTtsIpdMilliseconds", playbackMetrics.alexaTtsIpdMilliseconds);
    }

    /**
     * Add metrics context to the given event if metrics data provider available.
     */
    private void addMetricsContext(MTSEvent event, MetricsDataProvider provider, String identifier) {
        if (provider == null) {
            return;
        }
        Map<String, String> context = provider.getMetricsContext(identifier);
        if (context != null) {
            event.setMetricsContext(context);
        }
    }

    /**
     * Clears the metrics in data provider for the given identifier
     */
    private void clearMetricsDataProvider(MetricsDataProvider provider, String identifier) {
        if (provider == null) {
            return;
        }

        provider.clearMetrics(identifier);
    }

    /**
     * Retrieves the current alexa playback metrics from the data provider if it exists.
     */
    private MetricsDataProvider.AlexaPlaybackMetrics getAlexaPlaybackMetrics(MetricsDataProvider provider, String identifier) {
        if (provider == null) {
            return null;
        }

        return provider.getAlexaMetrics(identifier);
    }

    /**
     * Establishes the available actions based on current player state.
     *
     * @return the available actions
     */
    private long getAvailableActions() {
        // With no player, no actions are offered. Otherwise exactly one of STOP (while playing) or
        // PLAY is offered.
        if (player == null) {
            return 0L;
        }
        long actions = 0L;

        boolean isPlaying = player.isPlaying();

        if (isPlaying) {
            actions |= PlaybackStateCompat.ACTION_STOP;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * Calls the handleEvent method on the metrics manager.
     */
    private void handleEvent(MTSEvent event) {
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Sets the custom action on the PlaybackState builder
     *
     * @param stateBuilder the builder for the current playback state
     */
    private void setCustomAction(PlaybackStateCompat.Builder stateBuilder) {
    }

    /**
     * Evaluates whether the currently used {@link Player} can be used to stream the provided
     * {@link PlayableItem}. For example the instance is a {@link LiveExoPlayer} and the provided
     * {@link PlayableItem} is a vod stream returning false.
     *
     * @param playableItem The item to be streamed.
     * @return If the current player can be used or a new one needs to be initialized.
     */
    private boolean shouldReuseExistingPlayer(PlayableItem playableItem) {
        boolean result;
        result = (player != null) &&
                !(player instanceof LiveExoPlayer && !playableItem.isLive()) &&
                !(player instanceof OnDemandExoPlayer && playableItem.isLive());
        return result;

    }

    /**
     * @return the current time of the player in ms, or -1 if unknown
     */
    public long getCurrentPosition() {
        // -1 means either there is no player or it is not connected.
        return (player == null || !player.isConnected()) ? -1 : player.getCurrentPosition();
    }

    /**
     * @return the duration of the current track for onDemandPlayers, or -1 otherwise
     */
    public long getDuration() {
        // Live players have no duration, so this gives -1 for them.
        return (player == null || !(player instanceof OnDemandPlayer)) ? -1 : ((OnDemandPlayer) player).getDuration();
    }

    /**
     * Pauses playback.
     */
    public void pause() {
        if (player == null) {
            logger.error("Player must be initialized before pauing, ignoring the call");
            return;
        }
        // The service is notified before the player pauses.
        playbackServiceCallback.onPlaybackPause();
        player.pause();

    }

    /**
     * Restarts playback.
     */
    public void restart() {
        if (player != null) {
            player.restart();
        }
    }

    /**
     * Attempts to restart paused playback.
     */
    public void resume() {

        if (player == null) {
            logger.error("Player must be initialized before resuming, ignoring the call");
            return;
        }

        // Without focus, resume is dropped and the service is not told of a start.
        if (!acquireAudioFocus()) {
            logger.error("Unable to resume playback due to inability to acquire audio focus");
            return;
        }

        // A resume cancels a stop still deferred while preparing.
        if (stopDeferred) {
            stopDeferred = false;
            stopTerminationReason = null;
        }

        playbackServiceCallback.onPlaybackStart();

        player.resume();
    }

    /**
     * @param duckVolume the new volume percentage used during ducking
     */
    public void setDuckVolume(float duckVolume) {

        // Values outside 0..1 throw an IllegalArgumentException and leave the current duck volume
        // unchanged.
        Validate.inclusiveBetween(0D, 1D, duckVolume);

        this.duckVolume = duckVolume;

        // A new value applies at once only while ducking is in effect; otherwise it is used at the
        // next duck.
        if (ducking && player != null) {
            player.setVolume(duckVolume);
        }
    }

    /**
     * Plays the specified item, as re-initializing the currently playing/paused item.
     *
     * @param playableItem the item to play
     * @param playbackInfo object containing info about the playback item
     */
    public void startPlayback(PlayableItem playableItem, PlaybackInfo playbackInfo) {

        // Focus comes before any state changes, so a denied request leaves the previous item, info
        // and player untouched.
        if (!acquireAudioFocus()) {
            logger.error("Unable to start playback due to inability to acquire audio focus");
            return;
        }

        // An unsupported identifier type is only logged; playback still goes ahead with it.
        if (playableItem.getIdentifierType() != IdentifierType.MCID && playableItem.getIdentifierType() != IdentifierType.STREAM_URL) {
            logger.error("Player component only supports media content IDs and pre-resolved stream URLS: " + playableItem.getIdentifierType());
        }
        this.playableItem = playableItem;
        this.playbackInfo = playbackInfo;

        metricTimer.startTimer("PLAYBACK_STARTING_METRIC_NAME");

        try {
            // A live player is replaced for a non-live item and an on-demand player for a live
            // item. Any other existing player is reused as it is, including a different Player
            // type.
            if (!shouldReuseExistingPlayer(playableItem)) {
                if (playableItem.isLive()) {
                    logger.debug("Playing with LiveExoPlayer");
                    player = new LiveExoPlayer(context, handler, mediaPlaybackStateCallback);
                } else {
                    logger.debug("Playing with OnDemandExoPlayer");
                    player = new OnDemandExoPlayer(context, handler, mediaPlaybackStateCallback);
                }
                // A new player starts at full volume, so it has to take on the current duck state
                // here. A reused player already keeps its volume.
                player.setVolume(ducking ? duckVolume : 1.0f);
            }

            // Set before play() so a stop() arriving during preparation is deferred. It is cleared
            // only by streamingStarted or streamingFailedToStart. A new start cancels a stop still
            // deferred for the previous item.
            preparing = true;
            if (stopDeferred) {
                stopDeferred = false;
                stopTerminationReason = null;
            }
            playbackServiceCallback.onPlaybackStart();
            player.setPlayerMetricsEventCallback(playerMetricEventCallback);
            player.play(playableItem);

        } catch (MalformedURLException e) {
            logger.error("PlayableItem resolved to a bad URL", e);
        }
    }

    /**
     * Stops playback and abandons audio focus unless the player is still preparing.
     */
    public void stop(TerminationReason terminationReason) {

        if (player == null) {
            logger.error("Player must be initialized before stopping, ignoring the call");
            return;
        }

        stopTerminationReason = terminationReason;
        stopDeferred = preparing;
        // While preparing, the player is not asked to stop and audio focus is kept; the stop is
        // carried out once streaming starts. When the player does stop, focus is abandoned and the
        // service is told. If player.stop() returns false, focus is kept as well.
        if (!preparing && player.stop()) {
            abandonAudioFocus();
            playbackServiceCallback.onPlaybackStop();
        }
    }

    /**
     * Send the playback state up to the callback.
     *
     * @param error string description of an error that occurred
     */
    public void updatePlaybackState(String error) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());

        long currentPosition = getCurrentPosition();

        setCustomAction(stateBuilder);

        // An error message always overrides the player's state with STATE_ERROR.
        int state = (player == null) ? PlaybackStateCompat.STATE_NONE : player.getState();

        if (StringUtils.isNotEmpty(error)) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }

        // Speed is fixed at 1.0. The elapsedRealtime timestamp lets clients work out the position
        // between updates.
        stateBuilder.setState(state, currentPosition, 1.0f, SystemClock.elapsedRealtime());

        // Tell the client about the staged updates to the state
        playbackServiceCallback.onPlaybackStateUpdated(stateBuilder.build());

        // Tell the client about the notification so it can update it
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            playbackServiceCallback.onNotificationRequired();
        }
    }
}
