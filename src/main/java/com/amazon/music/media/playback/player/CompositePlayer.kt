package com.amazon.music.media.playback.player

import android.net.Uri

import androidx.media.VolumeProviderCompat

import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnFrameChangedListener
import com.amazon.music.media.playback.OnPlaybackMetricsListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackAttributes
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.PlayerCapabilities
import com.amazon.music.media.playback.audioeffects.AudioEffectsControl
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider
import com.amazon.music.media.playback.config.PlaybackConfig
import com.amazon.music.media.playback.impl.AudioFocusManager
import com.amazon.music.media.playback.player.impl.HarleyPlayer
import com.amazon.music.media.playback.player.impl.PlayRequestStatusHandler
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.media.playback.util.PlayerUtil
import com.amazon.music.media.playback.util.StringUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * CompositePlayer will delegate all incoming calls to the currently active player where such a player can be determined. Callbacks from
 * the sub-players are forwarded to its own listener.
 */
class CompositePlayer : Player {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(javaClass.simpleName)
    }

    lateinit var callback: Player.Callback

    /** The state of the player. */
    val state = Player.State()

    private val playerSelector = PlayerSelector(this)

    /**
     * Stores the last seen version of the current play request. This is useful so that we can send out a Terminated PlayRequestStatus event.
     */
    private var currentRequest: PlayRequest? = null

    private val playRequestStatusHandler = PlayRequestStatusHandler()

    /**
     * Position of the request inside its own player's run, used as the index handed to the
     * sub-player. indexOf compares with equals, so a duplicate request earlier in the run yields
     * that earlier position.
     */
    private fun getSubQueueIndexForPlayRequest(request: PlayRequest, requests: List<PlayRequest>) =
        getSubqueueForIndex(requests.indexOf(request), requests).indexOf(request)

    protected fun terminate(request: PlayRequest, changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {
        logger.info("terminate($request, $changeReason, $controlSource, $requestTime)")
        playRequestStatusHandler.setPlayRequestStatus(
                request,
                PlayRequestStatus.TERMINATED,
                positionMillis,
                requestTime,
                -1.0f,
                null,
                changeReason,
                controlSource
        )
    }

    /**
     * Updates the current request if the play request is different from the last request.
     */
    private fun updateCurrentRequest(eventTimeMillis: Long, changeReason: ChangeReason?, controlSource: ControlSource?) {
        val activePlayRequest = currentPlayRequest ?: return
        // Identity comparison: an equal but distinct request object still counts as a new request.
        if (currentRequest !== activePlayRequest) {
            // Terminate current request.
            if (currentRequest != null &&
                changeReason != ChangeReason.SWITCHING_PLAYERS &&
                changeReason != ChangeReason.TOGGLE
            ) {
                val oldRequest = currentRequest ?: return
                terminate(oldRequest, changeReason, controlSource, eventTimeMillis)
            }
            currentRequest = activePlayRequest
        }
    }

    override fun canFastForward(): Boolean {
        return currentPlayer.canFastForward()
    }

    override fun canPlay(uri: Uri): Boolean {
        return currentPlayer.canPlay(uri)
    }

    override fun canRewind(): Boolean {
        return currentPlayer.canRewind()
    }

    override fun canSeek(): Boolean {
        return currentPlayer.canSeek()
    }

    override fun clearData() {
        currentPlayer.clearData()
    }

    override fun close() {
        playerSelector.close()
    }

    override fun connect(
        callback: Player.Callback,
        playbackConfig: PlaybackConfig,
        state: Player.State,
        audioFocusManager: AudioFocusManager
    ) {
        this.callback = callback
        // Sub-players are connected with fresh State objects; the passed state is not used, and
        // this player keeps its own state.
        playerSelector.connectPlayers(callback, playbackConfig, Player.State(), audioFocusManager)
    }

    override fun disconnect(): Player.State {
        val currentState = state
        // disconnect from all the sub-players
        playerSelector.disconnectPlayers()
        return currentState
    }

    override fun fastForward(controlSource: ControlSource?) {
        currentPlayer.fastForward(controlSource)
    }

    override fun getAudioEffectsController(): AudioEffectsControl {
        return currentPlayer.audioEffectsController
    }

    override fun getAudioFocusStatus(): Int {
        return currentPlayer.audioFocusStatus
    }

    override fun getConcurrencyProvider(): ConcurrencyProvider {
        // The concurrency provider always comes from the local player, whichever player is
        // current.
        return harleyPlayer.concurrencyProvider
    }

    override fun getCurrentIndex(): Int {
        return state.curIndex
    }

    override fun getCurrentPlayRequest(): PlayRequest? {
        return if (state.curIndex >= 0 && state.curIndex < state.playRequests.size) {
            state.playRequests[state.curIndex]
        } else {
            null
        }
    }

    override fun getCurrentPlaybackAttributes(): PlaybackAttributes {
        return currentPlayer.currentPlaybackAttributes
    }

    /**
     * The primary player is the player for the current play request. This is where calls
     * _should_ be delegated since this is our main concern.
     */
    val currentPlayer: Player
        get() = if (state.playRequests.isEmpty() || state.curIndex < 0 || state.curIndex >= state.playRequests.size) {
            // With no valid current request, calls go to the local player.
            harleyPlayer
        } else {
            playerSelector.getPlayer(state.playRequests[state.curIndex].mediaItem)
        }

    override fun getDurationMillis(): Long {
        return currentPlayer.durationMillis
    }

    override fun getDynamicBestAvailablePlaybackAttributes(): PlaybackAttributes {
        // call only on the current player
        return currentPlayer.dynamicBestAvailablePlaybackAttributes
    }

    /**
     * The local (Harley) player from the playback config. Also used when there is no current play request.
     */
    val harleyPlayer: Player
        get() = Playback.getInstance().playbackConfig.getLocalPlayer(null)

    /**
     * The Prime Video player from the playback config.
     */
    val primeVideoPlayer: Player
        get() = Playback.getInstance().playbackConfig.primeVideoPlayer

    override fun getMaxVolume(): Float {
        return currentPlayer.maxVolume
    }

    override fun getName(): String {
        return currentPlayer.name
    }

    override fun getNormalVolume(): Float {
        return currentPlayer.normalVolume
    }

    override fun getNumPlayRequests(): Int {
        return state.playRequests.size
    }

    override fun getPlayRequest(index: Int): PlayRequest {
        return state.playRequests[index]
    }

    override fun getPlayStatus(): PlayStatus {
        return state.playStatus
    }

    override fun getPlaybackSpeed(): Float {
        return currentPlayer.playbackSpeed
    }

    override fun getPlayerCapabilities(): PlayerCapabilities? {
        return currentPlayer.playerCapabilities
    }

    override fun getPositionMillis(): Long {
        return currentPlayer.positionMillis
    }

    override fun getQueue(): List<PlayRequest> {
        return state.playRequests
    }

    /**
     * Returns the run of consecutive requests around [index] that are handled by the same player as the request at [index].
     */
    fun getSubqueueForIndex(index: Int, requests: List<PlayRequest>): List<PlayRequest> {
        // An index past the end yields an empty run; callers pass startIndex or curIndex, which
        // may equal size after the queue has been consumed. A negative index is not guarded and
        // throws on requests[index].
        if (index >= requests.size) {
            return emptyList()
        }
        val currentMediaItem = requests[index].mediaItem
        val currentPlayer = playerSelector.getPlayer(currentMediaItem)

        var lastIndexOfCurrentPlayer = index

        // Walk backwards while items still belong to the same player; lastIndexOfCurrentPlayer
        // ends at the first index of the run. E.g. [audio, video, video, audio] with index 2 gives
        // a run starting at 1.
        for (i in (index - 1) downTo 0) {
            if (i >= 0) {
                val mediaItem = requests[i].mediaItem
                if (playerSelector.isMediaItemForPlayer(mediaItem, currentPlayer)) {
                    lastIndexOfCurrentPlayer--
                } else {
                    break
                }
            }
        }

        var firstIndexOfNextPlayer = index + 1
        // The range runs to requests.size inclusive so the loop body can be skipped by the i <
        // size check at the end; firstIndexOfNextPlayer is exclusive. For the example above it
        // ends at 3, so the run is subList(1, 3).
        for (i in (index + 1)..requests.size) {
            if (i < requests.size) {
                val mediaItem = requests[i].mediaItem
                if (playerSelector.isMediaItemForPlayer(mediaItem, currentPlayer)) {
                    firstIndexOfNextPlayer++
                } else {
                    break
                }
            }
        }

        return requests.subList(lastIndexOfCurrentPlayer, firstIndexOfNextPlayer)
    }

    override fun getVolumeProvider(): VolumeProviderCompat? {
        return currentPlayer.volumeProvider
    }

    /**
     * Only checks the upper bound; a negative curIndex is treated as valid.
     */
    fun isMasterCurrentIndexValid() = state.playRequests.size > state.curIndex

    fun isMasterPlayRequestTheSameAs(subPlayerPlayRequest: PlayRequest?) = state.playRequests[state.curIndex] == subPlayerPlayRequest

    override fun isStreaming(): Boolean {
        return currentPlayer.isStreaming
    }

    /**
     * Connects the given sub-player to this player's callbacks.
     */
    fun lateInitializePlayer(player: Player) {
        playerSelector.connectPlayer(player)
    }

    /**
     * Replace the contents of a section of the queue with new play requests.
     *
     * @param position the index of the first queue entry to replace in the old queue.
     * @param numOldItems the number of queue entries to remove.
     * @param requests the new play requests to add.
     * @param changeReason the reason the queue was modified
     * @param controlSource the [ControlSource] behind this queue modification
     */
    override fun modifyQueue(position: Int, numOldItems: Int, requests: List<PlayRequest>, changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {
        logger.info("modifyQueue($position, $numOldItems, ${StringUtils.toString(requests)}, $changeReason, $controlSource)")

        val newRequestsSize = requests.size

        if (controlSource != null) {
            // Update the control source as the modifyQueue() call may provide it.
            state.setLastSource(controlSource)
        }

        // Keep track of the current play request and position for later.
        var playerCurrentIndex = this.currentIndex
        val playerCurrentPlayRequestSize = numPlayRequests
        val playerCurrentPlayPosition = positionMillis
        val oldCurrentRequest = currentPlayRequest
        // When the current index sits one past the end of a non-empty queue, it is pulled back
        // onto the last item so the range checks below treat it as a real entry; it is pushed
        // forward again after newIndex is computed.
        val addOne = playerCurrentIndex == playerCurrentPlayRequestSize && playerCurrentPlayRequestSize > 0

        if (addOne) {
            playerCurrentIndex--
        }

        logger.info("playerCurrentIndex: $playerCurrentIndex, playerCurrentPlayRequestSize: $playerCurrentPlayRequestSize, newRequestsSize: $newRequestsSize, addOne: $addOne, oldRequest: $oldCurrentRequest")

        // There are 4 possibilities.
        // 1- The queue was empty.
        // 2- The index is before the change so it doesn't need to be changed.
        // 3- The index is inside the items being removed.
        // 4- Otherwise, the index is after the last one being removed.

        var newIndex = 0
        if (playerCurrentPlayRequestSize == 0) {
            // If player had zero play requests then the current index is 0.
            newIndex = 0
        } else if (playerCurrentIndex < position) {
            // Media items up to curIndex did not change.
            newIndex = playerCurrentIndex
        } else if (playerCurrentIndex < position + numOldItems) {
            // This is the case where the current item is equal to one of the new items or the index
            // is inside the items being removed.
            var found = false
            var i = 0
            while (i < newRequestsSize) {
                // An identical request object wins outright; otherwise the first request with the
                // same mediaItemId is kept as a fallback, but scanning continues in case the
                // identical object appears later. oldCurrentRequest is non-null here because the
                // queue was non-empty and the index was in range.
                if (requests[i] === oldCurrentRequest) {
                    found = true
                    newIndex = position + i
                    break
                } else if (!found) {
                    val mediaItemId = requests[i].mediaItem.mediaItemId
                    if (mediaItemId == oldCurrentRequest!!.mediaItem.mediaItemId) {
                        newIndex = position + i
                        found = true
                    }
                }
                i++
            }
            // The current item was removed and not re-added, so the cursor lands on the first
            // inserted item, or on whatever now follows the removed range.
            if (!found) {
                newIndex = position
            }
        } else {
            // The current index after the range to be changed.
            newIndex = playerCurrentIndex + newRequestsSize - numOldItems
        }

        if (addOne) {
            playerCurrentIndex++
            if (newIndex < playerCurrentPlayRequestSize + newRequestsSize - numOldItems) {
                ++newIndex
            }
        }

        logger.info("newIndex: $newIndex")

        // Find the play request that will be at newIndex once the change is applied.

        var newPossibleCurrentPlayRequest: PlayRequest?

        if (newIndex < position) {
            newPossibleCurrentPlayRequest = state.playRequests[newIndex]
        } else if (newIndex >= playerCurrentPlayRequestSize + newRequestsSize - numOldItems) {
            newPossibleCurrentPlayRequest = null
        } else {
            if (newIndex >= position + newRequestsSize) {
                newPossibleCurrentPlayRequest =
                    state.playRequests[newIndex + numOldItems - newRequestsSize]
            } else {
                newPossibleCurrentPlayRequest = requests[newIndex - position]
            }
        }

        playStatus.shouldBePlaying()

        // Only update the state playRequests
        if (numOldItems > 0) {
            // Removal happens before insertion so both use the same position in the old queue.
            state.playRequests.subList(position, position + numOldItems).clear()
        }
        if (requests.isNotEmpty()) {
            state.playRequests.subList(position, position).addAll(requests)
        }

        // The index is set before the sub-player queue is rebuilt, so onQueueChanged reads the new
        // master index and queue.
        setCurrentIndex(newIndex, null, changeReason, requestTime)

        onQueueChanged(playerCurrentIndex, newIndex, position, numOldItems, newRequestsSize, changeReason, controlSource, requestTime)

        // A different request object for the same media item would otherwise restart from zero;
        // seeking keeps the old playback position.
        if (newPossibleCurrentPlayRequest !== oldCurrentRequest && newPossibleCurrentPlayRequest != null && oldCurrentRequest != null &&
            newPossibleCurrentPlayRequest.mediaItem.mediaItemId == oldCurrentRequest.mediaItem.mediaItemId
        ) {
            // Same content under a different play request. Seek to preserve the current position.
            seek(playerCurrentPlayPosition, changeReason, null)
        }

        // Runs last so a termination event refers to the final current request after all edits.
        updateCurrentRequest(requestTime, changeReason, controlSource)
    }

    override fun normalSpeed() {
        currentPlayer.normalSpeed()
    }

    fun onQueueChanged(oldIndex: Int, newIndex: Int, startChangesIndex: Int, numOldItems: Int, numNewItems: Int, changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {
        // Bring the current sub-player's queue in line with the part of the master queue around newIndex.
        val previousPlayerQueue = currentPlayer.queue.toList()
        val previousPlayerIndex = currentPlayer.currentIndex

        val newMasterIndex = newIndex
        val newMasterQueue = state.playRequests
        val newPlayerQueue = getSubqueueForIndex(newMasterIndex, newMasterQueue).toList()
        // When newIndex equals the queue size, e.g. when the queue was emptied, there is no
        // current item and position 0 of the empty run is used.
        val newPlayerIndex = if (newMasterIndex < newMasterQueue.size) newPlayerQueue.indexOf(newMasterQueue[newMasterIndex]) else 0
        val newPlayerQueueCurrentPlayer = if (newPlayerQueue.size < newPlayerIndex) {
            emptyList<PlayRequest>()
        } else {
            newPlayerQueue.subList(0, newPlayerIndex)
        }
        val previousPlayerQueueCurrentPlayer = if (previousPlayerQueue.size < previousPlayerIndex) {
            emptyList()
        } else {
            previousPlayerQueue.subList(0, previousPlayerIndex)
        }

        // Items before the current item.
        if (newPlayerQueueCurrentPlayer != previousPlayerQueueCurrentPlayer) {
            // The items before the current item are replaced in one call at position 0, leaving
            // the current item itself untouched.
            currentPlayer.modifyQueue(0, previousPlayerQueueCurrentPlayer.size, newPlayerQueueCurrentPlayer, changeReason, controlSource, requestTime)
        }

        // Items after the current item.
        val newPlayerIndexPlusOne = newPlayerIndex + 1
        // Clamping keeps the start of the tail within the list when the current item is the last
        // one, giving an empty tail instead of an out-of-range subList.
        val fixedNewPlayerIndex = if (newPlayerIndexPlusOne > newPlayerQueue.size) { newPlayerIndex } else { newPlayerIndexPlusOne }
        val newPlayerQueueRemainingPlayer = if (newPlayerQueue.size < fixedNewPlayerIndex) {
            emptyList<PlayRequest>()
        } else {
            newPlayerQueue.subList(fixedNewPlayerIndex, newPlayerQueue.size)
        }

        val previousPlayerIndexPlusOne = previousPlayerIndex + 1
        val fixedPreviousPlayerIndex = if (previousPlayerIndexPlusOne > previousPlayerQueue.size) { previousPlayerIndex } else { previousPlayerIndexPlusOne }
        val previousPlayerQueueRemainingPlayer = if (previousPlayerQueue.size < fixedPreviousPlayerIndex) {
            emptyList()
        } else {
            previousPlayerQueue.subList(fixedPreviousPlayerIndex, previousPlayerQueue.size)
        }

        if (newPlayerQueueRemainingPlayer != previousPlayerQueueRemainingPlayer) {
            // The tail replacement starts just after the sub-player's current item, which has
            // moved by the change in the number of items before it.
            currentPlayer.modifyQueue(previousPlayerIndexPlusOne + newPlayerQueueCurrentPlayer.size - previousPlayerQueueCurrentPlayer.size,
                    previousPlayerQueueRemainingPlayer.size,
                    newPlayerQueueRemainingPlayer, changeReason, controlSource, requestTime)
        }
    }

    override fun pause(changeReason: ChangeReason?, controlSource: ControlSource?) {
        currentPlayer.pause(changeReason, controlSource)
    }

    override fun play(changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {
        // An index past the end means there is nothing left to play, so the call is a no-op
        // instead of an out-of-range read.
        if (state.curIndex >= state.playRequests.size) {
            return
        }
        playerSelector.getPlayer(state.playRequests[state.curIndex].mediaItem).play(changeReason, controlSource, requestTime)
    }

    override fun rewind(controlSource: ControlSource?) {
        currentPlayer.rewind(controlSource)
    }

    override fun seek(positionMillis: Long, changeReason: ChangeReason?, controlSource: ControlSource?) {
        currentPlayer.seek(positionMillis, changeReason, controlSource)
    }

    /**
     * Sets the current index and notifies the callback of the change.
     */
    fun setCurrentIndex(index: Int, playException: PlaybackException?, changeReason: ChangeReason?, requestTime: Long) {
        val oldIndex = currentIndex
        state.curIndex = index
        updateCurrentRequest(requestTime, changeReason, null)
        // callback is lateinit, so reading it before connect() throws rather than comparing to
        // null.
        if (callback != null) {
            callback.onIndexChanged(oldIndex, index, changeReason, playException)
        }
    }

    /**
     * Change the current index within the queue.
     *
     * @param startIndex the index of the new current item within the queue.
     * @param shouldPlay determines if the new track starts playing immediately
     * @param changeReason the reason for the change in current index
     * @param controlSource the [ControlSource] behind the request to change the current index
     */
    override fun setIndex(startIndex: Int, shouldPlay: Boolean, changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {

        // A player switch is only handled when both the old and new indices point at real
        // requests.
        if (state.playRequests.isNotEmpty() && state.curIndex < state.playRequests.size && startIndex < state.playRequests.size) {
            val oldPlayer = playerSelector.getPlayer(state.playRequests[state.curIndex].mediaItem)
            val newPlayer = playerSelector.getPlayer(state.playRequests[startIndex].mediaItem)
            logger.debug("setIndex() startIndex: $startIndex shouldPlay: $shouldPlay oldPlayer: $oldPlayer newPlayer: $newPlayer")
            if (oldPlayer != newPlayer) {
                if (oldPlayer is PrimeVideoPlayer) {
                    // A Prime Video player is destroyed rather than paused when leaving it; any
                    // other player is only paused. The old player's queue is then emptied after
                    // the new player has received its run.
                    oldPlayer.destroy(true)
                } else {
                    oldPlayer.pause(changeReason, controlSource)
                }
                newPlayer.setQueue(getSubqueueForIndex(startIndex, state.playRequests), 0, 0, false, changeReason, controlSource, requestTime)
                oldPlayer.setQueue(emptyList(), 0, 0, false, changeReason, controlSource, Clock.now())
                // The new player now sits at the start of its run.
                state.curIndex = startIndex - getSubQueueIndexForPlayRequest(state.playRequests[startIndex], state.playRequests)
            }
        }

        val subQueueIndex = if (state.playRequests.isEmpty()) {
            0
        } else {
            // startIndex is not range-checked here; a value at or past the queue size throws on
            // the lookup.
            getSubQueueIndexForPlayRequest(state.playRequests[startIndex], state.playRequests)
        }

        currentPlayer.setIndex(subQueueIndex, shouldPlay, changeReason, controlSource, requestTime)
    }

    /**
     * Set if the player will automatically loop back to the current MediaItem or advance to the next.
     *
     * @param loopMediaItem value indicating if the current item should be looped.
     */
    override fun setLoopMediaItem(loopMediaItem: Boolean) {
        currentPlayer.setLoopMediaItem(loopMediaItem)
    }

    /**
     * Set the normal volume on the current player.
     *
     * @param normalVolume the player's new 'normal' volume.
     */
    override fun setNormalVolume(normalVolume: Float) {
        currentPlayer.normalVolume = normalVolume
    }

    /**
     * Sets an OnFrameChangedListener for the Player.
     *
     * @param frameChangedListener target listener
     */
    override fun setOnFrameChangedListener(frameChangedListener: OnFrameChangedListener?) {
        currentPlayer.setOnFrameChangedListener(frameChangedListener)
    }

    /**
     * Sets a listener for playback metrics.
     *
     * @param playbackMetricsListener target listener
     */
    override fun setPlaybackMetricsListener(playbackMetricsListener: OnPlaybackMetricsListener?) {
        currentPlayer.setPlaybackMetricsListener(playbackMetricsListener)
    }

    /**
     * Set the playback speed on the current player.
     *
     * @param speed the playback ratio to set the playback speed to.
     */
    override fun setPlaybackSpeed(speed: Double) {
        currentPlayer.setPlaybackSpeed(speed)
    }

    override fun setQueue(requests: List<PlayRequest>, startIndex: Int, positionMillis: Long, shouldPlay: Boolean, changeReason: ChangeReason?, controlSource: ControlSource?, requestTime: Long) {
        var updatedChangeReason = changeReason
        // Player for the queue before the change
        val currentPlayer = this.currentPlayer

        // The old player is taken from the queue as it was before this call, so it must be
        // captured before state is overwritten.
        if (requests.isNotEmpty() && startIndex < requests.size) {
            val oldPlayer = currentPlayer
            val newPlayer = playerSelector.getPlayer(requests[startIndex].mediaItem)
            logger.debug("setQueue() requests: $requests startIndex: $startIndex shouldPlay: $shouldPlay oldPlayer: $currentPlayer newPlayer: $newPlayer")
            if (oldPlayer != newPlayer) {
                // TOGGLE and SWITCHING_PLAYERS stop updateCurrentRequest from emitting a
                // TERMINATED status for the previous request when the change is only a player
                // switch.
                updatedChangeReason = ChangeReason.TOGGLE
                if (oldPlayer is PrimeVideoPlayer) {
                    oldPlayer.destroy(true)
                    oldPlayer.setQueue(emptyList(), 0, 0, false, ChangeReason.TOGGLE, ControlSource.NONE, 0)
                } else {
                    oldPlayer.pause(ChangeReason.TOGGLE, null)
                }
            }
            else {
                // Clear the Prime Video player for non-video items unless the user paused it
                if (primeVideoPlayer is PrimeVideoPlayer && !PlayerUtil.isVideoMediaItem(requests[startIndex].mediaItem) && primeVideoPlayer.playStatus != PlayStatus.USER_PAUSED) {
                    updatedChangeReason = ChangeReason.SWITCHING_PLAYERS
                    (primeVideoPlayer as PrimeVideoPlayer).destroy(true)
                    (primeVideoPlayer as PrimeVideoPlayer).setQueue(emptyList(), 0, 0, false, ChangeReason.SWITCHING_PLAYERS, ControlSource.NONE, 0)
                }
            }
        }

        state.curIndex = startIndex
        state.playRequests.clear()
        state.playRequests.addAll(requests)

        val subQueue = getSubqueueForIndex(startIndex, requests)
        val subQueueIndex = if (subQueue.isEmpty()) {
            0
        } else {
            getSubQueueIndexForPlayRequest(requests[startIndex], requests)
        }

        // An empty run means an empty queue or an out-of-range start index, so both sub-players
        // are cleared instead of only the current one.
        if (subQueue.isEmpty()) {
            harleyPlayer.setQueue(subQueue, subQueueIndex, positionMillis, shouldPlay, changeReason, controlSource, requestTime)
            primeVideoPlayer.setQueue(subQueue, subQueueIndex, positionMillis, shouldPlay, changeReason, controlSource, requestTime)
        } else {
            // this.currentPlayer is read again because state now holds the new queue; the local
            // currentPlayer still refers to the player chosen before the change.
            this.currentPlayer.setQueue(subQueue, subQueueIndex, positionMillis, shouldPlay, changeReason, controlSource, requestTime)
        }

        updateCurrentRequest(requestTime, updatedChangeReason, controlSource)
    }

    /**
     * Class that attempts to delegate to the correct underlying player for a given mediaItem
     */
    class PlayerSelector(val compositePlayer: CompositePlayer) {
        lateinit var callback: Player.Callback
        lateinit var audioFocusManager: AudioFocusManager

        fun close() {
            Playback.getInstance().playbackConfig.getLocalPlayer(null).close()
            Playback.getInstance().playbackConfig.primeVideoPlayer.close()
        }

        fun connectPlayer(player: Player) {
            if (player is HarleyPlayer) {
                player.connect(harleyPlayerCallback, Playback.getInstance().playbackConfig, Player.State(), audioFocusManager)
            } else if (player is PrimeVideoPlayer) {
                player.connect(primeVideoPlayerCallback, Playback.getInstance().playbackConfig, Player.State(), audioFocusManager)
            }
        }

        fun connectPlayers(
            callback: Player.Callback,
            playbackConfig: PlaybackConfig,
            state: Player.State,
            audioFocusManager: AudioFocusManager
        ) {
            this.callback = callback
            this.audioFocusManager = audioFocusManager
            // connect all the sub-players
            Playback.getInstance().playbackConfig.getLocalPlayer(null).connect(harleyPlayerCallback, playbackConfig, Player.State(), audioFocusManager)
            // A NoOpPlayer standing in for Prime Video is never connected or disconnected.
            if (Playback.getInstance().playbackConfig.primeVideoPlayer !is NoOpPlayer) {
                Playback.getInstance().playbackConfig.primeVideoPlayer.connect(primeVideoPlayerCallback, playbackConfig, Player.State(), audioFocusManager)
            }
        }

        fun disconnectPlayers() {
            Playback.getInstance().playbackConfig.getLocalPlayer(null).disconnect()
            if (Playback.getInstance().playbackConfig.primeVideoPlayer !is NoOpPlayer) {
                Playback.getInstance().playbackConfig.primeVideoPlayer.disconnect()
            }
        }

        fun getPlayer(mediaItem: MediaItem): Player {
            return if (PlayerUtil.isVideoMediaItem(mediaItem)) {
                Playback.getInstance().playbackConfig.primeVideoPlayer
            } else {
                Playback.getInstance().playbackConfig.getLocalPlayer(null)
            }
        }

        fun isMediaItemForPlayer(mediaItem: MediaItem, player: Player): Boolean {
            return if (player is PrimeVideoPlayer) {
                PlayerUtil.isVideoMediaItem(mediaItem)
            } else {
                // Only a HarleyPlayer owns non-video items; any other player type owns nothing.
                player is HarleyPlayer && !PlayerUtil.isVideoMediaItem(mediaItem)
            }
        }

        private val harleyPlayerCallback: Player.Callback = object : Player.Callback {
            override fun onClearQueue() {
                // A sub-player clearing its queue also clears the master queue and resets the
                // index and tracked request, so no TERMINATED status is sent afterwards for the
                // old request.
                compositePlayer.state.playRequests.clear()
                compositePlayer.state.curIndex = 0
                compositePlayer.currentRequest = null
            }

            override fun onIndexChanged(oldIndex: Int, newIndex: Int, changeReason: ChangeReason?, playback: PlaybackException?) {
                val oldOverallIndex = compositePlayer.currentIndex
                // The sub-player's index delta is applied to the master index. E.g. master at 5
                // and the sub-player moving 2 to 3 gives 6. A negative result falls back to the
                // old index for the stored value only.
                val newOverallIndex = newIndex - oldIndex + oldOverallIndex
                val correctNewOverallIndex = if (newOverallIndex >= 0) { newOverallIndex } else { oldOverallIndex }

                if (correctNewOverallIndex < compositePlayer.state.playRequests.size) {
                    val mediaItem = compositePlayer.state.playRequests[correctNewOverallIndex].mediaItem
                    val player = getPlayer(mediaItem)
                    // The master index only follows this callback while the target item still
                    // belongs to the local player; the listener is still notified either way.
                    if (player is HarleyPlayer) {
                        compositePlayer.state.curIndex = correctNewOverallIndex
                    }
                }

                compositePlayer.callback.onIndexChanged(oldOverallIndex, newOverallIndex, changeReason, playback)
            }

            override fun onMediaCollectionInfoChanged(mediaCollectionInfo: MediaCollectionInfo?) {
                compositePlayer.callback.onMediaCollectionInfoChanged(mediaCollectionInfo)
            }

            override fun onMediaItemAlmostFinished() {
                compositePlayer.callback.onMediaItemAlmostFinished()
            }

            override fun onMetadataChanged(mediaItem: MediaItem?) {
                compositePlayer.callback.onMetadataChanged(mediaItem)
            }

            override fun onPlayStatusChanged(oldPlayStatus: PlayStatus?, newPlayStatus: PlayStatus?, playback: PlaybackException?) {
                compositePlayer.state.playStatus = newPlayStatus
                compositePlayer.callback.onPlayStatusChanged(oldPlayStatus, newPlayStatus, playback)
            }

            override fun onPlaybackAttributesChanged() {
                compositePlayer.callback.onPlaybackAttributesChanged()
            }

            override fun onRepeatingMediaItem() {
                compositePlayer.callback.onRepeatingMediaItem()
            }
        }

        private val primeVideoPlayerCallback: Player.Callback = object : Player.Callback {
            override fun onClearQueue() {
                compositePlayer.state.playRequests.clear()
                compositePlayer.state.curIndex = 0
                compositePlayer.currentRequest = null
            }

            override fun onIndexChanged(oldIndex: Int, newIndex: Int, changeReason: ChangeReason?, playback: PlaybackException?) {
                // The sub-player's index delta is applied to the master index.
                val oldOverallIndex = compositePlayer.currentIndex
                val newOverallIndex = newIndex - oldIndex + oldOverallIndex

                // Preventing stale onIndexChanged callbacks on PrimeVideo player from notifying PlaybackSession
                if (!compositePlayer.isMasterCurrentIndexValid() || !compositePlayer.isMasterPlayRequestTheSameAs(Playback.getInstance().playbackConfig.primeVideoPlayer.currentPlayRequest)) {
                    if (newOverallIndex >= 0 && newOverallIndex < compositePlayer.state.playRequests.size &&
                        getPlayer(compositePlayer.state.playRequests[newOverallIndex].mediaItem) is PrimeVideoPlayer) {
                        compositePlayer.state.curIndex = newOverallIndex
                    }
                    compositePlayer.callback.onIndexChanged(oldOverallIndex, newOverallIndex, changeReason, playback)
                }
            }

            override fun onMediaCollectionInfoChanged(mediaCollectionInfo: MediaCollectionInfo?) {
                compositePlayer.callback.onMediaCollectionInfoChanged(mediaCollectionInfo)
            }

            override fun onMediaItemAlmostFinished() {
                compositePlayer.callback.onMediaItemAlmostFinished()
            }

            override fun onMetadataChanged(mediaItem: MediaItem?) {
                compositePlayer.callback.onMetadataChanged(mediaItem)
            }

            override fun onPlayStatusChanged(oldPlayStatus: PlayStatus?, newPlayStatus: PlayStatus?, playback: PlaybackException?) {
                compositePlayer.state.playStatus = newPlayStatus
                compositePlayer.callback.onPlayStatusChanged(oldPlayStatus, newPlayStatus, playback)
            }

            override fun onPlaybackAttributesChanged() {
                compositePlayer.callback.onPlaybackAttributesChanged()
            }

            override fun onRepeatingMediaItem() {
                compositePlayer.callback.onRepeatingMediaItem()
            }
        }
    }
}
