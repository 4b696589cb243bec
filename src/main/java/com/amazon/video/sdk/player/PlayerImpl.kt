/*
 * Implements the SDK Player as a blocking state machine with idle, loading, playing, paused,
 * seeking, unloading, destroyed and error states. Public calls drive it by posting triggers
 * through doTriggerAsync onto the executor, which is a one-thread pool by default. Each state's
 * enter method does the real work against the presentation cache, the VideoPlayer and the feature
 * objects, and some states fire the next trigger themselves. Once a presentation is attached,
 * inner listener classes turn low-level playback, buffer, audio-track, progress and ad callbacks
 * into PlayerEvent notifications. onPlayerEvent drops repeated states, records the current state
 * and time data, and fans each event out to a persistent and a one-time listener set. Timeline
 * item index and reported position come from the timeline, the playing ad clip, the seek target
 * and a main-content offset, guarded by small locks because callbacks and the executor both touch
 * them.
 */
package com.amazon.video.sdk.player

import com.amazon.atvplaybackdevice.types.ConsumptionType
import com.amazon.avod.connectivity.ConnectivityChangeListener
import com.amazon.avod.connectivity.NetworkConnectionManager
import com.amazon.avod.content.ContentException
import com.amazon.avod.content.ContentSessionType
import com.amazon.avod.core.RothkoPlayer
import com.amazon.avod.fsm.BlockingStateMachine
import com.amazon.avod.fsm.StateBase
import com.amazon.avod.fsm.Trigger
import com.amazon.avod.media.MediaSystem
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.VideoResolution
import com.amazon.avod.media.ads.AdBreak
import com.amazon.avod.media.ads.AdClip
import com.amazon.avod.media.ads.AdEnabledVideoEventListener
import com.amazon.avod.media.ads.AdEnabledVideoPresentation
import com.amazon.avod.media.ads.AdError
import com.amazon.avod.media.ads.AdPlan
import com.amazon.avod.media.ads.internal.EmptyAdPlan
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener
import com.amazon.avod.media.error.MediaErrorCode
import com.amazon.avod.media.events.AloysiusCyclicEventMasterController
import com.amazon.avod.media.framework.MediaSystemSharedDependencies
import com.amazon.avod.media.framework.error.MediaException
import com.amazon.avod.media.playback.PlaybackDataSource
import com.amazon.avod.media.playback.VideoOptions
import com.amazon.avod.media.playback.VideoPlayer
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoPresentationEventListener
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporter
import com.amazon.avod.media.service.cache.PlayerResourcesCache
import com.amazon.avod.media.service.cache.PlayerResourcesCacheRequest
import com.amazon.avod.playback.AudioTrackChangeListener
import com.amazon.avod.playback.BufferingAnalysis
import com.amazon.avod.playback.PlaybackAdStateChangeListener
import com.amazon.avod.playback.PlaybackBufferEventType
import com.amazon.avod.playback.PlaybackContentEventListener
import com.amazon.avod.playback.PlaybackEventContext
import com.amazon.avod.playback.PlaybackSessionBufferEventListener
import com.amazon.avod.playback.PlaybackStateEventListener
import com.amazon.avod.playback.PlaybackTimeDataEventListener
import com.amazon.avod.playbackclient.config.PlaybackConfig
import com.amazon.avod.playbackclient.presentation.CachedVideoPresentation
import com.amazon.avod.playbackclient.presentation.LimitedInstancePresentationCache
import com.amazon.avod.playbackclient.presentation.PrepareFailedException
import com.amazon.avod.playbackclient.presentation.PresentationCache
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils
import com.amazon.avod.playbackresource.PlaybackResources
import com.amazon.avod.threading.ScheduledExecutorBuilder
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim
import com.amazon.avod.userdownload.PVDownloadsPlayerShim
import com.amazon.avod.util.DLog
import com.amazon.avod.util.SDKPlayerLogger
import com.amazon.avod.util.Throwables2
import com.amazon.video.sdk.PlayerSdkConfig
import com.amazon.video.sdk.avod.playbackclient.debug.DebugDialogFeature
import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.player.PlayerEvent.ContentError
import com.amazon.video.sdk.player.PlayerEvent.ContentStateChange
import com.amazon.video.sdk.player.PlayerEvent.PlaybackStateChange
import com.amazon.video.sdk.player.PlayerEvent.PlayerError
import com.amazon.video.sdk.player.PlayerEvent.TimeDataChange
import com.amazon.video.sdk.player.PlayerEvent.TimelineChange
import com.amazon.video.sdk.player.PlayerEvent.TimelineEnded
import com.amazon.video.sdk.player.error.ErrorType
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.amazon.video.sdk.player.fsm.Triggers
import com.amazon.video.sdk.player.playlist.PlaylistFeatureFactory
import com.amazon.video.sdk.player.playlist.PlaylistFeatureFactoryImpl
import com.amazon.video.sdk.player.playlist.PlaylistFeatureImpl
import com.amazon.video.sdk.player.timeline.ContentType
import com.amazon.video.sdk.player.timeline.PlayableRange
import com.amazon.video.sdk.player.timeline.PlayableRangeData
import com.amazon.video.sdk.player.timeline.TimeData
import com.amazon.video.sdk.player.timeline.TimeDataImpl
import com.amazon.video.sdk.player.timeline.TimeUnit
import com.amazon.video.sdk.player.timeline.Timeline
import com.amazon.video.sdk.player.timeline.TimelineDelegate
import com.amazon.video.sdk.player.timeline.TimelineImpl
import com.amazon.video.sdk.player.timeline.TimelineItemData
import com.amazon.video.sdk.player.timeline.metadata.AdMetadataData
import com.amazon.video.sdk.player.util.UninitializedInstance
import com.amazon.video.sdk.player.util.VideoPlayerUtils
import com.amazon.video.sdk.player.util.VideoSpecUtil
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeatureImpl
import com.amazon.video.sdk.stream.StreamFeatureImpl
import com.amazon.video.sdk.stream.util.MultiTrackAudioUtils
import com.google.common.base.Optional
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.MoreExecutors

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.max
import kotlin.math.min

/**
 * Every constructor argument after localContentManager has a default, mostly shared singletons
 * from the media framework, so a caller may pass replacements instead. The default executor has
 * exactly one thread, so all triggers posted by doTriggerAsync and all ad-plan updates run one at
 * a time in submission order, and the state enter methods rely on that ordering. The
 * underscore-prefixed feature arguments are exposed through the streamFeature, volumeFeature and
 * videoPreviewAssetFeature properties and through the playlist feature built from the factory.
 */
internal open class PlayerImpl(
    val sdkConfig: PlayerSdkConfig,
    private val config: PlayerConfig,
    private val localContentManager: LocalContentManager,
    private val executor: ExecutorService = MoreExecutors.listeningDecorator( ScheduledExecutorBuilder.newBuilderFor(PlayerImpl).withFixedThreadPoolSize(1).build()),
    private val presentationCache: PresentationCache = LimitedInstancePresentationCache.getInstance(),
    private val timelineDelegate: TimelineDelegate = TimelineDelegate(),
    private val aloysiusInteractionReporter: AloysiusInteractionReporter = MediaSystem.getInstance().playbackMediaEventReportersFactory.createInteractionReporter(),
    _volumeFeature: VolumeFeatureImpl = VolumeFeatureImpl(),
    _streamFeature: StreamFeatureImpl = StreamFeatureImpl(config, aloysiusInteractionReporter),
    _videoPreviewAssetFeature: VideoPreviewAssetFeatureImpl = VideoPreviewAssetFeatureImpl(config),
    _playlistFeatureFactory: PlaylistFeatureFactory = PlaylistFeatureFactoryImpl(config, localContentManager, presentationCache),
    private val aloysiusCyclicEventMasterController: AloysiusCyclicEventMasterController = AloysiusCyclicEventMasterController.getInstance(),
    private val downloadManager: PVDownloadManagerPlayerShim = PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy(),
    private val networkConnectionManager: NetworkConnectionManager = NetworkConnectionManager.getInstance(),
    private val debugDialogFeature: DebugDialogFeature = DebugDialogFeature(config),
    private val playerResourcesCache: PlayerResourcesCache = PlayerResourcesCache.getInstance(),
    private val videoSpecUtil: VideoSpecUtil = VideoSpecUtil(),
    private val mtaUtils: MultiTrackAudioUtils = MultiTrackAudioUtils(),
    private val isSDKPlayer: Boolean = MediaSystemSharedDependencies.getInstance().isSDKPlayer,
    private val videoPlayerUtils: VideoPlayerUtils = VideoPlayerUtils(),
) : BlockingStateMachine<PlayerImpl.PlayerFeatureState.Type, Triggers.Type>(), RothkoPlayer, Player {
    // Counted down once, in one of two ways: by onTerminated after destroy() has been called, or
    // by UnloadingState when a destroy unload finds no content to tear down. DestroyedState.enter
    // waits on it before it clears listeners.
    private val terminationLatch = CountDownLatch(1)
    // Set by destroy() before its Unload trigger is posted, so onTerminated can tell a
    // destroy-driven termination from an ordinary unload and release terminationLatch only in the
    // first case.
    private val isPlayerDestroyed = AtomicBoolean(false)

    // Each state is an inner class bound to this player. All eight must already exist when the
    // init block below wires the transition table, and Kotlin guarantees this because property
    // initializers and init blocks run in declaration order.
    private val idleState: IdleState = IdleState(this)
    private val loadingState: LoadingState = LoadingState(this)
    private val playingState: PlayingState = PlayingState(this)
    private val pausedState: PausedState = PausedState(this)
    private val seekingState: SeekingState = SeekingState(this)
    private val unloadingState: UnloadingState = UnloadingState(this)
    private val destroyedState: DestroyedState = DestroyedState(this)
    private val errorState: ErrorState = ErrorState(this)

    // Content of the loaded item, or null when nothing is loaded. initializeTimeData does nothing
    // while it is null. UnloadingState compares it with the new content to decide whether to tear
    // down, and LoadingState compares the next request with it to decide whether to rebuild
    // options and specification.
    internal open var currentContent: ContentConfig? = null
    // Built by LoadingState for new content and cleared on unload; UnloadingState passes it to the
    // presentation cache to destroy the matching presentation.
    private var videoSpecification: VideoSpecification? = null
    private var videoOptions: VideoOptions? = null
    // Assigned from the presentation in setPresentationAndAttachListeners and replaced by
    // UninitializedVideoPlayer on unload; checkVideoPlayerInitialized treats both the
    // never-assigned case and that placeholder as not ready.
    private lateinit var videoPlayer: VideoPlayer
    // Presentation currently attached. setPresentationAndAttachListeners compares it by identity,
    // and the ad plan callbacks read it when they rebuild the timeline.
    private var videoPresentation: VideoPresentation? = null
    // Reused by LoadingState when already set, so a repeated load of the same content keeps its
    // presentation; UnloadingState clears it so the next different content fetches a fresh one
    // from the cache.
    private var cachedVideoPresentation: CachedVideoPresentation? = null
    // Storage location of an offline download for the current title, or null to stream; passed to
    // the presentation cache together with the specification.
    private var storagePath: File? = null
    // Guards the open report in reportInteractionPlay so it is sent at most once for the whole
    // life of this player; nothing here resets it.
    private val playbackOpenSent = AtomicBoolean(false)
    private val isAdBreakPlayed = AtomicBoolean(false)
    // Derived from the rendering config by updateRenderingConfig and handed to the features, the
    // controller and the presentation; reset to defaults on unload.
    private var videoRenderingSettings = VideoRenderingSettings()
    // Reset on unload and set true by the first non-seek PlayingState entry, which then pushes
    // rendering settings to the presentation. reportInteractionStop also reads it, so Stop is
    // reported only after playback has started.
    private val videoRenderingSettingsSetOnPresentation = AtomicBoolean(false)
    // Last play or pause intent inside the state machine; SeekingState reads it to leave SEEKING
    // by Play or by Pause, restoring whatever was in effect before the seek.
    private val isPlaying = AtomicBoolean(false)
    // Seek target after clamping in SeekingState; while seekOverride is set,
    // getCurrentTimelineItemIndex looks up the feature item at this position instead of at the
    // progress position.
    private val seekPosition = AtomicLong()
    // Listener attached to the most recently attached presentation; PlaybackAdPlanUpdateListener
    // compares itself with this field and ignores callbacks once a later attach has replaced it.
    private var adPlanUpdateListener: AdPlanUpdateListener? = null

    /*
     * List of registered event listeners
     */
    private val playbackStateChangeEventListenerSet = mutableSetOf<EventListener<PlaybackStateChange>>()
    // Each event type has two sets: a persistent set filled by on() and a one-time set that
    // onPlayerEvent empties after every dispatch. off() removes a callback from both, and each set
    // is locked on itself when read or changed.
    private val playbackStateChangeOneTimeEventListenerSet = mutableSetOf<EventListener<PlaybackStateChange>>()
    private val playbackContentStateChangeEventListenerSet = mutableSetOf<EventListener<ContentStateChange>>()
    private val playbackContentStateChangeOneTimeEventListenerSet = mutableSetOf<EventListener<ContentStateChange>>()
    private val playbackTimeDateChangeEventListenerSet = mutableSetOf<EventListener<TimeDataChange>>()
    private val playbackTimeDateChangeOneTimeEventListenerSet = mutableSetOf<EventListener<TimeDataChange>>()
    private val playerErrorEventListenerSet = mutableSetOf<EventListener<PlayerError>>()
    private val playerErrorOneTimeEventListenerSet = mutableSetOf<EventListener<PlayerError>>()
    private val contentErrorEventListenerSet = mutableSetOf<EventListener<ContentError>>()
    private val contentErrorOneTimeEventListenerSet = mutableSetOf<EventListener<ContentError>>()
    private val playbackTimelineChangeEventListenerSet = mutableSetOf<EventListener<TimelineChange>>()
    private val playbackTimelineChangeOneTimeEventListenerSet = mutableSetOf<EventListener<TimelineChange>>()
    private val playbackTimelineEndedEventListenerSet = mutableSetOf<EventListener<TimelineEnded>>()
    private val playbackTimelineEndedOneTimeEventListenerSet = mutableSetOf<EventListener<TimelineEnded>>()

    // One instance is handed both to the presentation cache and to the playlist feature's sticky
    // registration, so prepare, completion, error and termination from either path reach the same
    // handlers.
    private val videoPresentationEventListener: PlayerVideoPresentationEventListener = PlayerVideoPresentationEventListener()

    // Groups all fourteen listener sets so DestroyedState can clear every one under its own lock
    // in a single loop; a new event type needs its two sets added here too.
    private val eventListenerSetSet: Set<MutableSet<*>> = setOf(
        playbackStateChangeEventListenerSet,
        playbackStateChangeOneTimeEventListenerSet,
        playbackContentStateChangeEventListenerSet,
        playbackContentStateChangeOneTimeEventListenerSet,
        playbackTimeDateChangeEventListenerSet,
        playbackTimeDateChangeOneTimeEventListenerSet,
        playerErrorEventListenerSet,
        playerErrorOneTimeEventListenerSet,
        contentErrorEventListenerSet,
        contentErrorOneTimeEventListenerSet,
        playbackTimelineChangeEventListenerSet,
        playbackTimelineChangeOneTimeEventListenerSet,
        playbackTimelineEndedEventListenerSet,
        playbackTimelineEndedOneTimeEventListenerSet,
    )

    // Last fatal error of each kind, stored by handleMediaError; UnloadingState clears both when
    // content is torn down.
    private var currentPlayerError: PlaybackError? = null
    private var currentContentError: PlaybackError? = null
    // Written only by onPlayerEvent, which compares each incoming state with these values to
    // suppress duplicate notifications; the public getters return them.
    private var currentPlaybackState: PlaybackState = PlaybackState.Paused
    private var currentContentState: ContentState = ContentState.Unloaded
    // Replaced through setCurrentTimeline whenever the presentation is prepared or the ad plan or
    // timeline changes.
    private var currentTimeline: Timeline = TimelineImpl()
    // Last time data published to listeners, replaced only in onPlayerEvent. Its
    // currentTimelineItemIndex is the fallback that getTimelineItemIndex returns when no item
    // matches, and its playableRange bounds seeks.
    private var currentTimeData: TimeData = TimeDataImpl(currentPosition = 0)
    // EmptyAdPlan until a prepared ad-enabled presentation or a plan update with playable ads
    // replaces it; reset on unload.
    private var currentAdPlan: AdPlan = EmptyAdPlan.INSTANCE

    // Non-null from onBeginAdClip until that clip ends or fails. While set, time data is measured
    // from the start of the clip's timeline item and the index is found by the clip's ad ID.
    private var currentAdClip: AdClip? = null

    // Serializes the range check and index refresh in initializeTimeData, which is reached from
    // player callbacks, ad callbacks and executor tasks.
    private val checkingTimeDataMutex = Object()
    // Start of the feature inside the combined timeline, copied from the ad metadata of the item
    // before the current one. Subtracting it turns a timeline position into a feature position,
    // and adding it reverses that; setCurrentTimeline resets it to 0.
    private var mainContentOffsetMs: Long = 0
    // Taken when onSeekStart sets seekOverride and when the offset is read for time data or an
    // index lookup, so a lookup sees either the seek target or the offset-based position as a
    // whole.
    private val mainContentOffsetMsUpdateMutex = Object()
    // Last position passed to initializeTimeData for feature content; getCurrentTimelineItemIndex
    // adds the offset to it to find the feature item.
    private var currentPosition: Long = 0
    // Last rate applied by applyPlaybackRate, so always between 0.5 and 2.0; it stays 1.0 if
    // adjustment was never supported.
    private var _playbackRate: Float = 1.0f
    // Starts as an audio-only config, so reading renderingConfig before any load yields
    // AUDIO_ONLY.
    private var innerRenderingConfig: RenderingConfig = RenderingConfigData(SurfaceHandlingMode.AUDIO_ONLY)
    // Captured from the controller in onPrepared and used only for the exit report when the player
    // is destroyed.
    private var aloysiusPlaybackReporter: AloysiusPlaybackReporter? = null
    // Set by onSeekStart and cleared by the next feature index recomputation, so exactly one
    // lookup uses seekPosition instead of the progress position.
    private val seekOverride = AtomicBoolean(false)
    // Dirty flag for the cached timeline index: setting it makes the next
    // getCurrentTimelineItemIndex call recompute the index and clear the flag. It is set on
    // timeline replacement, on ad clip start and when a position falls outside the cached item.
    private val updateCurrentTimelineItemIndex = AtomicBoolean(false)
    // Cached timeline item index; -1 means not yet known, in which case
    // getCurrentTimelineItemIndex seeds it from the last published time data.
    private var currentTimelineItemIndex: Long = -1

    // Only the triggers registered below lead out of each state. SEEKING leaves only by PLAY or
    // PAUSE, which SeekingState fires itself, and UNLOADING leaves by IDLE or DESTROY, which
    // UnloadingState fires itself. ERROR leaves only by UNLOAD, and IDLE has no PLAY edge, so
    // playing needs a LOAD first.
    init {
        setupState(idleState)
            .registerTransition(Triggers.Type.LOAD, loadingState)
            .registerTransition(Triggers.Type.UNLOAD, unloadingState)

        setupState(loadingState)
            .registerTransition(Triggers.Type.PLAY, playingState)
            .registerTransition(Triggers.Type.UNLOAD, unloadingState)
            .registerTransition(Triggers.Type.ERROR, errorState)

        setupState(playingState)
            .registerTransition(Triggers.Type.PAUSE, pausedState)
            .registerTransition(Triggers.Type.SEEK, seekingState)
            .registerTransition(Triggers.Type.UNLOAD, unloadingState)
            .registerTransition(Triggers.Type.ERROR, errorState)

        setupState(pausedState)
            .registerTransition(Triggers.Type.PLAY, playingState)
            .registerTransition(Triggers.Type.SEEK, seekingState)
            .registerTransition(Triggers.Type.UNLOAD, unloadingState)
            .registerTransition(Triggers.Type.ERROR, errorState)

        setupState(seekingState)
            .registerTransition(Triggers.Type.PLAY, playingState)
            .registerTransition(Triggers.Type.PAUSE, pausedState)

        setupState(unloadingState)
            .registerTransition(Triggers.Type.IDLE, idleState)
            .registerTransition(Triggers.Type.DESTROY, destroyedState)

        // DESTROYED registers no transitions, so once entered no further trigger moves the
        // machine.
        setupState(destroyedState)

        setupState(errorState)
            .registerTransition(Triggers.Type.UNLOAD, unloadingState)

        // The machine begins idle; setCurrentTimeline then installs an empty timeline and marks
        // the index for recomputation.
        start(idleState)

        setCurrentTimeline(TimelineImpl())
    }

    // Built after the init blocks, with this player passed to the factory; onPrepared,
    // onCompletion, LoadingState and UnloadingState all call into it.
    override val playlistFeature: PlaylistFeatureImpl = _playlistFeatureFactory.createPlaylistFeature(this)

    private val adPlaybackFeature = AdPlaybackFeatureImpl()

    // What has been reported to clients about play and pause, kept apart from the state machine.
    // Pausing marks a pause this player requested, so the following onPause is reported;
    // Uninitialized lets the first start or ad playback report Playing.
    enum class ClientPlaybackState {
        Uninitialized,
        Playing,
        Pausing,
        Paused,
    }

    override fun doVerboseLogging(): Boolean {
        return true
    }

    // With isFatal true, it throws UninitializedPropertyAccessException when videoPlayer was never
    // assigned or holds the UninitializedVideoPlayer placeholder, using the placeholder's own
    // message in the latter case. With isFatal false, both cases log a warning and return false,
    // which lets callbacks that may arrive without loaded content skip their work.
    private fun checkVideoPlayerInitialized(isFatal: Boolean = true): Boolean {
        if (this::videoPlayer.isInitialized) {
            val playerIsInitialized: Boolean =
                if (videoPlayer is UninitializedVideoPlayer) {
                    if (isFatal) {
                        throw UninitializedPropertyAccessException((videoPlayer as UninitializedInstance).errorMessage)
                    } else {
                        false
                    }
                } else {
                    true
                }

            if (playerIsInitialized) {
                return true
            }
        }

        // Reached when the property was never assigned, or when it holds the placeholder and the
        // call is non-fatal.
        if (isFatal) {
            throw UninitializedPropertyAccessException("videoPlayer is in an uninitialized state")
        } else {
            DLog.warnf("videoPlayer is in an uninitialized state")
            return false
        }
    }

    // Acts only when the network type changes. If PlaybackConfig has no streaming quality for the
    // new network, the controller is told to play only already buffered content; if a quality is
    // present, the restriction is lifted. The non-fatal check skips the callback while no player
    // is attached.
    private val connectivityChangeListener = ConnectivityChangeListener { previousNetworkInfo, currentNetworkInfo ->
        if (previousNetworkInfo.networkType != currentNetworkInfo.networkType) {

            if (!checkVideoPlayerInitialized(false)) {
                return@ConnectivityChangeListener
            }

            val qualityForNetwork = PlaybackConfig.getInstance().getStreamingQualityForNetwork(currentNetworkInfo.networkType)
            videoPlayer.playbackExperienceController?.setRestrictPlaybackToBufferedContent(
                !qualityForNetwork.isPresent,
            )
        }
    }

    // Must come after connectivityChangeListener is declared, since initializers run in order and
    // an earlier registration would see it unset. It stays registered until DestroyedState
    // unregisters it.
    init {
        networkConnectionManager.registerListener(connectivityChangeListener)
    }

    inner class PlayerVideoPresentationEventListener() : VideoPresentationEventListener by AbstractVideoPresentationEventListener {
        /**
         * Attaches the presentation if LoadingState has not already done so. It then rebuilds the
         * timeline from the presentation and its ad plan, republishes time data at position 0 and
         * hands the presentation and rendering settings to every feature. Last, it reports the new
         * timeline and Ready. The timeline must be set before initializeTimeData so the index
         * lookup sees the new items.
         */
        override fun onPrepared(preparedVideoPresentation: VideoPresentation, playbackDataSource: PlaybackDataSource) {
            // Null here means the presentation came from preparePresentationAsync, where
            // LoadingState attached nothing.
            if (videoPresentation == null) {
                setPresentationAndAttachListeners(preparedVideoPresentation)
            }
            checkVideoPlayerInitialized()
            aloysiusPlaybackReporter = videoPlayer.playbackExperienceController?.aloysiusReporter?.playbackReporter

            // A presentation without ad support yields EmptyAdPlan, giving a timeline built
            // without ad items.
            currentAdPlan = (preparedVideoPresentation as? AdEnabledVideoPresentation)?.adPlan ?: EmptyAdPlan.INSTANCE
            setCurrentTimeline(timelineDelegate.updateTimeline(preparedVideoPresentation, currentAdPlan))
            initializeTimeData()
            streamFeature.onPrepared(preparedVideoPresentation, videoRenderingSettings)
            volumeFeature.onPrepared(preparedVideoPresentation, videoRenderingSettings)
            videoPreviewAssetFeature.onPrepared(preparedVideoPresentation, videoRenderingSettings)
            debugDialogFeature.onPrepared(preparedVideoPresentation, videoRenderingSettings)
            playlistFeature.onPrepared(preparedVideoPresentation, videoRenderingSettings)
            onPlayerEvent(TimelineChange(currentTimeline), playbackTimelineChangeEventListenerSet, playbackTimelineChangeOneTimeEventListenerSet)
            onPlayerEvent(ContentStateChange(com.amazon.video.sdk.player.ContentState.Ready), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
        }
        /**
         * Reports the end of the timeline and queues an Unload with no new content. It then
         * advances the playlist when autoPlay is on and the current item is not the last; with
         * three items, index 1 plays index 2 and index 2 plays nothing.
         */
        override fun onCompletion(presentation: VideoPresentation) {
            onPlayerEvent(TimelineEnded, playbackTimelineEndedEventListenerSet, playbackTimelineEndedOneTimeEventListenerSet)
            doTriggerAsync(Triggers().Unload(null, false))
            playlistFeature.currentItemIndex?.let { index ->
                var currentIndex = index
                if (playlistFeature.autoPlay && currentIndex < playlistFeature.playlist.getItems().size - 1) {
                    playlistFeature.play(++currentIndex, renderingConfig)
                }
            }
        }

        override fun onError(presentation: VideoPresentation?, errorCode: MediaErrorCode?) {
            handleMediaError(errorCode)
        }

        /**
         * Reports Paused and Unloaded, each only if it differs from the current state, and after
         * destroy() releases the latch that DestroyedState is waiting on.
         */
        override fun onTerminated() {
            onPlayerEvent(PlaybackStateChange(PlaybackState.Paused), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
            externalPlaybackState = ClientPlaybackState.Paused
            onPlayerEvent(ContentStateChange(ContentState.Unloaded), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
            if (isPlayerDestroyed.get()) {
                terminationLatch.countDown()
            }
        }
    }

    // Written from player and ad callbacks and from PausedState; it gates which of those callbacks
    // produce PlaybackStateChange events.
    var externalPlaybackState: ClientPlaybackState = ClientPlaybackState.Uninitialized

    inner class PlaybackStateEventListenerImpl : PlaybackStateEventListener by AbstractPlaybackStateEventListener {
        /**
         * A pause is reported only when PausedState requested it by setting Pausing; other pauses
         * change neither the reported state nor this field.
         */
        override fun onPause(eventContext: PlaybackEventContext?) {
            if (externalPlaybackState == ClientPlaybackState.Pausing) {
                onPlayerEvent(PlaybackStateChange(PlaybackState.Paused), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
                externalPlaybackState = ClientPlaybackState.Paused
            }
        }

        /**
         * From Pausing no event is needed, because Paused was never reported; either way the state
         * becomes Playing.
         */
        override fun onResume(eventContext: PlaybackEventContext?) {
            if (externalPlaybackState == ClientPlaybackState.Paused) {
                onPlayerEvent(PlaybackStateChange(PlaybackState.Playing), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
            }
            externalPlaybackState = ClientPlaybackState.Playing
        }

        /**
         * Reports Playing on the first start and after a reported pause. It gives the volume
         * feature the controller that now exists and tells the cyclic event controller that
         * playback began. Throws if no player is attached.
         */
        override fun onStart(eventContext: PlaybackEventContext?) {
            checkVideoPlayerInitialized()
            if (externalPlaybackState == ClientPlaybackState.Uninitialized || externalPlaybackState == ClientPlaybackState.Paused) {
                onPlayerEvent(PlaybackStateChange(PlaybackState.Playing), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
            }
            externalPlaybackState = ClientPlaybackState.Playing

            volumeFeature.setPlaybackExperienceController(videoPlayer.playbackExperienceController)
            aloysiusCyclicEventMasterController.onPlaybackStarted()
        }

        override fun onStop(eventContext: PlaybackEventContext?) {
            aloysiusCyclicEventMasterController.onPlaybackStopped()
        }

        /**
         * A null target is logged and ignored. Otherwise seekOverride makes the next index lookup
         * use seekPosition, which SeekingState set before calling seekTo, and time data is
         * republished for the target position.
         */
        override fun onSeekStart(seekToPosition: TimeSpan?, eventContext: PlaybackEventContext?) {
            if (seekToPosition == null) {
                DLog.warnf("Provided seek time is null")
                return
            }
            synchronized(mainContentOffsetMsUpdateMutex) {
                // The seek target replaces the progress position for the next index lookup. The
                // flag is set under the same lock used to read the offset.
                seekOverride.set(true)
            }
            initializeTimeData(seekToPosition.totalMilliseconds)
        }
    }

    // Metadata arriving after Ready does not move the content state back to Waiting.
    inner class PlaybackContentStateChangeEventListenerImpl : PlaybackContentEventListener by AbstractPlaybackContentEventListener {
        // To Waiting
        override fun onContentMetadataAvailable(availableVideoResolutions: Array<VideoResolution>?, videoFramerateFps: Double) {
            if (currentContentState != ContentState.Ready) {
                onPlayerEvent(ContentStateChange(ContentState.Waiting), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
            }
        }
    }

    inner class PlaybackSessionBufferEventListenerImpl : PlaybackSessionBufferEventListener by AbstractPlaybackSessionBufferEventListener {
        // To Ready
        override fun onBufferEnd(type: PlaybackBufferEventType?, playbackEventContext: PlaybackEventContext?) {
            onPlayerEvent(ContentStateChange(ContentState.Ready), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
        }

        // To Waiting
        override fun onBufferStart(type: PlaybackBufferEventType?, playbackEventContext: PlaybackEventContext?, bufferingAnalysis: BufferingAnalysis?) {
            onPlayerEvent(ContentStateChange(ContentState.Waiting), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
        }
    }

    // Audio track switches report Waiting at start and Ready on completion, whatever the status.
    inner class PlaybackAudioTrackChangeListenerImpl : AudioTrackChangeListener {
        // To Ready -> returns with a Playing state after triggering Play
        override fun onAudioTrackChangeCompleted(status: AudioTrackChangeListener.Status) {
            onPlayerEvent(ContentStateChange(ContentState.Ready), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
            // When playback was paused, a Play trigger is queued and Playing is reported at once;
            // the field is set to Playing so the later onResume does not report again.
            if (externalPlaybackState == ClientPlaybackState.Paused) {
                doTriggerAsync(Triggers().Play(false))

                onPlayerEvent(PlaybackStateChange(PlaybackState.Playing), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
                externalPlaybackState = ClientPlaybackState.Playing
            }
        }

        // To Waiting
        override fun onAudioTrackChangeStarted(currentTrackId: Optional<String>, desiredTrackId: Optional<String>) {
            onPlayerEvent(ContentStateChange(ContentState.Waiting), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
        }
    }

    inner class PlaybackTimeDataChangeEventListenerImpl : PlaybackTimeDataEventListener {
        /**
         * Every progress update recomputes and republishes time data; onPlayerEvent drops it when
         * neither position nor index changed.
         */
        override fun onTimeDataChange(currentPositionInMs: Long) {
            initializeTimeData(currentPositionInMs)
        }
    }

    // Both callbacks move onto the executor so timeline changes run in order with trigger handling
    // and do not interleave with a state enter method.
    inner class PlaybackAdPlanUpdateListener : AdPlanUpdateListener {
        override fun onPlanUpdated(plan: AdPlan) {
            executor.execute {
                // Callbacks from a listener that a later presentation attach has replaced are
                // ignored.
                if (adPlanUpdateListener != this) {
                    DLog.warnf("PlaybackAdPlanUpdateListener ignoring onTimelineUpdated as listener is not attached to player")
                    return@execute
                }

                // Plans without playable ads are ignored entirely. The timeline is rebuilt here
                // only when it still has exactly one item; a timeline with more items is left as
                // it is and is rebuilt only by onTimelineUpdated.
                if (plan.hasPlayableAds()) {
                    currentAdPlan = plan

                    if (currentTimeline.items.size == 1) {
                        setCurrentTimeline(timelineDelegate.updateTimeline(videoPresentation, currentAdPlan))
                        initializeTimeData()
                        onPlayerEvent(TimelineChange(currentTimeline), playbackTimelineChangeEventListenerSet, playbackTimelineChangeOneTimeEventListenerSet)
                    }
                }
            }
        }

        override fun onTimelineUpdated() {
            executor.execute {
                if (adPlanUpdateListener != this) {
                    DLog.warnf("PlaybackAdPlanUpdateListener ignoring onTimelineUpdated as listener is not attached to player")
                    return@execute
                }

                // Always rebuilds with the latest stored ad plan, then republishes time data and
                // the timeline.
                setCurrentTimeline(timelineDelegate.updateTimeline(videoPresentation, currentAdPlan))
                initializeTimeData()
                onPlayerEvent(TimelineChange(currentTimeline), playbackTimelineChangeEventListenerSet, playbackTimelineChangeOneTimeEventListenerSet)
            }
        }
    }

    inner class PlaybackAdEventListener : AdEnabledVideoEventListener by AbstractAdEnabledVideoEventListener {
        /**
         * Whether captions were showing when the current ad break began, so they can be turned
         * back on after it.
         */
        private var isSubtitlesEnabled = false
        /**
         * Called after a break ends or fails; captions are re-enabled only when they were on at
         * the break's start.
         */
        private fun onAdBreakEnd() {
            if (isSubtitlesEnabled) {
                streamFeature.timedTextStreams?.showCaptions(true)
            }
        }

        /**
         * Queues a Play trigger and records whether the break was already played. It also hides
         * captions that are showing and marks playback as started for the cyclic event controller.
         */
        override fun onBeginAdBreak(adBreak: AdBreak) {
            doTriggerAsync(Triggers().Play(false))
            isAdBreakPlayed.set(adBreak.isPlayed)
            isSubtitlesEnabled = streamFeature.timedTextStreams?.isShowingCaptions() ?: false
            if (isSubtitlesEnabled) {
                streamFeature.timedTextStreams?.showCaptions(false)
            }
            aloysiusCyclicEventMasterController.onPlaybackStarted()
        }

        override fun onEndAdBreak(adBreak: AdBreak) {
            onAdBreakEnd()
        }

        override fun onAdBreakError(adBreak: AdBreak, error: AdError) {
            onAdBreakEnd()
        }

        /**
         * Marking the index dirty makes the next lookup search by this clip's ad ID, and the time
         * data published next is relative to the clip's timeline item.
         */
        override fun onBeginAdClip(adClip: AdClip) {
            currentAdClip = adClip
            updateCurrentTimelineItemIndex.set(true)
            initializeTimeData()
        }

        override fun onEndAdClip(adClip: AdClip) {
            // Clearing the clip sends the next time data update back to feature mode, where the
            // offset is subtracted.
            currentAdClip = null
        }

        override fun onAdClipError(adClip: AdClip, error: AdError) {
            currentAdClip = null
        }
    }

    // Mirrors PlaybackStateEventListenerImpl for ad playback: Playing is reported from
    // Uninitialized or Paused, and Paused only when this player requested the pause.
    inner class PlaybackAdStateChangeListenerImpl : PlaybackAdStateChangeListener by AbstractPlaybackAdStateChangeListener {
        override fun onAdPlaybackLoaded() {
            // To Ready
            onPlayerEvent(ContentStateChange(com.amazon.video.sdk.player.ContentState.Ready), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
        }

        override fun onAdPlaybackPlaying() {
            if (externalPlaybackState == ClientPlaybackState.Uninitialized || externalPlaybackState == ClientPlaybackState.Paused) {
                onPlayerEvent(PlaybackStateChange(PlaybackState.Playing), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
            }
            externalPlaybackState = ClientPlaybackState.Playing
        }

        override fun onAdPlaybackPaused() {
            if (externalPlaybackState == ClientPlaybackState.Pausing) {
                onPlayerEvent(PlaybackStateChange(PlaybackState.Paused), playbackStateChangeEventListenerSet, playbackStateChangeOneTimeEventListenerSet)
                externalPlaybackState = ClientPlaybackState.Paused
            }
        }
    }

    // Scans the timeline in order and returns the first match. For FEATURE, the item must contain
    // the position in [start, end), using absolute times when the item is TimelineItemData and
    // treating a missing bound as open. For ads, the item's titleId must equal adId, ignoring
    // case. With ad [0, 30000) and feature [30000, 90000), positions 45000 and 30000 give 1 and
    // 90000 matches nothing. With no match or a null adId, the last published index is returned.
    fun getTimelineItemIndex(contentType: ContentType, currentPosition: Long, adId: String? = null): Long {
        currentTimeline.items.forEachIndexed loop@{ index, item ->
            if (item.contentInfo.contentType == contentType) {
                if (contentType == ContentType.FEATURE) {
                    val itemData = item as? TimelineItemData
                    val start = itemData?.absoluteStartTime ?: item.startTime
                    val end = itemData?.absoluteEndTime ?: item.endTime
                    if (currentPosition >= (start ?: Long.MIN_VALUE) && currentPosition < (end ?: Long.MAX_VALUE)) {
                        return index.toLong()
                    }
                } else {
                    if (adId != null && adId.equals(item.contentInfo.titleId, ignoreCase = true)) {
                        return index.toLong()
                    }
                }
            }
        }
        return currentTimeData.currentTimelineItemIndex
    }

    // Publishes time data for a position; the default 0 is used on prepare, timeline changes and
    // ad clip start. Does nothing until content is loaded.
    private fun initializeTimeData(position: Long = 0) {
        if (currentContent == null) return

        if (currentAdClip == null) {
            /*
             * currentPosition is obtained from progress events, but at the start of
             * the feature, we already have a position, and would like currentTimelineItemIndex
             * to be correct based on that new position. Hence its needed to updateCurrentTimelineItemIndex
             */
            currentPosition = position
            // The cached item must be a TimelineItemData; the cast throws otherwise. A missing
            // absolute start or end makes the position count as outside the item, so the index is
            // marked dirty on every call for such an item.
            synchronized(checkingTimeDataMutex) {
                if (getCurrentTimelineItemIndex().toInt() < currentTimeline.items.size) {
                    currentTimeline.items[getCurrentTimelineItemIndex().toInt()].let {
                        val timelineItem = it as TimelineItemData
                        if (currentPosition < (timelineItem.absoluteStartTime ?: Long.MAX_VALUE) ||
                            currentPosition > (timelineItem.absoluteEndTime ?: Long.MIN_VALUE)
                        ) {
                            // Setting the flag first makes the getCurrentTimelineItemIndex call
                            // below recompute the index for the new position. The offset is
                            // therefore read from the item just before the newly found one, and if
                            // that item has no ad metadata the old offset stays.
                            updateCurrentTimelineItemIndex.set(true)
                            // Take the main content offset from the previous item's ad metadata, if any
                            val previousMetaData = currentTimeline.items.getOrNull(getCurrentTimelineItemIndex().toInt() - 1)?.contentInfo?.metadata
                            if (previousMetaData is AdMetadataData) {
                                mainContentOffsetMs = previousMetaData.offsetInMs
                            }
                        }
                    }
                }
            }

            // The reported position is the feature position: with an offset of 30000, a position
            // of 45000 is published as 15000.
            onPlayerEvent(
                TimeDataChange(
                    TimeDataImpl(
                        currentContent!!.videoType.timeUnit,
                        synchronized(mainContentOffsetMsUpdateMutex) {
                            position - mainContentOffsetMs
                        },
                        getPlayableRange(),
                        getCurrentTimelineItemIndex(),
                    ),
                ),
                playbackTimeDateChangeEventListenerSet,
                playbackTimeDateChangeOneTimeEventListenerSet,
            )
        } else {
            // Ad mode: nothing is published when the current index is beyond the timeline. The
            // position is made relative to the clip item's absolute start and floored at 0; with a
            // start of 120000, 125000 becomes 5000 and 119000 becomes 0.
            if (getCurrentTimelineItemIndex().toInt() >= currentTimeline.items.size) return
            onPlayerEvent(
                TimeDataChange(
                    TimeDataImpl(
                        currentContent!!.videoType.timeUnit,
                        (
                            position - ((currentTimeline.items[getCurrentTimelineItemIndex().toInt()] as TimelineItemData).absoluteStartTime ?: 0)
                            ).coerceAtLeast(0),
                        getPlayableRange(),
                        getCurrentTimelineItemIndex(),
                    ),
                ),
                playbackTimeDateChangeEventListenerSet,
                playbackTimeDateChangeOneTimeEventListenerSet,
            )
        }
    }

    // When the dirty flag is set, recomputes the index: by ad ID while a clip plays, otherwise by
    // feature position. That position is the seek target once after a seek, or else
    // currentPosition plus the offset, so 15000 with an offset of 30000 looks up 45000. When the
    // flag is clear and nothing is cached yet, seeds the cache from the last published time data.
    private fun getCurrentTimelineItemIndex(): Long {
        synchronized(currentTimelineItemIndex) {
            if (updateCurrentTimelineItemIndex.getAndSet(false)) {
                /*
                 * Recalculate the index from the current ad clip if one is playing,
                 * otherwise from the seek target or the feature position.
                 */
                currentTimelineItemIndex = currentAdClip?.let {
                    // Current clip ID to find the index of the Ad break in the Timeline list
                    getTimelineItemIndex(ContentType.ADVERTISEMENT, 0, it.adId)
                }
                    ?: synchronized(mainContentOffsetMsUpdateMutex) {
                        getTimelineItemIndex(
                            ContentType.FEATURE,
                            if (seekOverride.getAndSet(false)) {
                                seekPosition.get()
                            } else {
                                currentPosition + mainContentOffsetMs
                            },
                        )
                    }
            } else if (currentTimelineItemIndex == -1L) {
                currentTimelineItemIndex = currentTimeData.currentTimelineItemIndex
            }

            return currentTimelineItemIndex
        }
    }

    // Live content with a controller gets the controller's live window in epoch milliseconds.
    // Everything else, including live content without a controller, gets 0 to the player's
    // duration in content milliseconds. Throws when no player is attached or no content is loaded.
    private fun getPlayableRange(): PlayableRange {
        checkVideoPlayerInitialized()
        if (currentContent!!.videoType.isLive) {
            videoPlayer.playbackExperienceController?.let { controller ->
                // PlayableRange for livestreaming content is calculated using live time unit
                return PlayableRangeData(
                    TimeUnit.EPOCH_MILLIS,
                    controller.liveTimeWindowStartMillis,
                    controller.liveTimeWindowEndMillis,
                )
            }
        }
        // PlayableRange for VOD and liveDVR is calculated using content time unit
        return PlayableRangeData(TimeUnit.CONTENT_MILLIS, 0, videoPlayer.duration)
    }

    // The old offset belonged to the previous timeline, so it is reset to 0 and the index is
    // marked for recomputation against the new items.
    private fun setCurrentTimeline(value: Timeline) {
        this.currentTimeline = value
        mainContentOffsetMs = 0
        updateCurrentTimelineItemIndex.set(true)
    }

    // The identity check keeps listeners from being attached twice when LoadingState and
    // onPrepared both see the same presentation. Listeners are attached only when isSDKPlayer is
    // true; otherwise only the presentation and player references are set. A presentation without
    // ad support still gets a new adPlanUpdateListener value, but nothing is attached to it.
    private fun setPresentationAndAttachListeners(presentation: VideoPresentation) {
        if (videoPresentation === presentation) return
        videoPresentation = presentation
        videoPlayer = videoPresentation!!.player
        if (isSDKPlayer) {
            (videoPresentation as? AdEnabledVideoPresentation).let {
                adPlanUpdateListener = PlaybackAdPlanUpdateListener()
                it?.addAdPlanUpdateListener(adPlanUpdateListener)
                it?.setAdEventListener(PlaybackAdEventListener())
            }
            videoPlayer.addListener(PlaybackStateEventListenerImpl())
            videoPlayer.addListener(PlaybackContentStateChangeEventListenerImpl())
            videoPlayer.addListener(PlaybackSessionBufferEventListenerImpl())
            videoPlayer.addListener(PlaybackAudioTrackChangeListenerImpl())
            videoPlayer.addListener(PlaybackTimeDataChangeEventListenerImpl())
            videoPlayer.addListener(PlaybackAdStateChangeListenerImpl())
        }
    }

    // Locks the executor so the shutdown check and the submission happen together; once the
    // executor is shut down, triggers are dropped without notice. With the default one-thread
    // executor, triggers run strictly in the order posted.
    fun doTriggerAsync(trigger: Trigger<Triggers.Type>) {
        synchronized(executor) {
            if (!executor.isShutdown) {
                executor.execute { doTrigger(trigger) }
            }
        }
    }

    // Posts three triggers in order. The Unload tears down only when different content is loaded,
    // so starting the same content again keeps the presentation and specification. The Load then
    // prepares the content, and the Play starts the player.
    override fun start(content: ContentConfig, renderingConfig: RenderingConfig) {
        SDKPlayerLogger.log("start(%s, %s)", content, renderingConfig)
        doTriggerAsync(Triggers().Unload(content, false))
        doTriggerAsync(Triggers().Load(content, renderingConfig, true))
        doTriggerAsync(Triggers().Play())
    }

    // Stop is reported before the trigger is queued, and only if playback had started since the
    // last load.
    fun unload() {
        SDKPlayerLogger.log("unload()")
        reportInteractionStop()
        doTriggerAsync(Triggers().Unload(null, false))
    }

    // The destroyed flag is set before the Unload is queued so that onTerminated, when the
    // presentation terminates, releases the latch DestroyedState waits on.
    override fun destroy() {
        SDKPlayerLogger.log("destroy()")
        isPlayerDestroyed.set(true)
        reportInteractionStop()
        doTriggerAsync(Triggers().Unload(null, true))
    }

    // Play is reported immediately, while the trigger runs later on the executor; from IDLE no
    // PLAY transition is registered.
    override fun play() {
        SDKPlayerLogger.log("play()")
        reportInteractionPlay()
        doTriggerAsync(Triggers().Play(false))
    }

    override fun pause() {
        SDKPlayerLogger.log("pause()")
        reportEvent(AloysiusInteractionReporter.Type.Pause)
        doTriggerAsync(Triggers().Pause(false))
    }

    // The direction is judged against the last published position, so an equal position reports no
    // seek interaction but still queues the Seek trigger. The position is in the unit of that time
    // data.
    override fun seek(position: Long) {
        SDKPlayerLogger.log("seek(%s)", position)
        val currentPosition = currentTimeData.currentPosition
        if (position > currentPosition) {
            reportEvent(AloysiusInteractionReporter.Type.SeekForward)
        } else if (position < currentPosition) {
            reportEvent(AloysiusInteractionReporter.Type.SeekBackward)
        }
        doTriggerAsync(Triggers().Seek(position))
    }

    // Runs on the executor so the state check agrees with trigger processing. In PLAYING, PAUSED
    // or IDLE it rebuilds the rendering settings, pushes them to the controller when a player is
    // attached and moves the stream views. In other states the config is not stored and the error
    // text goes to Throwables2.propagateIfWeakMode. Because the work is queued, the
    // renderingConfig getter may return the old value until it runs.
    private fun applyRenderingConfig(renderingConfig: RenderingConfig) {
        SDKPlayerLogger.log("setRenderingConfig(%s)", renderingConfig)
        this.executor.execute {
            val state = getCurrentState().type
            when (state) {
                PlayerFeatureState.Type.PLAYING, PlayerFeatureState.Type.PAUSED, PlayerFeatureState.Type.IDLE -> {
                    updateRenderingConfig(renderingConfig)
                    if (checkVideoPlayerInitialized(false)) {
                        videoPlayer.playbackExperienceController?.changeOutputDisplay(videoRenderingSettings)
                    }
                    videoPresentation?.let { videoPresentation ->
                        streamFeature.changeParentView(videoPresentation, videoRenderingSettings)
                    }
                }
                else -> {
                    val errorString: String = java.lang.String.format(
                        "Unable to process SDK.Player.setRenderingConfig(%s) since the player is in state: %s, that does not support this operation.",
                        renderingConfig,
                        state,
                    )
                    Throwables2.propagateIfWeakMode("SDK.Player.setRenderingConfig", errorString)
                }
            }
        }
    }

    // These getters return the values last recorded by onPlayerEvent and handleMediaError.
    override val playbackState: PlaybackState
        get() = currentPlaybackState

    override val contentState: ContentState
        get() = currentContentState

    override val contentError: PlaybackError?
        get() = currentContentError

    // The setter clamps before applying; when adjustment is not supported, the stored rate, and so
    // the getter, stays unchanged.
    override var playbackRate: Float
        get() = _playbackRate
        set(value) = applyPlaybackRate(value)

    // Adds the callback to the persistent set for the given event class, under that set's lock.
    // Adding the same callback twice keeps one entry, and any other class is ignored. The
    // unchecked cast relies on E matching the class passed.
    override fun <E : PlayerEvent> on(event: Class<E>, callback: EventListener<E>) {
        when (event) {
            PlaybackStateChange::class.java -> synchronized(playbackStateChangeEventListenerSet) { playbackStateChangeEventListenerSet.add(callback as EventListener<PlaybackStateChange>) }
            ContentStateChange::class.java -> synchronized(playbackContentStateChangeEventListenerSet) { playbackContentStateChangeEventListenerSet.add(callback as EventListener<ContentStateChange>) }
            TimeDataChange::class.java -> synchronized(playbackTimeDateChangeEventListenerSet) { playbackTimeDateChangeEventListenerSet.add(callback as EventListener<TimeDataChange>) }
            PlayerError::class.java -> synchronized(playerErrorEventListenerSet) { playerErrorEventListenerSet.add(callback as EventListener<PlayerError>) }
            ContentError::class.java -> synchronized(contentErrorEventListenerSet) { contentErrorEventListenerSet.add(callback as EventListener<ContentError>) }
            TimelineChange::class.java -> synchronized(playbackTimelineChangeEventListenerSet) { playbackTimelineChangeEventListenerSet.add(callback as EventListener<TimelineChange>) }
            TimelineEnded::class.java -> synchronized(playbackTimelineEndedEventListenerSet) { playbackTimelineEndedEventListenerSet.add(callback as EventListener<TimelineEnded>) }
        }
    }

    // Removes the callback from both the persistent and the one-time set of that event type.
    override fun <E : PlayerEvent> off(event: Class<E>, callback: EventListener<E>) {
        when (event) {
            PlaybackStateChange::class.java -> {
                synchronized(playbackStateChangeEventListenerSet) { playbackStateChangeEventListenerSet.remove(callback as EventListener<PlaybackStateChange>) }
                synchronized(playbackStateChangeOneTimeEventListenerSet) { playbackStateChangeOneTimeEventListenerSet.remove(callback as EventListener<PlaybackStateChange>) }
            }
            ContentStateChange::class.java -> {
                synchronized(playbackContentStateChangeEventListenerSet) { playbackContentStateChangeEventListenerSet.remove(callback as EventListener<ContentStateChange>) }
                synchronized(playbackContentStateChangeOneTimeEventListenerSet) { playbackContentStateChangeOneTimeEventListenerSet.remove(callback as EventListener<ContentStateChange>) }
            }
            TimeDataChange::class.java -> {
                synchronized(playbackTimeDateChangeEventListenerSet) { playbackTimeDateChangeEventListenerSet.remove(callback as EventListener<TimeDataChange>) }
                synchronized(playbackTimeDateChangeOneTimeEventListenerSet) { playbackTimeDateChangeOneTimeEventListenerSet.remove(callback as EventListener<TimeDataChange>) }
            }
            PlayerError::class.java -> {
                synchronized(playerErrorEventListenerSet) { playerErrorEventListenerSet.remove(callback as EventListener<PlayerError>) }
                synchronized(playerErrorOneTimeEventListenerSet) { playerErrorOneTimeEventListenerSet.remove(callback as EventListener<PlayerError>) }
            }
            ContentError::class.java -> {
                synchronized(contentErrorEventListenerSet) { contentErrorEventListenerSet.remove(callback as EventListener<ContentError>) }
                synchronized(contentErrorOneTimeEventListenerSet) { contentErrorOneTimeEventListenerSet.remove(callback as EventListener<ContentError>) }
            }
            TimelineChange::class.java -> {
                synchronized(playbackTimelineChangeEventListenerSet) { playbackTimelineChangeEventListenerSet.remove(callback as EventListener<TimelineChange>) }
                synchronized(playbackTimelineChangeOneTimeEventListenerSet) { playbackTimelineChangeOneTimeEventListenerSet.remove(callback as EventListener<TimelineChange>) }
            }
            TimelineEnded::class.java -> {
                synchronized(playbackTimelineEndedEventListenerSet) { playbackTimelineEndedEventListenerSet.remove(callback as EventListener<TimelineEnded>) }
                synchronized(playbackTimelineEndedOneTimeEventListenerSet) { playbackTimelineEndedOneTimeEventListenerSet.remove(callback as EventListener<TimelineEnded>) }
            }
        }
    }

    override val streamFeature: StreamFeatureImpl = _streamFeature
    override val volumeFeature: VolumeFeatureImpl = _volumeFeature

    override val videoPreviewAssetFeature: VideoPreviewAssetFeatureImpl = _videoPreviewAssetFeature

    inner class AdPlaybackFeatureImpl : AdPlaybackFeature

    // Base of every state: it fixes the type that getCurrentState().type reports, which
    // applyRenderingConfig switches on.
    abstract class PlayerFeatureState(player: PlayerImpl, private val _type: PlayerFeatureState.Type) : StateBase<PlayerFeatureState.Type, Triggers.Type>(player) {
        override fun getType(): Type {
            return _type
        }

        enum class Type {
            IDLE,
            LOADING,
            PLAYING,
            PAUSED,
            SEEKING,
            UNLOADING,
            DESTROYED,
            ERROR,
        }
    }

    inner class IdleState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.IDLE) {
        /**
         * Reached at startup and after every unload that is not a destroy.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            isPlaying.set(false)
        }
    }

    inner class LoadingState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.LOADING) {

        /**
         * For live content only, fetches validated playback resources before the specification is
         * built. It passes the initial audio track, the ad setting and the current consent data. A
         * MediaException from here is turned into a media error by enter.
         */
        @Throws(ContentException::class)
        private fun getLivePlaybackResources(content: ContentConfig, initialAudioTrackId: String?): PlaybackResources {
            val videoMaterialType = VideoMaterialTypeUtils.fromPlayersContentType(toPlayersContentType(content.videoType))
            return playerResourcesCache.getValidatedResources(
                PlayerResourcesCacheRequest(
                    content.titleId,
                    videoMaterialType,
                    initialAudioTrackId,
                    content.playbackToken,
                    ConsumptionType.Streaming,
                    content.playbackEnvelope,
                    content.sessionContext,
                    ContentSessionType.STREAMING,
                    true,
                    content.showAds,
                    sdkConfig.ePrivacyConsentDataProvider.getEPrivacyConsentData(),
                ),
            )
        }

        private fun sanitizePlaybackEnvelopeUsage(content: ContentConfig): ContentConfig {
            // With isSDKPlayer set, a content config that carries a playbackEnvelope is copied
            // without it; every other config is returned unchanged as the same object.
            if (content.playbackEnvelope != null && isSDKPlayer) {
                DLog.errorf("playbackEnvelope is not supported for non-prime video tenant use, stripping and routing to PRSv1")
                return ContentConfigData(
                    content.playbackToken,
                    content.titleId,
                    content.position,
                    content.videoType,
                    content.sessionContext,
                    playbackEnvelope = null,
                    content.doNotUseStoredAssets,
                    content.showAds,
                )
            }
            return content
        }

        /**
         * Reports play when playback will follow, applies the rendering config and sanitizes the
         * content. It rebuilds options and specification only for new content, then looks up an
         * offline copy. With playback to follow, it fetches or reuses a cached presentation and
         * attaches it now; otherwise it starts asynchronous preparation and onPrepared attaches
         * the presentation later.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            val triggerType = trigger as? Triggers.Load
            if (triggerType == null) {
                DLog.warnf("Cast error: Trigger cannot be cast to Load")
                return
            }
            if (triggerType.isFollowedByPlaybackStart) {
                reportInteractionPlay()
            }

            // Throws when the rendering config lacks a view or surface that its mode requires.
            updateRenderingConfig(triggerType.renderingConfig)

            val content = sanitizePlaybackEnvelopeUsage(triggerType.content)
            // After an unload currentContent is null, so this is true for every first load; equal
            // content keeps the previous options and specification.
            if (content != currentContent) {
                videoOptions = videoSpecUtil.createVideoOptions(content)
                val streamPreferences = streamFeature.audioStreamPreferences
                val audioTrackIds = mtaUtils.generateAudioTrackIdsFromStreamMatchers(streamPreferences)
                val initialAudioTrackId = mtaUtils.getInitialAudioTrackId(content, audioTrackIds)
                // A failure to fetch live resources goes to handleMediaError, which fires ERROR
                // for a fatal code, and ends the load with no content stored.
                val playbackResources = if (content.videoType.isLive) {
                    try {
                        getLivePlaybackResources(content, initialAudioTrackId)
                    } catch (e: MediaException) {
                        handleMediaError(e.errorCode.externalCode)
                        return
                    }
                } else {
                    null
                }
                this@PlayerImpl.videoSpecification = videoSpecUtil.createVideoSpec(
                    content,
                    null,
                    audioTrackIds,
                    initialAudioTrackId,
                    playbackResources,
                    sdkConfig.ePrivacyConsentDataProvider.getEPrivacyConsentData(),
                )
            }
            // Assigned after the specification has been built, which UnloadingState depends on
            // when it destroys the presentation.
            currentContent = content

            val offlineDownloadIfPresent = downloadManager.getOfflineDownloadIfPresent(
                content.titleId, content.sessionContext,
            )

            // Null when no offline download is present, which means the content is streamed.
            storagePath = offlineDownloadIfPresent.orNull()?.getStoragePath()
            if (triggerType.isFollowedByPlaybackStart) {
                try {
                    playlistFeature.registerStickyVideoPresentationEventListener(
                        currentContent!!,
                        videoPresentationEventListener,
                    )

                    /**
                     * Reuse an already cached presentation, otherwise get one from the PresentationCache
                     */
                    if (cachedVideoPresentation == null) {
                        cachedVideoPresentation =
                            presentationCache.getPresentation(
                                videoSpecification!!,
                                videoOptions!!,
                                storagePath,
                                videoPresentationEventListener,
                            )
                    }

                    // The load's callback learns of the presentation on success, or of the
                    // PrepareFailedException on failure. On failure no presentation is attached,
                    // and handleMediaError has already run, firing ERROR for a fatal code.
                    val callback = (trigger as Triggers.Load).callback
                    callback?.onCachedPresentationCreated(cachedVideoPresentation!!)
                } catch (e: PrepareFailedException) {
                    handleMediaError(e.errorCode)
                    val callback = (trigger as Triggers.Load).callback
                    callback?.onPresentationError(e)
                    return
                }

                // Attaching here puts the listeners in place before the queued Play trigger starts
                // the player.
                setPresentationAndAttachListeners(cachedVideoPresentation!!.presentation)
            } else {
                // The listener passed in attaches the presentation in onPrepared, since
                // videoPresentation is still null on this path.
                presentationCache.preparePresentationAsync(videoSpecification!!, videoOptions!!, storagePath, videoPresentationEventListener)
            }
            isPlaying.set(false)
        }
    }

    inner class PlayingState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.PLAYING) {
        /**
         * isPlaying records the intent even when the player is not touched. onSeekEnd marks
         * re-entry from SeekingState, where the player was not paused, so it is not started again.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            val triggerType = trigger as? Triggers.Play
            if (triggerType == null) {
                DLog.warnf("Cast error: Trigger cannot be cast to Play")
                return
            }
            isPlaying.set(true)
            if (triggerType.onSeekEnd) return

            checkVideoPlayerInitialized()

            // Sets the Rendering Settings on the presentation only the first time
            // playback is started after loading
            if (videoRenderingSettingsSetOnPresentation.compareAndSet(false, true)) {
                videoPresentation?.setRenderingSettings(videoRenderingSettings)
            }

            // Starts the player for every non-seek Play, including resuming from pause.
            videoPlayer.start()
        }
    }

    inner class PausedState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.PAUSED) {
        /**
         * Pauses only when Playing has been reported, and sets Pausing so the listeners report the
         * onPause that follows. A seek-end Pause only records the intent.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            val triggerType = trigger as? Triggers.Pause
            if (triggerType == null) {
                DLog.warnf("Cast error: Trigger cannot be cast to Pause")
                return
            }
            isPlaying.set(false)
            if (triggerType.onSeekEnd) return

            checkVideoPlayerInitialized()
            if (currentPlaybackState == com.amazon.video.sdk.player.PlaybackState.Playing) {
                externalPlaybackState = ClientPlaybackState.Pausing
                videoPlayer.pause()
            }
        }
    }

    inner class SeekingState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.SEEKING) {
        /**
         * Clamps the target into the last published playable range, taking a missing start as 0
         * and a missing end as unbounded; for a range of 0 to 600000, -5000 becomes 0 and 700000
         * becomes 600000. Live time data uses epoch milliseconds, so that seek goes through
         * seekToUTC; otherwise seekTo is used. It then leaves SEEKING at once by firing Play or
         * Pause with onSeekEnd true, restoring the prior intent without restarting or pausing the
         * player.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            val triggerType = trigger as? Triggers.Seek
            if (triggerType == null) {
                DLog.warnf("Cast error: Trigger cannot be cast to Seek")
                return
            }
            checkVideoPlayerInitialized()

            // Clamp the requested position to the playable range
            seekPosition.set(
                min(
                    max(triggerType.position, currentTimeData.playableRange.start ?: 0),
                    currentTimeData.playableRange.end ?: Long.MAX_VALUE,
                ),
            )

            // TimeUnit.EPOCH_MILLIS is used as the unit for position only for
            // Live content. For VOD and LiveDVR, TimeUnit.CONTENT_MILLIS is used
            if (currentTimeData.unit == TimeUnit.EPOCH_MILLIS) {
                videoPlayer.seekToUTC(seekPosition.get())
            } else {
                videoPlayer.seekTo(seekPosition.get())
            }
            if (isPlaying.get()) {
                doTrigger(Triggers().Play(true))
            } else {
                doTrigger(Triggers().Pause(true))
            }
        }
    }

    inner class UnloadingState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.UNLOADING) {
        /**
         * Tears down only when content is loaded and differs from the new content; an Unload with
         * null content, as posted by unload, destroy and completion, always tears down loaded
         * content. Stop is reported here only when switching to new content, since unload and
         * destroy report it themselves. Once past the cast check, the method always ends by firing
         * IDLE or DESTROY.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            val triggerType = trigger as? Triggers.Unload
            if (triggerType == null) {
                DLog.warnf("Cast error: Trigger cannot be cast to Unload")
                return
            }
            if (currentContent != null && currentContent != triggerType.newContent) {
                if (triggerType.newContent != null) {
                    reportInteractionStop()
                }
                currentPlayerError = null
                currentContentError = null
                cachedVideoPresentation = null
                videoPresentation = null
                // The placeholder makes later checkVideoPlayerInitialized calls fail or return
                // false instead of reaching the old player.
                videoPlayer = UninitializedVideoPlayer()
                // The non-null assertion relies on LoadingState assigning currentContent only
                // after the specification has been built.
                presentationCache.destroyPresentationAsync(videoSpecification!!, !triggerType.isDestroyed)
                currentContent = null
                videoSpecification = null
                videoOptions = null
                storagePath = null
                currentAdPlan = EmptyAdPlan.INSTANCE
                videoRenderingSettings = VideoRenderingSettings()
                videoRenderingSettingsSetOnPresentation.set(false)
                isAdBreakPlayed.set(false)
                seekPosition.set(0L)

                streamFeature.onTerminate(triggerType.isDestroyed)
                volumeFeature.onTerminate(triggerType.isDestroyed)
                videoPreviewAssetFeature.onTerminate(triggerType.isDestroyed)
                debugDialogFeature.onTerminate(triggerType.isDestroyed)
                playlistFeature.onTerminate(triggerType.isDestroyed)

                isPlaying.set(false)
            } else if (triggerType.isDestroyed) {
                // With nothing to tear down, a destroy counts the latch down here so
                // DestroyedState does not wait on it.
                terminationLatch.countDown()
            }
            if (triggerType.isDestroyed) {
                doTrigger(Triggers().Destroy())
            } else {
                doTrigger(Triggers().Idle())
            }
        }
    }

    inner class DestroyedState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.DESTROYED) {
        /**
         * Blocks the executor thread until the latch is released, either by termination or by
         * UnloadingState. It then reports playback exit, unregisters the connectivity listener and
         * clears every listener set. With the default executor, triggers posted later wait behind
         * this and find no transition out of DESTROYED.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            trigger as? Triggers.Destroy
                ?: run {
                    DLog.warnf("Cast error: Trigger cannot be cast to Destroy")
                    return
                }
            DLog.logf("Rothko player entered Destroyed state. Dropping all further calls to the player")
            isPlaying.set(false)
            // Wait for the last content to be unloaded before proceeding with destruction
            terminationLatch.await()
            reportPlaybackExit()
            networkConnectionManager.unregisterListener(connectivityChangeListener)

            // Clear all registered listeners
            eventListenerSetSet.forEach { eventListenerSet ->
                synchronized(eventListenerSet) {
                    eventListenerSet.clear()
                }
            }
        }
    }

    inner class ErrorState(player: PlayerImpl) : PlayerFeatureState(player, PlayerFeatureState.Type.ERROR) {
        /**
         * ERROR leaves only by UNLOAD, so recovery needs unload or a new start, which posts an
         * Unload first.
         */
        override fun enter(trigger: Trigger<Triggers.Type>?) {
            isPlaying.set(false)
        }
    }

    // A fatal code moves the content state to Error, stores the error by its type and notifies the
    // matching listeners. It then fires ERROR synchronously on the calling thread; only LOADING,
    // PLAYING and PAUSED register that transition. Non-fatal codes are logged and dropped.
    fun handleMediaError(errorCode: MediaErrorCode?) {
        if (PlaybackErrorImpl.isErrorCodeFatal(errorCode)) {
            onPlayerEvent(ContentStateChange(ContentState.Error), playbackContentStateChangeEventListenerSet, playbackContentStateChangeOneTimeEventListenerSet)
            val playbackError = PlaybackErrorImpl(errorCode, config.context)
            when (playbackError.errorType) {
                ErrorType.PlayerError -> {
                    currentPlayerError = playbackError
                    onPlayerEvent(PlayerError(playbackError), playerErrorEventListenerSet, playerErrorOneTimeEventListenerSet)
                }
                ErrorType.ContentError -> {
                    currentContentError = playbackError
                    onPlayerEvent(ContentError(playbackError), contentErrorEventListenerSet, contentErrorOneTimeEventListenerSet)
                }
                else -> SDKPlayerLogger.warn("handleMediaError unknown errorType(%s)", playbackError.errorType)
            }
            DLog.errorf("Encountered a fatal error: %s of type: %s", playbackError, playbackError.errorType.name)
            doTrigger(Triggers().Error())
        } else {
            DLog.logf("Encountered a non-fatal error: %s, dropping the error.", errorCode?.name)
        }
    }

    // For the three state-carrying event types, an event equal to the stored value is dropped;
    // otherwise it is stored before dispatch. Time data counts as equal when position and index
    // match, even if unit or range differ. Errors and timeline events are always dispatched. Each
    // set is copied under its lock before iteration, so a callback calling on or off for that set
    // does not disturb the loop; one-time listeners are cleared after their call.
    fun <E : PlayerEvent> onPlayerEvent(
        playerEvent: E,
        playbackEventListenerSet: MutableSet<EventListener<E>>,
        playbackEventOneTimeListenerSet: MutableSet<EventListener<E>>,
    ) {
        when (playerEvent.javaClass) {
            ContentStateChange::class.java -> {
                with(playerEvent as ContentStateChange) {
                    if (currentContentState == contentState) {
                        DLog.logf("Ignoring ContentStateChangeEvent %s, there is no change in the current state", currentContentState)
                        return
                    }
                    currentContentState = contentState
                }
            }
            PlaybackStateChange::class.java -> {
                with(playerEvent as PlaybackStateChange) {
                    if (currentPlaybackState == playbackState) {
                        DLog.logf("Ignoring PlaybackStateChangeEvent %s, there is no change in the current state", currentPlaybackState)
                        return
                    }
                    currentPlaybackState = playbackState
                }
            }
            TimeDataChange::class.java -> {
                with(playerEvent as TimeDataChange) {
                    if (timeData.currentPosition == currentTimeData.currentPosition &&
                        timeData.currentTimelineItemIndex == currentTimeData.currentTimelineItemIndex
                    ) {
                        DLog.logf("Ignoring TimeDataChange, there is no change in the PlayerPosition: %s and TimelineItemIndex: %s", currentTimeData.currentPosition, currentTimeData.currentTimelineItemIndex)
                        return
                    }
                    currentTimeData = timeData
                }
            }
        }

        synchronized(playbackEventListenerSet) {
            playbackEventListenerSet.toList().forEach { eventListener ->
                eventListener.on(playerEvent)
            }
        }
        synchronized(playbackEventOneTimeListenerSet) {
            playbackEventOneTimeListenerSet.toList().forEach { eventListener ->
                eventListener.on(playerEvent)
            }
            playbackEventOneTimeListenerSet.clear()
        }
    }

    /**
     * This method sets the internal rendering config property based on the values passed,
     * and derives the matching VideoRenderingSettings from its surfaceHandlingMode.
     */
    private fun updateRenderingConfig(renderingConfig: RenderingConfig) {
        // Stores the config and derives the settings from its surface mode. CREATE needs a parent
        // view, ATTACH needs a parent view and a playback surface, and AUDIO_ONLY carries only the
        // video track recreation flag. A missing required value makes Preconditions.checkNotNull
        // throw NullPointerException with the given message, after innerRenderingConfig has
        // already changed.
        innerRenderingConfig = renderingConfig
        videoRenderingSettings = when (renderingConfig.surfaceHandlingMode) {
            SurfaceHandlingMode.CREATE -> {
                VideoRenderingSettings(
                    Preconditions.checkNotNull(renderingConfig.parentView, "RenderingConfig must have a nonnull parentView in CREATE mode"),
                    renderingConfig.systemUiFlags,
                    false,
                    renderingConfig.enableVideoTrackRecreation,
                )
            }
            SurfaceHandlingMode.ATTACH -> {
                VideoRenderingSettings(
                    Preconditions.checkNotNull(renderingConfig.parentView, "RenderingConfig must have a nonnull parentView in ATTACH mode"),
                    Preconditions.checkNotNull(renderingConfig.playbackSurface, "RenderingConfig must have a nonnull playbackSurface in ATTACH mode"),
                )
            }
            SurfaceHandlingMode.AUDIO_ONLY -> {
                VideoRenderingSettings(renderingConfig.enableVideoTrackRecreation)
            }
        }

        SDKPlayerLogger.log(
            "updateRenderingConfig(%s) generated videoRenderingSettings(%s)",
            innerRenderingConfig,
            videoRenderingSettings,
        )
    }

    // Setting queues the change through applyRenderingConfig; getting returns the last config
    // stored by updateRenderingConfig.
    override var renderingConfig: RenderingConfig
        get() = innerRenderingConfig
        set(value) = applyRenderingConfig(value)

    // Runs on the caller's thread. The rate is clamped to the range 0.5 to 2.0, so 3.0 becomes
    // 2.0, 0.25 becomes 0.5 and 1.25 is kept; when adjustment is not supported, nothing changes.
    private fun applyPlaybackRate(playbackRate: Float) {
        SDKPlayerLogger.log("setPlaybackRate(%s)", playbackRate)

        if (!isPlaybackRateAdjustmentSupported) {
            DLog.logf("Playback rate adjustment is not supported on the player")
            return
        }

        val newPlaybackRate = max(0.5f, min(playbackRate, 2.0f))
        videoPlayer.playbackExperienceController?.setPlaybackSpeed(newPlaybackRate)
        _playbackRate = newPlaybackRate
    }

    // False without an attached player or loaded content, for live content, and when the
    // controller is missing or reports no support. The Elvis operators bind tighter than &&, so
    // each side defaults to false on its own.
    val isPlaybackRateAdjustmentSupported: Boolean
        get() {
            if (checkVideoPlayerInitialized(false).not()) return false
            return currentContent?.videoType?.isLive?.not() ?: false && videoPlayer.playbackExperienceController?.isPlaybackSpeedAdjustmentSupported ?: false
        }

    // Same rule as playback rate support, but using the controller's video track recreation flag.
    override val isVideoTrackRecreationSupported: Boolean
        get() {
            if (checkVideoPlayerInitialized(false).not()) return false
            return currentContent?.videoType?.isLive?.not() ?: false && videoPlayer.playbackExperienceController?.isVideoTrackRecreationSupported ?: false
        }

    // Every interaction is reported with the PlayerSDK source and then logged.
    fun reportEvent(type: AloysiusInteractionReporter.Type) {
        aloysiusInteractionReporter.reportEvent(type, AloysiusInteractionReporter.Source.PlayerSDK)
        DLog.logf("Logged Aloysius Sdk Interaction of type $type")
    }

    // Called from play() and from LoadingState when playback will follow; the open report
    // additionally requires isSDKPlayer.
    fun reportInteractionPlay() {
        reportEvent(AloysiusInteractionReporter.Type.Play)
        if (isSDKPlayer) {
            if (!playbackOpenSent.getAndSet(true)) {
                // Avoid sending a duplicate open event
                aloysiusInteractionReporter.reportOpen()
                DLog.logf("Logged Aloysius Sdk Playback event of type Open")
            }
        }
    }

    // Stop is reported only after PlayingState has pushed rendering settings since the last
    // teardown, so only if playback actually began.
    fun reportInteractionStop() {
        if (videoRenderingSettingsSetOnPresentation.get()) {
            reportEvent(AloysiusInteractionReporter.Type.Stop)
        }
    }

    // The reporter is captured in onPrepared; if no presentation was ever prepared, nothing is
    // sent, though the log line is still written.
    fun reportPlaybackExit() {
        if (isSDKPlayer) {
            aloysiusPlaybackReporter?.reportPlaybackExit(null)
            DLog.logf("Logged Aloysius Sdk Playback event of type Exit")
        }
    }

    // The default executor argument passes this companion, written as PlayerImpl, to
    // ScheduledExecutorBuilder.newBuilderFor.
    companion object
}
