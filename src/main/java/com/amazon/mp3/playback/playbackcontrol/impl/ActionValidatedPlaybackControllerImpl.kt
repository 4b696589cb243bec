/*
 * Wraps a playback controller and forwards nearly every call to it unchanged, adding rules around
 * skipping, stopping and thumbs-down. canDisplayAction decides which transport controls to show
 * from the current media item and the wrapped controller's capabilities. skipNextForResult, which
 * skipNext also reaches, records the skip, lets interludes through, and maps the wrapped
 * controller's skip availability to an ActionResult, reporting accepted skips to a
 * SkipLimitController. Lyrics listeners are kept here rather than passed on. Each newly added
 * listener posts a runnable that reads the position and reposts itself every 50 ms until the
 * listener list is empty, with that list guarded by lock everywhere it is touched.
 */
package com.amazon.mp3.playback.playbackcontrol.impl

import android.os.Handler
import androidx.media.VolumeProviderCompat

import com.amazon.mp3.cloudqueue.metrics.CloudQueueUIMetricsManager
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.cloudqueue.sequencer.PlaybackControlVisibilityQueryable
import com.amazon.mp3.playback.playbackcontrol.ActionResult
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener
import com.amazon.mp3.skiplimit.SkipLimitController
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.RunnableDebouncer
import com.amazon.music.media.playback.ActionAvailability
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnMetadataChangedListener
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.OnPlaybackErrorListener
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackAttributes
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.PlayerCapabilities
import com.amazon.music.media.playback.RepeatMode

import java.util.EnumSet

/**
 * Wraps a com.amazon.music.media.playback.PlaybackController.
 * Validates that the skip action is available during different states of playback.
 */
class ActionValidatedPlaybackControllerImpl(private val controller: PlaybackController): ActionValidatedPlaybackController {

    /**
     * Log tag for the error and debug messages below, taken from the class's simple name.
     */
    private val TAG = ActionValidatedPlaybackControllerImpl::class.java.simpleName

    /**
     * Checks whether the control for the given action should be displayed for the current media item.
     *
     * @param action action name such as NEXT, PREVIOUS or SHUFFLE
     */
    override fun canDisplayAction(action: String): Boolean {
        // Read once so every branch below judges the same item; a null item is not a
        // PlaybackControlVisibilityQueryable, so it falls through to the capability checks.
        val mediaItem: MediaItem? = getCurrentMediaItem()

        // Items that control their own visibility decide, with skip and restart rules still applied.
        if (mediaItem is PlaybackControlVisibilityQueryable) {
            // For NEXT the item must agree, and the skip must be possible or blocked only by the
            // skip limit. A limit-blocked NEXT therefore stays visible, and a tap reaches
            // skipNextForResult, which answers REJECTED_SHOULD_UPSELL. For PREVIOUS the item's
            // answer is ORed with canRestartItem, so restart alone is enough to show it. Example:
            // if the item allows NEXT, canSkipNext is false and availability is
            // UNAVAILABLE_CONTENT_TYPE, NEXT is hidden.
            return when (action) {
                "NEXT" -> mediaItem.canDisplay(action) &&
                    (canSkipNext() || getSkipNextAvailability() == ActionAvailability.UNAVAILABLE_SKIP_LIMIT)
                "PREVIOUS" -> mediaItem.canDisplay(action) || canRestartItem()
                else -> mediaItem.canDisplay(action)
            }
        }

        // Action names are matched exactly, including case; a name not listed here drops through
        // to the error log and false.
        when (action) {
            "LOOP_ONE" -> return canLoopOne()
            "SHUFFLE" -> return canShuffle()
            "LOOP" -> return canLoop()
            "PREVIOUS" -> return canSkipPrevious() || canRestartItem()

            "NEXT" -> return canSkipNext() || getSkipNextAvailability() == ActionAvailability.UNAVAILABLE_SKIP_LIMIT

            "SCRUB_BACKWARD" -> return if (canSeek()) {
                true
            } else false

            "SCRUB_FORWARD" -> return if (canFastForward()) {
                true
            } else false

            "RATE_TRACK" -> return if (canRateCurrentItem()) {
                true
            } else false
        }
        // Reached only for names matched by neither when block; the control is then hidden.
        Log.error(TAG, "Unsupported action $action.")
        return false
    }

    /**
     * Apply skipNext rule on currentItem and skip.
     *
     * @return OK if the action was performed.
     *         REJECTED if the the action is not available.
     *         REJECTED_SHOULD_UPSELL if the skip limit was reached
     *         or the content type can't be skipped.
     */
    override fun skipNextForResult(): ActionResult {
        // Uses the shared SkipLimitController from SkipLimitControllerProvider; the overload below
        // takes one as a parameter so a different one can be supplied.
        val skipLimitController: SkipLimitController = SkipLimitControllerProvider.controller
        return skipNextForResult(skipLimitController)
    }

    /**
     * Apply skipNext rule on currentItem and skip.
     *
     * @param skipLimitController skipLimit rule used to perform the rule
     * @return OK if the action was performed.
     *         REJECTED if the the action is not available.
     *         REJECTED_SHOULD_UPSELL if the skip limit was reached
     *         or the content type can't be skipped.
     */
    fun skipNextForResult(skipLimitController: SkipLimitController): ActionResult {
        // Ad skip taps are reported to metrics before any check, so a tap on an ad is recorded
        // even when the skip is then rejected.
        if (controller.getCurrentMediaItem() is AdMediaItem) {
            val adMediaItem = controller.getCurrentMediaItem() as AdMediaItem
            CloudQueueUIMetricsManager.get().sendAdSkipClickingEvent(adMediaItem)
        }

        // explicit skips are always recorded, regardless of current item
        SkipLimitProviderImpl.onSkip()
        // Checked before availability, so an interlude is skipped and OK returned even if the
        // wrapped controller reports a skip-limit state.
        if (controller.getCurrentMediaItem() is InterludeMediaItem) {
            // Interludes are always skippable and do not count towards skipLimit
            Log.debug(TAG, "Interludes are always skippable and don't count towards limit.")
            controller.skipNext()
            return ActionResult.OK
        }
        // Only AVAILABLE performs the skip. Example: UNAVAILABLE_SKIP_LIMIT returns
        // REJECTED_SHOULD_UPSELL and leaves the current item playing.
        return when (controller.getSkipNextAvailability()) {
            ActionAvailability.AVAILABLE -> {
                Log.debug(TAG, "Skip next action accepted.")
                // The count is read after onSkip above, so it already reflects this tap.
                Log.debug(TAG, "number of skips remaining: ${SkipLimitProviderImpl.getCount()}")
                controller.skipNext()
                // onUserNext is called only on this branch, after the wrapped skip has been
                // issued.
                skipLimitController.onUserNext()
                ActionResult.OK
            }
            ActionAvailability.UNAVAILABLE_CONTENT_TYPE,
            ActionAvailability.UNAVAILABLE_SKIP_LIMIT -> {
                Log.debug(TAG, "Skip next action was rejected. Should upsell.")
                ActionResult.REJECTED_SHOULD_UPSELL
            }
            // Any availability value not named in this when also yields REJECTED, through else.
            ActionAvailability.UNAVAILABLE -> {
                Log.debug(TAG, "Skip next action was rejected.")
                ActionResult.REJECTED
            }
            else -> ActionResult.REJECTED
        }
    }

    /**
     * Returns the wrapped controller itself; calls made on it bypass this class's rules for
     * skipNext, stop and toggleThumbsDown.
     */
    override fun getController(): PlaybackController {
        return controller
    }

    /**
     * Registered listeners receive the player position every 50ms until removed.
     */
    override fun addOnLyricsLineUpdateListener(listener: OnLyricsLineUpdateListener) {
        // Duplicate adds are ignored, and only a newly added listener posts the polling runnable.
        // The first access to mRunnableDebouncer happens here and creates its Handler on the
        // calling thread, which must have a Looper.
        synchronized(lock) {
            if (!mOnLyricsLineUpdateListeners.contains(listener)) {
                mOnLyricsLineUpdateListeners.add(listener)
                mRunnableDebouncer.post(mUpdateLyricsLineRunnable)
            }
        }
    }

    /**
     * Other listener types go straight to the wrapped controller, unlike lyrics listeners, which
     * this class holds.
     */
    override fun addOnMetadataChangedListener(listener: OnMetadataChangedListener?) {
        controller.addOnMetadataChangedListener(listener)
    }

    override fun addOnPlayStateChangedListener(listener: OnPlayStateChangedListener?) {
        controller.addOnPlayStateChangedListener(listener)
    }

    override fun addOnPlaybackErrorListener(listener: OnPlaybackErrorListener?) {
        controller.addOnPlaybackErrorListener(listener)
    }

    override fun addOnPlaybackEventListener(listener: OnPlaybackEventListener?) {
        controller.addOnPlaybackEventListener(listener)
    }

    override fun autoResolveNextConcurrencyCheck() {
        controller.autoResolveNextConcurrencyCheck()
    }

    override fun canFastForward(): Boolean {
        return controller.canFastForward()
    }

    /**
     * LOOP is offered only when the available modes equal the full set ALL_REPEAT_MODES.
     */
    fun canLoop(): Boolean {
        return getController().getAvailableRepeatModes().equals(RepeatMode.ALL_REPEAT_MODES)
    }

    /**
     * LOOP_ONE also accepts REPEAT_ONE_OR_NONE. Example: with available modes equal to
     * REPEAT_ONE_OR_NONE, LOOP_ONE is shown and LOOP is hidden.
     */
    fun canLoopOne(): Boolean {
        return getController().getAvailableRepeatModes().equals(
            RepeatMode.ALL_REPEAT_MODES) || getController().getAvailableRepeatModes()
            .equals(RepeatMode.REPEAT_ONE_OR_NONE)
    }

    override fun canPlay(): Boolean {
        return controller.canPlay()
    }

    override fun canRateCurrentItem(): Boolean {
        return controller.canRateCurrentItem()
    }

    override fun canRateMediaItems(): Boolean {
        return controller.canRateMediaItems()
    }

    override fun canRestartItem(): Boolean {
        return controller.canRestartItem()
    }

    override fun canRewind(): Boolean {
        return controller.canRewind()
    }

    override fun canSeek(): Boolean {
        return controller.canSeek()
    }

    override fun canShuffle(): Boolean {
        return controller.canShuffle()
    }

    override fun canSkipNext(): Boolean {
        return controller.canSkipNext()
    }

    override fun canSkipPrevious(): Boolean {
        return controller.canSkipPrevious()
    }

    override fun canSkipToIndex(): Boolean {
        return controller.canSkipToIndex()
    }

    override fun fastForward() {
        controller.fastForward()
    }

    override fun getAmountBuffered(): Long {
        return controller.getAmountBuffered()
    }

    override fun getAudioFocusStatus(): Int {
        return controller.getAudioFocusStatus()
    }

    override fun getAvailableRepeatModes(): EnumSet<RepeatMode> {
        return controller.getAvailableRepeatModes()
    }

    override fun getBestAvailablePlaybackAttributes(): PlaybackAttributes {
        return controller.getBestAvailablePlaybackAttributes()
    }

    override fun getControlSource(): ControlSource {
        return controller.getControlSource()
    }

    override fun getCurrentIndex(): Int {
        return controller.getCurrentIndex()
    }

    override fun getCurrentItemRating(): Int {
        return controller.getCurrentItemRating()
    }

    /**
     * Nullable; canDisplayAction relies on a null item failing the visibility-queryable check.
     */
    override fun getCurrentMediaItem(): MediaItem? {
        return controller.getCurrentMediaItem()
    }

    override fun getCurrentPlaybackAttributes(): PlaybackAttributes {
        return controller.getCurrentPlaybackAttributes()
    }

    override fun getCurrentQueue(): MutableList<MediaItem> {
        return controller.getCurrentQueue()
    }

    override fun getDurationMillis(): Long {
        return controller.getDurationMillis()
    }

    override fun getMediaCollectionInfo(): MediaCollectionInfo? {
        return controller.getMediaCollectionInfo()
    }

    override fun getMediaPlayerName(): String {
        return controller.getMediaPlayerName()
    }

    override fun getPlayStatus(): PlayStatus {
        return controller.getPlayStatus()
    }

    override fun getPlayback(): Playback {
        return controller.getPlayback()
    }

    override fun getPlaybackSpeed(): Float {
        return controller.getPlaybackSpeed()
    }

    override fun getPlayerCapabilities(): PlayerCapabilities? {
        return controller.getPlayerCapabilities()
    }

    override fun getPositionMillis(): Long {
        return controller.getPositionMillis()
    }

    override fun getRepeatMode(): RepeatMode {
        return controller.getRepeatMode()
    }

    /**
     * Used by canDisplayAction, while skipNextForResult reads the wrapped controller directly;
     * since this forwards, both see the same value.
     */
    override fun getSkipNextAvailability(): ActionAvailability {
        return controller.getSkipNextAvailability()
    }

    override fun getUnshuffledIndex(index: Int): Int {
        return controller.getUnshuffledIndex(index)
    }

    override fun getVolumeProvider(): VolumeProviderCompat? {
        return controller.getVolumeProvider()
    }

    override fun isLive(): Boolean {
        return controller.isLive()
    }

    override fun isShuffled(): Boolean {
        return controller.isShuffled()
    }

    override fun isStopped(): Boolean {
        return controller.isStopped()
    }

    override fun isStreaming(): Boolean {
        return controller.isStreaming()
    }

    override fun normalSpeed() {
        controller.normalSpeed()
    }

    override fun onUserInteraction() {
        controller.onUserInteraction()
    }

    override fun pause() {
        controller.pause()
    }

    override fun peek(numSkips: Int): MediaItem {
        return controller.peek(numSkips)
    }

    override fun play() {
        controller.play()
    }

    override fun play(requestTime: Long) {
        controller.play(requestTime)
    }

    override fun previousOrRestart() {
        controller.previousOrRestart()
    }

    /**
     * Removal under lock means the next run of the polling runnable sees the shorter list; once
     * the list is empty, that run delivers nothing and does not repost.
     */
    override fun removeOnLyricsLineUpdateListener(listener: OnLyricsLineUpdateListener) {
        synchronized(lock) {
            mOnLyricsLineUpdateListeners.remove(listener)
        }
    }

    override fun removeOnMetadataChangedListener(listener: OnMetadataChangedListener?) {
        controller.removeOnMetadataChangedListener(listener)
    }

    override fun removeOnPlayStateChangedListener(listener: OnPlayStateChangedListener?) {
        controller.removeOnPlayStateChangedListener(listener)
    }

    override fun removeOnPlaybackErrorListener(listener: OnPlaybackErrorListener?) {
        controller.removeOnPlaybackErrorListener(listener)
    }

    override fun removeOnPlaybackEventListener(listener: OnPlaybackEventListener?) {
        controller.removeOnPlaybackEventListener(listener)
    }

    override fun resolveMaxConcurrency(deviceName: String?, shouldPlay: Boolean, requestTime: Long) {
        controller.resolveMaxConcurrency(deviceName, shouldPlay, requestTime)
    }

    override fun restartMediaItem() {
        controller.restartMediaItem()
    }

    override fun rewind() {
        controller.rewind()
    }

    override fun seek(positionMillis: Long, seekMode: Int) {
        controller.seek(positionMillis, seekMode)
    }

    override fun setCurrentItemRating(rating: Int) {
        controller.setCurrentItemRating(rating)
    }

    override fun setPlaybackSpeed(speed: Double) {
        controller.setPlaybackSpeed(speed)
    }

    override fun setRepeatMode(mode: RepeatMode?) {
        controller.setRepeatMode(mode)
    }

    override fun setShuffled(shuffled: Boolean) {
        controller.setShuffled(shuffled)
    }

    override fun shouldPauseWhenTaskRemoved(): Boolean {
        return controller.shouldPauseWhenTaskRemoved()
    }

    /**
     * Multi-step skips are forwarded as is, without the skip-limit checks of skipNextForResult.
     */
    override fun skip(numSkips: Int) {
        controller.skip(numSkips)
    }

    /**
     * Routes the plain PlaybackController skip through the validated path, so callers that use
     * only that interface still get onSkip, the interlude rule and the availability check.
     */
    override fun skipNext() {
        // The result is not needed by callers of the plain skip.
        skipNextForResult()
    }

    /**
     * Backward skips are forwarded without any skip-limit bookkeeping.
     */
    override fun skipPrevious() {
        controller.skipPrevious()
    }

    override fun skipToIndex(index: Int) {
        controller.skipToIndex(index)
    }

    override fun stop(reason: ChangeReason?) {
        // The skip-limit session is cleared before the wrapped controller stops.
        SkipLimitControllerProvider.controller.clearSession()
        controller.stop(reason)
    }

    override fun togglePlaying() {
        controller.togglePlaying()
    }

    override fun toggleRepeatMode() {
        controller.toggleRepeatMode()
    }

    override fun toggleThumbsDown(): Int {
        // The thumbs status is read first. The shared SkipLimitController then gets onUserNext,
        // the same call an accepted skip makes, and the status is returned unchanged.
        val thumbStatus = controller.toggleThumbsDown()
        SkipLimitControllerProvider.controller.onUserNext()
        return thumbStatus
    }

    override fun toggleThumbsUp(): Int {
        return controller.toggleThumbsUp()
    }

    /**
     * Guarded by lock; because this is a list, add checks contains to keep each listener in it
     * once.
     */
    private val mOnLyricsLineUpdateListeners: MutableList<OnLyricsLineUpdateListener> = ArrayList()

    /**
     * Created lazily. Handler() binds to the Looper of the thread that first reads this property,
     * and every polling run then happens on that thread.
     */
    private val mRunnableDebouncer: RunnableDebouncer by lazy {
        RunnableDebouncer(Handler())
    }

    /**
     * Monitor for every read and write of mOnLyricsLineUpdateListeners, including those in the
     * polling runnable.
     */
    private val lock = Any()

    // Reports the position to all listeners and reschedules itself while any are registered.
    private val mUpdateLyricsLineRunnable = object: Runnable {
        // Runs under lock, so an add or remove from another thread waits for a full delivery round
        // to finish.
        override fun run() {
            synchronized(lock) {
                val positionMillis: Long = getPositionMillis()
                // Iterates a copy. A listener that removes itself during the callback re-enters
                // the same monitor and would otherwise change the list mid-iteration.
                for (listener in mOnLyricsLineUpdateListeners.toList()) {
                    listener.onLyricsLineUpdated(positionMillis)
                }
                if (mOnLyricsLineUpdateListeners.isNotEmpty()) {
                    // Here this is the runnable itself, so each run schedules the next one 50 ms
                    // later for as long as any listener remains.
                    mRunnableDebouncer.postDelayed(this, 50)
                }
            }
        }
    }

    companion object
}
