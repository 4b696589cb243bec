/*
 * Bridges phone playback and a tethered watch over the Wearable Data Layer, sending the current
 * player state to the watch and running the commands the watch sends back. A capability listener
 * tracks reachable watch nodes. When the first node appears, it registers music, podcast and
 * settings listeners and pushes the current state. When the last node goes, it removes those
 * listeners and deletes the stored state item. Every trigger funnels into onPlayStateChanged,
 * which builds a state model from the podcast player or the music controller and feeds a subject
 * that is debounced before the model is written as a data item, or the item is deleted when the
 * model is null. Watch messages arrive as start-command intents whose embedded methods are
 * dispatched through the application and come back into handleMethod.
 */
package com.amazon.mp3.watch

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Response
import DrateNo.v1_0.Track
import DrateNo.v1_0.TriggerExternalActionMethod
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod
import Watch.TetheredInterface.v1_0.ImmutableStartSyncMediaMetadataMethod
import Watch.TetheredInterface.v1_0.ImmutableStopSyncMediaMetadataMethod
import Watch.TetheredInterface.v1_0.ImmutableSyncMediaMetadataMethod
import Watch.TetheredInterface.v1_0.StartSyncMediaMetadataMethod
import Watch.TetheredInterface.v1_0.StopSyncMediaMetadataMethod
import Watch.TetheredInterface.v1_0.SyncMediaMetadataMethod
import android.app.Service
import android.content.Intent
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.explore.providers.ExplorePlaybackProvider
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.view.PlayerViewConfig
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.core.network.Mappers
import com.amazon.music.skyfire.models.RepeatControlState
import com.amazon.music.skyfire.models.ShuffleControlState
import com.amazon.music.skyfire.models.SkyfirePlaybackControlsModel
import com.amazon.music.skyfire.models.SkyfirePlaybackStateModel
import com.amazon.music.skyfire.models.TetheredError
import com.amazon.music.skyfire.models.TetheredErrorMessage
import com.amazon.music.skyfire.models.TetheredMessage
import com.amazon.music.skyfire.platform.MethodCallback
import com.amazon.music.skyfire.platform.OnMethodExecutedListener
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.skyfire.AndroidClientInformationCache
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.MethodListener
import com.amazon.podcast.Podcast
import com.amazon.podcast.media.playback.Playback
import com.amazon.podcast.media.playback.PlaybackSpeed
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import dagger.android.HasAndroidInjector
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.joda.time.Instant
import org.slf4j.LoggerFactory

/**
 * Receives commands from the watch and sends mini player state to the watch.
 */
open class WatchSessionService :
    Service(),
    OnPlayStateChangedListener,
    OnPlaybackEventListener,
    MethodCallback<Method>,
    DispatcherContext,
    MethodListener,
    CapabilityClient.OnCapabilityChangedListener {

    /**
     * Filled by the injector in onCreate; it supplies the application used for method registration
     * and dispatch, and reading it before injection throws because it is lateinit.
     */
    @Inject
    lateinit var skyFireProvider: SkyFireProvider

    /**
     * Receives the name and context map of each TriggerExternalActionMethod.
     */
    @Inject
    lateinit var externalActionProvider: ExternalActionProvider

    /**
     * Plays content from generic playback methods; track content is played only if this is also an
     * ExplorePlaybackProvider, otherwise the request is dropped.
     */
    @Inject
    lateinit var playbackProvider: PlaybackProvider

    /**
     * Stays null below API level M, in which case both state builders report a volume of 0.
     */
    private var audioManager: AudioManager? = null

    /**
     * A lambda rather than a value, so each incoming message checks the sign-in state at the time
     * it arrives.
     */
    private val isSignedOut = {
        AccountCredentialUtil.get(applicationContext).isSignedOut
    }

    /**
     * Music source of truth: current item, position, speed, shuffle and repeat are read from here,
     * and this service registers on it for play-state and playback events.
     */
    private val playbackController = PlaybackControllerProvider.getController(ControlSource.EXTERNAL)

    /**
     * Its isPodcastLastPlayed flag decides which of the two state builders runs.
     */
    private val podcastPlayback = Podcast.getPlayback()

    /**
     * Playback state updates for the watch; debounced before they are sent.
     */
    private val playbackStateSubject = PublishSubject.create<Pair<SkyfirePlaybackStateModel?, Long>>()

    /**
     * Speed and state changes both trigger a full rebuild, so the watch always receives a whole
     * model rather than a change.
     */
    private val podcastPlaybackCallback = object : Playback.SpeedCallback, Playback.StateCallback {
        override fun onPlaybackSpeedChange(playbackSpeed: PlaybackSpeed) {
            onPlayStateChanged()
        }

        override fun onPlaybackStateChange(state: Int) {
            onPlayStateChanged()
        }
    }

    /**
     * Registered on the whole system settings URI with descendants, so any settings change, volume
     * included, re-sends state; callbacks run on the main looper, and the debounce absorbs bursts.
     */
    private val volumeObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun deliverSelfNotifications(): Boolean {
            return false
        }

        override fun onChange(selfChange: Boolean) {
            onPlayStateChanged()
        }
    }

    private val logger = LoggerFactory.getLogger(this::class.java.simpleName)

    /**
     * The same string is passed as the owner when watch methods are dispatched in
     * didReceiveMessage.
     */
    override val listenerId = "watch"

    /**
     * Last known set of reachable nodes with the capability; the empty and non-empty transitions
     * of this set drive listener registration, and event notifications are sent to each node in
     * it.
     */
    private var connectedNodes: Set<Node> = emptySet()

    /**
     * The clients are wrapped in lambdas, so applicationContext is read only when a client is
     * used, not while the service is being constructed.
     */
    private val dataClient: () -> DataClient = {
        Wearable.getDataClient(applicationContext)
    }

    private val messageClient: () -> MessageClient = {
        Wearable.getMessageClient(applicationContext)
    }

    private val capabilityClient = {
        Wearable.getCapabilityClient(applicationContext)
    }

    override val skyFireApplication: SkyFireApplication
        get() = skyFireProvider.skyFireApplication

    /**
     * Handles the method synchronously and reports completion right after, whether or not
     * handleMethod recognized its type.
     */
    override fun executeMethod(
        method: Method,
        ownerId: String,
        onMethodExecutedListener: OnMethodExecutedListener<Method>
    ) {
        handleMethod(method)
        onMethodExecutedListener.onMethodExecuted(method)
    }

    /**
     * Dispatches on the runtime type: the sync and start methods both end in a state push, the
     * stop method does nothing, the trigger methods go to the providers, and any other type is
     * only logged.
     */
    override fun handleMethod(method: Method) {
        when (method) {
            is SyncMediaMetadataMethod -> onPlayStateChanged()
            is StartSyncMediaMetadataMethod -> connectedToWatch()
            is StopSyncMediaMetadataMethod -> disconnectedFromWatch()
            is TriggerExternalGenericPlaybackMethod -> onTriggerExternalGenericPlayback(method)
            is TriggerExternalActionMethod -> {
                val name = method.name()
                // A missing context becomes an empty map, so the action provider always gets a
                // non-null map.
                val methodContext = method.context() ?: mapOf()
                onTriggerExternalAction(name, methodContext)
            }
            else -> logger.warn("Don't know how to handle method '$method'")
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Runs for the initial getCapability result and for each later change. Example: nodes going
     * from {} to {A} registers the listeners, pushes state and returns; {A} to {} removes the
     * listeners and deletes the state item; {A} to {A, B} only replaces the stored set.
     */
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        if (connectedNodes.isEmpty() && capabilityInfo.nodes.isNotEmpty()) {
            registerListeners()
            // Stored before the state push, so event notifications during that push already reach
            // the new nodes.
            connectedNodes = capabilityInfo.nodes
            // Sync the current playback state with the watch
            onPlayStateChanged()
            return
        }

        if (connectedNodes.isNotEmpty() && capabilityInfo.nodes.isEmpty()) {
            unregisterListeners()
            // The wildcard URI deletes the state item on every node, so no stale playback state
            // remains once all watches are gone.
            dataClient().deleteDataItems(tetheredPlaybackStateUri)
        }

        connectedNodes = capabilityInfo.nodes
    }

    /**
     * Injection must come first, because the next steps read skyFireApplication through the
     * injected provider.
     */
    override fun onCreate() {
        super.onCreate()
        (applicationContext as HasAndroidInjector).androidInjector().inject(this)

        // Register to receive watch methods
        skyFireApplication.registerMethods(
            emptySet(),
            setOf(
                ImmutableSyncMediaMetadataMethod::class.java.canonicalName!!,
                ImmutableStartSyncMediaMetadataMethod::class.java.canonicalName!!,
                ImmutableStopSyncMediaMetadataMethod::class.java.canonicalName!!
            ),
            this
        )

        // Adds this service to the provider's router through its plusAssign operator.
        skyFireProvider.router += this

        // Only the last update in any 500 ms quiet period is sent: updates at 0, 200 and 400 ms
        // produce one write at about 900 ms, carrying the 400 ms model and its timestamp.
        // Debounced items are emitted on RxJava's computation scheduler, not the main thread.
        playbackStateSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.single())
            .subscribe({ (model, timestamp) ->
                if (model != null) {
                    // This path is the one tetheredPlaybackStateUri names, so the deletes
                    // elsewhere remove this same item; setUrgent requests immediate delivery.
                    val dataRequest = PutDataMapRequest.create("/wearos/playbackState").run {
                        dataMap.putString("playbackState", Json.encodeToString(model))
                        // This is the time the state was captured, not the later time it is sent.
                        dataMap.putLong("timestamp", timestamp)
                        asPutDataRequest().setUrgent()
                    }

                    dataClient().putDataItem(dataRequest)
                        .addOnFailureListener { e -> logger.error("Could not update watch state: $e)") }
                } else {
                    // A null model means clear; Tasks.await blocks until the delete finishes,
                    // which is allowed here because the thread is not the main thread. Failures
                    // are only logged, so the subscription stays alive.
                    try {
                        Tasks.await(dataClient().deleteDataItems(tetheredPlaybackStateUri))
                    } catch (e: Exception) {
                        logger.error("Could not delete watch state: $e")
                    }
                }
            }, { e ->
                logger.error("PlaybackStateSubject threw an error: $e")
            })

        // getSystemService(Class) exists only from API level 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager = applicationContext.getSystemService(AudioManager::class.java)
        }

        // The reachable-only query seeds connectedNodes at startup, because the listener added
        // next reports only later changes.
        capabilityClient().getCapability(TETHERED_PLAYBACK_CONTROLLER, CapabilityClient.FILTER_REACHABLE)
            .addOnSuccessListener(this::onCapabilityChanged)

        capabilityClient().addListener(this, TETHERED_PLAYBACK_CONTROLLER)
    }

    /**
     * Removes the listeners and the capability listener, but unlike onTaskRemoved it leaves the
     * stored state item in place.
     */
    override fun onDestroy() {
        unregisterListeners()
        capabilityClient().removeListener(this, TETHERED_PLAYBACK_CONTROLLER)
        super.onDestroy()
    }

    /**
     * Single entry point for every trigger; only one of the two sources is reported at a time.
     */
    override fun onPlayStateChanged() {
        if (podcastPlayback.isPodcastLastPlayed) {
            podcastPlaybackStateChanged()
        } else {
            musicPlaybackStateChanged()
        }
    }

    /**
     * Event codes 12, 14 and 18 send a launchApplication message to each connected node, and each
     * failure is logged on its own; all other events are ignored.
     */
    override fun onPlaybackEvent(event: Int, source: ControlSource?) {
        when (event) {
            12,
            14,
            18 -> {
                connectedNodes.forEach {
                    messageClient().sendMessage(it.id, "/wearos/notification", "launchApplication".toByteArray())
                        .addOnFailureListener { e -> logger.error(e.message) }
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system restart the service with a null intent, which this check
        // skips along with intents that carry no message.
        if (intent != null && intent.hasExtra("message")) {
            didReceiveMessage(intent)
        }

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // stopSelf runs only after the delete completes, whether it succeeded or failed, so
        // stopping does not cut the clear short.
        dataClient().deleteDataItems(tetheredPlaybackStateUri).addOnCompleteListener { stopSelf() }
    }

    /**
     * Reports nothing for the podcast when there is no metadata element, and clears the watch only
     * if the in-app mini player is not showing.
     */
    private fun podcastPlaybackStateChanged() {
        podcastPlayback.media.mediaMetadataElement?.let { mediaMetadata ->
            val playbackSpeed = podcastPlayback.playbackSpeed
            // The rate is the speed value only when playbackState equals 3; in every other state
            // it is 0.
            val rate = if (podcastPlayback.playbackState == 3) {
                playbackSpeed.value
            } else {
                0f
            }
            // Example: stream volume 7 of a maximum of 15 gives 0.467.
            val volume = audioManager?.let {
                it.getStreamVolume(AudioManager.STREAM_MUSIC) / it.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ).toFloat()
            } ?: 0f

            // Durations are in milliseconds: 125500 becomes 125 whole seconds, and a position of
            // 61250 becomes 61.25 seconds; the subtitle is sent as the artist and no album title
            // is given.
            val model = SkyfirePlaybackStateModel(
                title = mediaMetadata.title,
                albumTitle = null,
                artist = mediaMetadata.subtitle,
                playbackDuration = (podcastPlayback.playbackDuration / 1000f).toInt(),
                elapsedPlaybackTime = podcastPlayback.playbackPosition / 1000f,
                playbackRate = rate,
                isLoading = podcastPlayback.playbackState == 6,
                artworkUrl = mediaMetadata.artwork,
                volume = volume,
                playbackSpeed = playbackSpeed.value
            )

            // Podcast controls are fixed: play, next, previous and both skips are always enabled,
            // whatever the queue holds.
            model.controls.play = SkyfirePlaybackControlsModel.ButtonState.ENABLED

            model.controls.next = SkyfirePlaybackControlsModel.ButtonState.ENABLED
            model.controls.previous = SkyfirePlaybackControlsModel.ButtonState.ENABLED

            // Null leaves repeat and shuffle out of the podcast model.
            model.controls.repeat = null
            model.controls.shuffle = null
            model.controls.skipForward = SkyfirePlaybackControlsModel.ButtonState.ENABLED
            model.controls.skipBackward = SkyfirePlaybackControlsModel.ButtonState.ENABLED

            model.controls.playbackSpeed = SkyfirePlaybackControlsModel.ButtonState.ENABLED
            // One option is built for every PlaybackSpeed constant, holding its display text and
            // its value as a double.
            model.controls.playbackSpeedOptions = PlaybackSpeed.values().map {
                SkyfirePlaybackControlsModel.PlaybackSpeedOption(it.displayText, it.value.toDouble())
            }

            playbackStateSubject.onNext(Pair(model, Instant.now().millis))
        } ?: run {
            // Reached only when there is no metadata, because the let block returns Unit
            // otherwise.
            if (!podcastPlayback.shouldShowMiniPlayerInApp) {
                playbackStateSubject.onNext(Pair(null, Instant.now().millis))
            }
        }
    }

    /**
     * Music state: the rate is the controller speed while the position is moving and 0 otherwise,
     * and the loading flag comes from isDelayed.
     */
    private fun musicPlaybackStateChanged() {
        playbackController.currentMediaItem?.let { mediaItem ->
            val playbackSpeed = playbackController.playbackSpeed
            val rate =
                if (playbackController.playStatus.isPositionChanging) {
                    playbackSpeed
                } else {
                    0F // 0F when paused
                }
            val volume =
                audioManager?.let {
                    it.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                } ?: 0F

            val shuffle = if (playbackController.isShuffled) ShuffleControlState.ON else ShuffleControlState.OFF
            // Any repeat mode not listed maps to null.
            val repeatMode =
                when (playbackController.repeatMode) {
                    RepeatMode.REPEAT_ALL -> RepeatControlState.ALL
                    RepeatMode.REPEAT_ONE -> RepeatControlState.ONE
                    RepeatMode.REPEAT_NONE -> RepeatControlState.OFF
                    else -> null
                }
            // Album art is requested at 500 by 500; a null URI is sent as a null URL.
            val albumArtUrl = mediaItem.createImageUri(500, 500, MediaItem.ImageType.ALBUM)

            val model =
                SkyfirePlaybackStateModel(
                    mediaItem.name,
                    mediaItem.albumName,
                    mediaItem.artistName,
                    (playbackController.durationMillis / 1000F).toInt(),
                    (playbackController.positionMillis / 1000F),
                    rate,
                    playbackController.playStatus.isDelayed,
                    albumArtUrl?.toString(),
                    volume,
                    playbackSpeed,
                    shuffle,
                    repeatMode
                )

            // The player view configuration for the item's content type decides which buttons
            // exist; a null button is left out of the model.
            val playerViewConfig = PlayerViewConfig.createPlayerViewConfig(
                PlayerViewConfig.PlayerViewContentType.fromMediaItem(mediaItem)
            )

            model.controls.play = SkyfirePlaybackControlsModel.ButtonState.ENABLED

            // Next is present only if the view shows it, and is enabled only if the controller can
            // skip forward.
            model.controls.next = if (playerViewConfig.isShowNext) {
                if (playbackController.canSkipNext()) SkyfirePlaybackControlsModel.ButtonState.ENABLED else SkyfirePlaybackControlsModel.ButtonState.DISABLED
            } else {
                null
            }

            // Previous is enabled if the controller can skip back or restart the current item.
            model.controls.previous = if (playerViewConfig.isShowPrevious) {
                if (playbackController.canSkipPrevious() || playbackController.canRestartItem()) SkyfirePlaybackControlsModel.ButtonState.ENABLED else SkyfirePlaybackControlsModel.ButtonState.DISABLED
            } else {
                null
            }

            model.controls.repeat = if (playerViewConfig.isShowRepeat) SkyfirePlaybackControlsModel.ButtonState.ENABLED else null
            model.controls.shuffle = if (playerViewConfig.isShowShuffle) SkyfirePlaybackControlsModel.ButtonState.ENABLED else null

            playbackStateSubject.onNext(Pair(model, Instant.now().millis))
        } ?: run {
            // With no current item, the watch is cleared only when the user does not expect
            // playback; otherwise nothing is sent and the last state stays stored.
            if (!playbackController.playStatus.userExpectsPlayback()) {
                playbackStateSubject.onNext(Pair(null, Instant.now().millis))
            }
        }
    }

    /**
     * Starting a sync just pushes the current state.
     */
    private fun connectedToWatch() {
        onPlayStateChanged()
    }

    private fun disconnectedFromWatch() {
    }

    /**
     * While signed out, a notLoggedIn error is returned to the sending node, if one is named, and
     * the message is not processed.
     */
    private fun didReceiveMessage(intent: Intent) {
        if (isSignedOut()) {
            // A missing requestId reads as -1 and is sent as null.
            val requestId = intent.getIntExtra("requestId", -1).let { if (it == -1) null else it }
            intent.getStringExtra("nodeId")?.let { replyToWatch(it, TetheredError.notLoggedIn, requestId) }
            return
        }

        val json = intent.getStringExtra("message") ?: return
        // Malformed JSON is logged and the message is dropped.
        val message = try {
            Json.decodeFromString<TetheredMessage>(json)
        } catch (e: Exception) {
            logger.error(e.message)
            return
        }
        // Client information from the message is cached before its methods are dispatched.
        message.clientInformation.values.forEach { AndroidClientInformationCache.set(it) }

        // The methods field is itself a JSON string, parsed by a second mapper into a Response;
        // parse or dispatch errors are logged and the message is dropped.
        if (message.methods.isNotBlank()) {
            try {
                val methods = Mappers.mapper().readValue(message.methods, Response::class.java)
                skyFireApplication.dispatchMethods("watch", methods.methods())
            } catch (e: Exception) {
                logger.error(e.message)
            }
        }
    }

    /**
     * Called only on the transition from no nodes to some, so each listener is added once per
     * connection.
     */
    private fun registerListeners() {
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeObserver
        )

        playbackController.addOnPlayStateChangedListener(this)
        playbackController.addOnPlaybackEventListener(this)
        podcastPlayback.addStateCallback(podcastPlaybackCallback)
        podcastPlayback.addSpeedCallback(podcastPlaybackCallback)
    }

    /**
     * Called on the transition to no nodes and again from onDestroy.
     */
    private fun unregisterListeners() {
        applicationContext.contentResolver.unregisterContentObserver(volumeObserver)
        playbackController.removeOnPlayStateChangedListener(this)
        playbackController.removeOnPlaybackEventListener(this)
        podcastPlayback.removeStateCallback(podcastPlaybackCallback)
        podcastPlayback.removeSpeedCallback(podcastPlaybackCallback)
    }

    /**
     * Sends the error and the optional request id as JSON on the error path; a send failure is
     * only logged.
     */
    private fun replyToWatch(nodeId: String, error: TetheredError, requestId: Int?) {
        val message = TetheredErrorMessage(error, requestId)
        val data = Json.encodeToString(message).toByteArray()

        messageClient().sendMessage(nodeId, "/wearos/error", data)
            .addOnFailureListener { e -> logger.error(e.message) }
    }

    /**
     * Null or empty content is ignored. If the first item is a Track, all Track items are played
     * and any other items are dropped; example: [trackA, x, trackB] with startingIndex 1 plays
     * [trackA, trackB] from index 1 of that filtered list. Otherwise only the first item is
     * played.
     */
    private fun onTriggerExternalGenericPlayback(method: TriggerExternalGenericPlaybackMethod) {
        val content = method.content() ?: return
        val firstItem = content.firstOrNull() ?: return
        when (firstItem) {
            is Track -> {
                val exploreProvider = (playbackProvider as? ExplorePlaybackProvider) ?: return
                val tracksToPlay = content.filterIsInstance<Track>()
                exploreProvider.playTracks(applicationContext, tracksToPlay, method.startingIndex())
            }
            else -> {
                playbackProvider.play(firstItem, applicationContext)
            }
        }
    }

    private fun onTriggerExternalAction(action: String, context: Map<String, String>) {
        // The last argument is always null from this service.
        externalActionProvider.handleAction(applicationContext, action, context, null)
    }

    companion object {
        /**
         * Only nodes advertising this capability count as connected.
         */
        private const val TETHERED_PLAYBACK_CONTROLLER = "remote_playback_controller"
        /**
         * The wildcard host addresses the item at this path on every node.
         */
        private val tetheredPlaybackStateUri = Uri.parse("wear://*/wearos/playbackState")
    }
}
