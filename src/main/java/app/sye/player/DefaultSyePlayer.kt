/*
 * Wraps the native player with three threads: a task executor that runs every native call one at a
 * time, a scheduled poll executor that only queues polls onto it, and a callback HandlerThread
 * that delivers listener events. One-way methods queue through runOnTaskThread or submitTask,
 * while queries go through call and block their caller. Renderers are tracked both here and in the
 * global ViewDisplayRegistry, and teardown unwinds them, stops polling and queues the native
 * teardown as the last accepted task. Decoder events come back through VideoEvents into the error
 * listeners and the dropped-frame counter that getMetrics folds in.
 */
package app.sye.player

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import app.audio.tracks.AudioStreamInfo
import app.display.surface.SurfaceViewDisplay
import app.display.surface.TextureViewDisplay
import app.display.surface.VideoRenderer
import app.display.surface.ViewDisplayRegistry
import app.player.events.Logger
import app.player.events.PlayerListeners
import app.player.model.failure.DecoderEvent
import app.player.model.failure.DecoderEventKey
import app.video.manager.VideoManagerImpl
import app.video.manager.VideoOutput
import app.video.mapping.MediaType
import com.valvovik.sye.syeClient.ISyeMetrics
import com.valvovik.sye.syeClient.ISyePlayerSynchronizationCallback
import com.valvovik.sye.syeClient.SyePlayRequest
import com.valvovik.sye.syeClient.SyePlayerConfig
import com.valvovik.sye.syeClient.SyeSystem
import com.valvovik.sye.syeClient.audio.ISyeAudioPreferences
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack
import com.valvovik.sye.syeClient.closedCaptions.CCType
import com.valvovik.sye.syeClient.closedCaptions.SyeDTVCCSettings
import com.valvovik.sye.syeClient.drm.SyeDRMKey
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex
import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex
import com.valvovik.sye.syeClient.internal.JNISyeSystem
import com.valvovik.sye.syeClient.internal.NativeSyePlayer
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener
import com.valvovik.sye.syeClient.playerListeners.IClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IDTVClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IEgressInfoListener
import com.valvovik.sye.syeClient.playerListeners.IErrorListener
import com.valvovik.sye.syeClient.playerListeners.INotificationListener
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener
import com.valvovik.sye.syeClient.playerListeners.IStatusListener
import com.valvovik.sye.syeClient.playerListeners.ITeardownListener
import com.valvovik.sye.syeClient.playerListeners.ITimelineListener
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnail
import com.valvovik.sye.syeClient.video.ISyeVideoPreferences
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo
import com.valvovik.sye.syeClient.video.SyeVideoStreamInfo
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings
import com.valvovik.sye.syeClient.view.ISyePlayerView
import com.valvovik.sye.syeClient.view.SyeClosedCaptionView
import com.valvovik.sye.syeClient.view.SyeDisplaySettings
import com.valvovik.sye.syeClient.view.SyeVideoSurfaceView
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The player [com.valvovik.sye.syeClient.SyeAPI] creates: the native player with the app-side
 * machinery around it. Every call into the native player runs, in order, on the player's task
 * thread, through the tasks of its [SyePlayerImpl] ([owner]); a query waits for its answer. A poll
 * thread polls the native player and reports state changes to the state listeners on the callback
 * thread. Video goes to the renderers attached through [viewManager].
 */
class DefaultSyePlayer(
    syeSystem: SyeSystem,
    config: SyePlayerConfig,
    errorListener: IErrorListener,
    private val activity: Activity,
) : NativeSyePlayer(syeSystem, config), SyePlayer {

    /** The player that hands its calls to this one; its tasks carry the native calls. */
    lateinit var owner: SyePlayerImpl

    /**
     * The counter is shared by all instances and starts at 0, so the first player gets id 1 and
     * the tag SyePlayer_P1; ids are never reused.
     */
    private val playerId = nextPlayerId.incrementAndGet()
    private val tag = "SyePlayer_P$playerId"

    /**
     * Registers the tag under MediaType.Video in the global Logger table, so every line this
     * player logs carries that type to listeners.
     */
    override val logger: Logger = Logger.create(tag, MediaType.Video)

    /**
     * Started at construction; every listener callback is posted to its looper, so listeners see
     * events in posting order and off the task thread.
     */
    private val callbackThread = HandlerThread("$tag:callbacks").apply { start() }
    override val callbackHandler: Handler = Handler(callbackThread.looper)

    /**
     * The constructor's error listener is registered at construction, so errors reported after
     * that reach it.
     */
    override val listenerRegistry: PlayerListeners = PlayerListeners().apply { addErrorListener(errorListener) }

    /**
     * Decoder events from this player's renderers come back through VideoEvents.
     */
    override val viewManager: VideoOutput = VideoManagerImpl(playerId, VideoEvents())

    override val continuePlaybackInBackground: Boolean = config.continuePlaybackInBackground

    /**
     * Cleared by resumePollThread and written from other threads, hence volatile.
     */
    @Volatile
    override var activityPaused = false

    @Volatile
    override var tornDown = false

    /**
     * One worker thread, so native calls run one at a time in submission order.
     */
    private val taskThread = Executors.newSingleThreadExecutor()
    /**
     * Only schedules polls; the poll work itself is queued onto taskThread.
     */
    private val pollThread = Executors.newSingleThreadScheduledExecutor()
    private var pollFuture: ScheduledFuture<*>? = null
    /**
     * Lets teardown run once and stops resumePollThread from scheduling again afterwards; tornDown
     * is set separately at the end of teardown.
     */
    private val isTornDown = AtomicBoolean(false)
    /**
     * Touched only on the task thread, by reportStateChange. Because it starts at Stopped, a first
     * poll that reads Stopped reports nothing.
     */
    private var lastState = SyePlayerState.Stopped
    /**
     * Frames the decoders report as dropped; added to the native count in getMetrics.
     */
    private val droppedVideoFrames = AtomicInteger()
    /**
     * Insertion-ordered and locked, so teardown can copy the keys under the map's lock and detach
     * views in attach order.
     */
    private val attachedRenderers: MutableMap<View, VideoRenderer> = Collections.synchronizedMap(LinkedHashMap())
    private val closedCaptionViews: MutableSet<SyeClosedCaptionView> = Collections.synchronizedSet(LinkedHashSet())
    @Volatile
    private var closedCaptionsEnabled = false

    // Task thread

    private fun runOnTaskThread(block: () -> Unit) {
        try {
            taskThread.execute {
                // A failing task is logged here instead of escaping the executor, and the next
                // queued task still runs.
                try {
                    block()
                } catch (e: RuntimeException) {
                    logger.error(tag, "Player task failed: $e")
                }
            }
        } catch (e: RejectedExecutionException) {
            // After taskThread.shutdown() in teardown, execute throws; the task is dropped and the
            // caller does not fail.
            logger.debug(tag, "Dropping player task after teardown")
        }
    }

    private fun <T> call(block: () -> T): T {
        try {
            // Blocks the caller until the task finishes. It must not be called from the task
            // thread, because the task would queue behind the waiting caller. After teardown,
            // submit throws RejectedExecutionException to the caller.
            return taskThread.submit(Callable { block() }).get()
        } catch (e: ExecutionException) {
            // Unwraps the task's failure: a RuntimeException thrown in the task is rethrown as is,
            // and anything else is wrapped in a new RuntimeException.
            throw (e.cause as? RuntimeException) ?: RuntimeException(e.cause)
        }
    }

    override fun submitTask(task: SyePlayerImpl.PlayerTask) {
        // Task failures and rejections after teardown are handled in runOnTaskThread and never
        // reach the caller.
        runOnTaskThread { task.execute() }
    }

    // Poll thread

    @Synchronized
    override fun pausePollThread() {
        // cancel(false) does not interrupt, so a poll already handed to the task thread still
        // runs.
        pollFuture?.cancel(false)
        pollFuture = null
    }

    @Synchronized
    override fun resumePollThread() {
        activityPaused = false
        // Returns early when torn down or already polling, so every play call can resume polling
        // without stacking a second schedule.
        if (isTornDown.get() || pollFuture != null) return
        // The first poll is immediate. Each later poll starts 20 ms after the previous scheduled
        // run returns, and a run returns as soon as it has queued its task.
        pollFuture = pollThread.scheduleWithFixedDelay({
            runOnTaskThread {
                // The poll and the state report share one task, so the report sees the state right
                // after the poll.
                PollTask(owner, "poll").execute()
                reportStateChange()
            }
        }, 0, POLL_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
    }

    /** Runs on the task thread: tells the state listeners when the native player's state changed. */
    private fun reportStateChange() {
        // A zero pointer means there is no native player to ask, so nothing is reported.
        if (nativePlayerPointer == 0L) return
        val state = owner.GetPlayerStateTask("getPlayerState").execute()
        val previous = lastState
        if (state == previous) return
        lastState = state
        // The previous and new states are captured before posting, so the listener gets the right
        // pair even if lastState changes again first. Example: Stopped then Playing posts
        // onStateChange(Stopped, Playing), and a following poll that reads Playing posts nothing.
        callbackHandler.post { listenerRegistry.onStateChange(previous, state) }
        if (state == SyePlayerState.Playing) {
            // Runs on each transition into Playing, not on every poll that reads Playing.
            activity.runOnUiThread(FirstFrameTask(owner))
        }
    }

    // Views

    private fun attachRenderer(view: View, renderer: VideoRenderer) {
        // The view is registered in this player's map, in the global ViewDisplayRegistry used by
        // the display-settings methods, and in the video output.
        attachedRenderers[view] = renderer
        ViewDisplayRegistry.displays[view] = renderer
        viewManager.addRenderer(renderer)
    }

    private fun detachRenderer(view: View) {
        // Detaching a view that was never attached, or is already detached, does nothing.
        val renderer = attachedRenderers.remove(view) ?: return
        ViewDisplayRegistry.displays.remove(view)
        viewManager.removeRenderer(renderer)
        // Torn down only after the video output has stopped using it.
        renderer.teardown()
    }

    override fun attach(view: SurfaceView) = attachRenderer(view, SurfaceViewDisplay(view, SyeDisplaySettings()))

    /**
     * Delegated to the view together with owner, so owner must be assigned first; reading an
     * unassigned lateinit property throws.
     */
    override fun attach(view: ISyePlayerView) = view.attachTo(owner)

    override fun attach(view: TextureView) = attachRenderer(view, TextureViewDisplay(view, SyeDisplaySettings()))

    /**
     * This view is its own renderer, so detaching it calls teardown on the view itself.
     */
    override fun attach(view: SyeVideoSurfaceView) = attachRenderer(view, view)

    override fun attach(ccView: SyeClosedCaptionView) {
        // Only tracked so that teardown and disabling captions can clear their text.
        closedCaptionViews.add(ccView)
    }

    override fun detach(view: SurfaceView) = detachRenderer(view)

    override fun detach(view: ISyePlayerView) = view.detachFrom(owner)

    override fun detach(view: TextureView) = detachRenderer(view)

    override fun detach(view: SyeVideoSurfaceView) = detachRenderer(view)

    override fun detach(ccView: SyeClosedCaptionView) {
        closedCaptionViews.remove(ccView)
        // Text is cleared on detach, so a reused view shows no stale caption.
        ccView.clearText()
    }

    /**
     * A view that is not registered gets a fresh default settings object, which is not stored
     * anywhere.
     */
    override fun getDisplaySettings(view: View): ISyeDisplaySettings =
        ViewDisplayRegistry.find(view)?.displaySettings ?: SyeDisplaySettings()

    override fun setDisplaySettings(view: TextureView, settings: ISyeDisplaySettings) {
        // Ignored for a view that is not in the registry.
        ViewDisplayRegistry.find(view)?.displaySettings = settings
    }

    // Playback

    override fun updateSyeSystem(syeSystem: SyeSystem) {
        // The JNI wrapper is built on the caller's thread; only the native update is queued.
        val system = JNISyeSystem(syeSystem)
        runOnTaskThread { updateSyeSystem(nativePlayerPointer, system) }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the queued task.
     */
    override fun addDecryptionKeys(keys: List<SyeDRMKey>) =
        submitTask(owner.AddDecryptionKeysTask(ArrayList(keys), "addDecryptionKeys"))

    override fun playFromLive(channelId: String) = playFromLive(SyePlayRequest(channelId))

    override fun playFromLive(request: SyePlayRequest) {
        // Polling resumes before the play task is queued, so state changes caused by it get
        // reported; every play method follows this order.
        resumePollThread()
        submitTask(owner.PlayFromLiveTask(request, "playFromLive"))
    }

    override fun playWithOffset(channelId: String, offset: Long) = playWithOffset(SyePlayRequest(channelId), offset)

    override fun playWithOffset(request: SyePlayRequest, offset: Long) {
        resumePollThread()
        submitTask(owner.PlayWithOffsetTask(request, offset, "playWithOffset"))
    }

    override fun playFromUtcTime(channelId: String, utcTimePosMillis: Long) =
        playFromUtcTime(SyePlayRequest(channelId), utcTimePosMillis)

    override fun playFromUtcTime(request: SyePlayRequest, utcTimePosMillis: Long) {
        resumePollThread()
        submitTask(owner.PlayFromUtcTimeTask(request, utcTimePosMillis, "playFromUtcTime"))
    }

    override fun playResume() {
        resumePollThread()
        submitTask(owner.PlayResumeTask("playResume"))
    }

    override fun pause() = runOnTaskThread {
        // The state is reported in the same task as the native pause instead of waiting for the
        // next poll; polling keeps running.
        pause(nativePlayerPointer)
        reportStateChange()
    }

    override fun stop() {
        runOnTaskThread {
            stop(nativePlayerPointer)
            reportStateChange()
        }
        // Runs at once on the caller's thread, possibly before the queued native stop has run.
        viewManager.clear()
    }

    override fun teardown() {
        // compareAndSet lets only the first call proceed; later calls return at once.
        if (!isTornDown.compareAndSet(false, true)) return
        pausePollThread()
        pollThread.shutdown()
        // Keys are copied under the map lock because detachRenderer removes entries from the same
        // map.
        synchronized(attachedRenderers) { ArrayList(attachedRenderers.keys) }.forEach { detachRenderer(it) }
        viewManager.clear()
        closedCaptionViews.forEach { it.clearText() }
        // Posted, so teardown listeners run later on the callback thread.
        callbackHandler.post { listenerRegistry.onTeardown() }
        // Queued before shutdown, and shutdown still runs queued tasks, so the native teardown
        // runs after every earlier task; later tasks are rejected and dropped.
        submitTask(owner.TeardownTask("teardown"))
        taskThread.shutdown()
        // Set last, after the teardown task is queued.
        tornDown = true
    }

    override fun getCurrentChannelId(): String? = call { channelId }

    override fun synchronize(callback: ISyePlayerSynchronizationCallback) =
        submitTask(owner.SynchronizeTask(callback, "synchronize"))

    override fun getMetrics(): ISyeMetrics {
        // Native metrics are read on the task thread; the decoder count is read afterwards on the
        // caller's thread.
        val metrics = call { getMetrics(nativePlayerPointer) }
        val dropped = droppedVideoFrames.get()
        return object : ISyeMetrics by metrics {
            // Only this value is overridden and all other metrics delegate to the native object.
            // Example: 3 native dropped frames plus 5 decoder-dropped frames report 8.
            override val videoFramesDropped: Int = metrics.videoFramesDropped + dropped
        }
    }

    /**
     * Does not update lastState, so a later poll still reports the transition to listeners.
     */
    override fun getPlayerState(): SyePlayerState = call { owner.GetPlayerStateTask("getPlayerState").execute() }

    // Closed captions

    override fun isClosedCaptionsEnabled(): Boolean = closedCaptionsEnabled

    override fun setClosedCaptionsEnabled(value: Boolean) {
        closedCaptionsEnabled = value
        // Disabling clears every attached caption view; enabling does not restore any text.
        if (!value) closedCaptionViews.forEach { it.clearText() }
    }

    override fun getSelectedCCType(): CCType = call { owner.GetCaptionTypeTask("getSelectedCCType").execute() }

    override fun setSelectedCCType(value: CCType) = submitTask(owner.SetCaptionTypeTask(value, "setSelectedCCType"))

    override fun addListener(listener: IClosedCaptionListener) {
        listenerRegistry.closedCaptionListeners.add(listener)
    }

    override fun removeListener(listener: IClosedCaptionListener) {
        listenerRegistry.closedCaptionListeners.remove(listener)
    }

    override fun getAvailableClosedCaptionsServices(): List<ServiceIndex> =
        call { owner.GetAvailableCaptionServicesTask("getAvailableClosedCaptionsServices").execute().toList() }

    override fun getSelectedClosedCaptionsService(): ServiceIndex =
        call { owner.GetSelectedCaptionServiceTask("getSelectedClosedCaptionsService").execute() }

    override fun selectClosedCaptionsService(ccServiceIndex: ServiceIndex) =
        submitTask(owner.SelectCaptionServiceTask(ccServiceIndex, "selectClosedCaptionsService"))

    override fun getAvailableClosedCaptionsChannels(): List<ChannelIndex> =
        call { owner.GetAvailableCaptionChannelsTask("getAvailableClosedCaptionsChannels").execute().toList() }

    override fun getSelectedClosedCaptionsChannel(): ChannelIndex =
        call { owner.GetSelectedCaptionChannelTask("getSelectedClosedCaptionsChannel").execute() }

    override fun selectClosedCaptionsChannel(ccChannelIndex: ChannelIndex) =
        submitTask(owner.SelectCaptionChannelTask(ccChannelIndex, "selectClosedCaptionsChannel"))

    override fun getDTVCCSettings(): SyeDTVCCSettings = call { owner.GetDtvccSettingsTask("getDTVCCSettings").execute() }

    override fun setDTVCCSettings(dtvccSettings: SyeDTVCCSettings) =
        submitTask(owner.SetDtvccSettingsTask(dtvccSettings, "setDTVCCSettings"))

    override fun addListener(listener: IDTVClosedCaptionListener) {
        listenerRegistry.dtvClosedCaptionListeners.add(listener)
    }

    override fun removeListener(listener: IDTVClosedCaptionListener) {
        listenerRegistry.dtvClosedCaptionListeners.remove(listener)
    }

    // Audio

    override fun getAvailableAudioTracks(): List<ISyeAudioTrack> =
        call { owner.GetAvailableAudioTracksTask("getAvailableAudioTracks").execute() }

    override fun getAudioPreferences(): ISyeAudioPreferences =
        call { owner.GetAudioPreferencesTask("getAudioPreferences").execute() }

    override fun setAudioPreferences(value: ISyeAudioPreferences) =
        submitTask(owner.UpdateAudioPreferencesTask(value, "setAudioPreferences"))

    /**
     * A null result throws NullPointerException on the task thread, and call rethrows it to the
     * caller.
     */
    override fun getAudioStreamInfo(): AudioStreamInfo =
        call { owner.GetAudioStreamInfoTask("getAudioStreamInfo").execute()!! }

    override fun getAudioVolume(): Float = call { getAudioVolume(nativePlayerPointer) }

    override fun setAudioVolume(value: Float) = runOnTaskThread { setAudioVolume(nativePlayerPointer, value) }

    override fun addListener(listener: IAudioTrackListener) {
        listenerRegistry.audioTrackListeners.add(listener)
    }

    override fun removeListener(listener: IAudioTrackListener) {
        listenerRegistry.audioTrackListeners.remove(listener)
    }

    // Video

    override fun getVideoStreamInfo(): ISyeVideoStreamInfo =
        SyeVideoStreamInfo.parseJson(call { getVideoStreamInfo(nativePlayerPointer) })

    override fun getVideoPreferences(): ISyeVideoPreferences = call { getVideoPreferences(nativePlayerPointer) }

    override fun setVideoPreferences(value: ISyeVideoPreferences) =
        runOnTaskThread { setVideoPreferences(nativePlayerPointer, value) }

    override fun addListener(listener: IVideoTrackListener) {
        listenerRegistry.videoTrackListeners.add(listener)
    }

    override fun removeListener(listener: IVideoTrackListener) {
        listenerRegistry.videoTrackListeners.remove(listener)
    }

    // Timeshift

    override fun cacheThumbnailsFromLive(durationmMillis: Int) =
        runOnTaskThread { cacheThumbnailsFromLive(nativePlayerPointer, durationmMillis) }

    override fun getThumbnail(utcTimeMillis: Long): ISyeThumbnail? = call { getThumbnail(nativePlayerPointer, utcTimeMillis) }

    override fun cacheThumbnailsForInterval(startIntervalUtcMillis: Long, endIntervalUtcMillis: Long) =
        submitTask(owner.CacheThumbnailsTask(startIntervalUtcMillis, endIntervalUtcMillis, "cacheThumbnailsForInterval"))

    // Listeners

    override fun addListener(listener: ITimelineListener) {
        listenerRegistry.timelineListeners.add(listener)
    }

    override fun removeListener(listener: ITimelineListener) {
        listenerRegistry.timelineListeners.remove(listener)
    }

    override fun addListener(listener: ITeardownListener) = listenerRegistry.addTeardownListener(listener)

    override fun removeListener(listener: ITeardownListener) {
        listenerRegistry.tearDownListeners.remove(listener)
    }

    override fun addListener(listener: IErrorListener) = listenerRegistry.addErrorListener(listener)

    override fun removeListener(listener: IErrorListener) {
        listenerRegistry.errorListeners.remove(listener)
    }

    override fun addListener(listener: INotificationListener) {
        listenerRegistry.notificationListeners.add(listener)
    }

    override fun removeListener(listener: INotificationListener) {
        listenerRegistry.notificationListeners.remove(listener)
    }

    override fun addListener(listener: IStateChangeListener) {
        listenerRegistry.stateChangeListeners.add(listener)
    }

    override fun removeListener(listener: IStateChangeListener) {
        listenerRegistry.stateChangeListeners.remove(listener)
    }

    override fun addListener(listener: IStatusListener) {
        listenerRegistry.statusListeners.add(listener)
    }

    override fun removeListener(listener: IStatusListener) {
        listenerRegistry.statusListeners.remove(listener)
    }

    override fun addListener(listener: IEgressInfoListener) {
        listenerRegistry.egressInfoListeners.add(listener)
    }

    override fun removeListener(listener: IEgressInfoListener) {
        listenerRegistry.egressInfoListeners.remove(listener)
    }

    /** Decoder reports: errors go to the error listeners, dropped frames to the metrics. */
    private inner class VideoEvents : VideoOutput.VideoEventListener {
        override fun onTimeUpdate(presentationTimeMicros: Long) {
            logger.debug(tag, "Video time update: $presentationTimeMicros us")
        }

        override fun onError(key: DecoderEventKey, message: String) {
            // Only UnsupportedVideoFormat keeps its own error; every other decoder key is reported
            // as SyePlayerError.Exception.
            val error = if (key == DecoderEventKey.UnsupportedVideoFormat) SyePlayerError.UnsupportedVideoFormat else SyePlayerError.Exception
            // Posted so that error listeners run on the callback thread, not the decoder's thread.
            callbackHandler.post { listenerRegistry.onError(error, message) }
        }

        override fun onStatusChanged(keyEvent: DecoderEvent, value: Int) {
            // Only DroppedFrames is counted and its value is added, so a report of 4 raises the
            // total by 4; other events are ignored.
            if (keyEvent == DecoderEvent.DroppedFrames) droppedVideoFrames.addAndGet(value)
        }
    }

    private companion object {
        /**
         * 20 ms between polls, so at most about 50 polls per second.
         */
        const val POLL_INTERVAL_MILLIS = 20L
        /**
         * Shared by all players in the process.
         */
        val nextPlayerId = AtomicInteger()
    }
}
