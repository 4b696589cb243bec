/*
 * StageLyrics keeps a LyricsTextViewContainer in step with the app-UI playback controller.
 * startListeningToPlaybackChanges shows lyrics for the current item and registers play-state,
 * lyrics-line and metadata listeners. These listeners push play status and position into the
 * container, or reload lyrics when the item changes. Callbacks from the container (frugal shown or
 * hidden, no lyrics, lyrics available) become LyricsState values on a PublishSubject that is
 * exposed as lyricsObservable. Start and stop calls are meant to be paired, and the frugal-display
 * timer is cancelled separately through unsubscribeFrugalLyricsCompletedSubscription.
 */
package com.amazon.mp3.view.stage

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.playback.FrugalLyricsListener
import com.amazon.mp3.playback.OnLyricsAvailableListener
import com.amazon.mp3.playback.OnNoLyricsDisplayedListener
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.extensions.getCompatColor
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnMetadataChangedListener
import com.amazon.music.media.playback.OnPlayStateChangedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class StageLyrics(private val context: Context, onClick: () -> Unit) {
    companion object {
        private val TAG = StageLyrics::class.java.simpleName
    }

    enum class LyricsState {
        FRUGAL_DISPLAYED,
        FRUGAL_HIDDEN,
        NO_LYRICS,
        LYRICS_AVAILABLE
    }

    /**
     * Internal so the hosting stage code can place the view in its own layout; the container's
     * listeners are wired in init and in startListeningToPlaybackChanges.
     */
    internal val lyricsViewContainer = LyricsTextViewContainer(context)
    private val lyricsWindowInteractionListener: LyricsTextViewContainer.LyricsWindowInteractionListener
    /**
     * Timer started by onFrugalLyricsDisplayed; null until then, and set back to null only when
     * unsubscribeFrugalLyricsCompletedSubscription disposes a live subscription.
     */
    private var frugalLyricsCompletedSubscription: Disposable? = null
    private val playStateListener: OnPlayStateChangedListener
    private val lyricsLineUpdateListener: OnLyricsLineUpdateListener

    private val metadataListener: OnMetadataChangedListener
    /**
     * Last item seen by start or the play-state listener, so play-state changes within the same
     * item don't reload lyrics; the metadata listener does not update it.
     */
    private var mediaItem: MediaItem? = null

    /**
     * A PublishSubject does not replay, so subscribers only get states emitted after they
     * subscribe.
     */
    private val _lyricsSubject = PublishSubject.create<LyricsState>()
    private val playbackController: ActionValidatedPlaybackController
    /**
     * hide() hands out a read-only Observable so callers cannot push states themselves.
     */
    val lyricsObservable = _lyricsSubject.hide()

    private fun isLyricsDisabled(): Boolean {
        return AmazonApplication.getCapabilities().shouldDisableLyrics(context)
    }

    /**
     * The container is hidden first in both branches; for null, ad or interlude items, or when
     * lyrics are disabled, it stays hidden. Otherwise loading and the play-status setup run on a
     * computation thread, and only errors come back to the main thread, where they are logged.
     */
    private fun showLyrics(mediaItem: MediaItem?) {
        if (mediaItem == null || mediaItem is AdMediaItem || mediaItem is InterludeMediaItem || isLyricsDisabled()) {
            lyricsViewContainer.show(false)
        } else {
            lyricsViewContainer.show(false)
            Observable.create<Any> { emitter ->
                lyricsViewContainer.showLyricsForMediaItem(mediaItem)
                lyricsViewContainer.setPlayStatus(playbackController.playStatus)
                emitter.onComplete()
            }.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ -> {} },
                            { e -> Log.error(TAG, "Error setting up lyricsViewContainer", e) })
        }
    }

    fun setShowFullLyricsOnOverlays(showCompleteLyrics: Boolean) {
        lyricsViewContainer.setShowFullLyricsOnOverlays(showCompleteLyrics)
    }

    /**
     * The current item is shown at once so the container isn't empty until the next state change;
     * with no current item, mediaItem keeps its previous value.
     */
    fun startListeningToPlaybackChanges() {
        playbackController.currentMediaItem?.let { mediaItem ->
            showLyrics(mediaItem)
            this.mediaItem = mediaItem
        }
        playbackController.addOnLyricsLineUpdateListener(lyricsLineUpdateListener)
        playbackController.addOnPlayStateChangedListener(playStateListener)
        playbackController.addOnMetadataChangedListener(metadataListener)
        lyricsViewContainer.setFrugalLyricsListener(frugalLyricsListener)
        lyricsViewContainer.setLyricsWindowInteractionListener(lyricsWindowInteractionListener)
    }

    /**
     * Does not clear mediaItem or stop the frugal timer; call
     * unsubscribeFrugalLyricsCompletedSubscription for that.
     */
    fun stopListeningToPlaybackChanges() {
        playbackController.removeOnLyricsLineUpdateListener(lyricsLineUpdateListener)
        playbackController.removeOnPlayStateChangedListener(playStateListener)
        playbackController.removeOnMetadataChangedListener(metadataListener)
        lyricsViewContainer.setFrugalLyricsListener(null)
        lyricsViewContainer.setLyricsWindowInteractionListener(null)
    }

    private val frugalLyricsListener: FrugalLyricsListener = object : FrugalLyricsListener {
        override fun onFrugalLyricsDisplayed() {
            // In portrait, report the frugal lyrics as displayed only after a delay
            val timeToDisplayFrugal = if (ScreenUtil.isPortrait()) 5000L else 0L
            frugalLyricsCompletedSubscription = Observable.timer(timeToDisplayFrugal, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
                _lyricsSubject.onNext(LyricsState.FRUGAL_DISPLAYED)
            }
        }

        override fun onFrugalLyricsHidden() {
            // Registers the line listener so position updates reach the container once frugal
            // lyrics are hidden.
            playbackController.addOnLyricsLineUpdateListener(lyricsLineUpdateListener)
            _lyricsSubject.onNext(LyricsState.FRUGAL_HIDDEN)
        }
    }

    /**
     * A subscription that is already disposed, for example one whose timer has fired and
     * completed, is left referenced rather than set to null.
     */
    fun unsubscribeFrugalLyricsCompletedSubscription() {
        frugalLyricsCompletedSubscription?.let { sub ->
            if (!sub.isDisposed) {
                sub.dispose()
                frugalLyricsCompletedSubscription = null
            }
        }
    }

    init {
        lyricsViewContainer.setOnNoLyricsDisplayedListener(object : OnNoLyricsDisplayedListener {
            override fun onNoLyricsDisplayed() {
                _lyricsSubject.onNext(LyricsState.NO_LYRICS)
                // The view is set GONE as well as reporting NO_LYRICS, so the space collapses
                // while observers react.
                lyricsViewContainer.visibility = View.GONE
            }
        })
        lyricsViewContainer.setOnLyricsAvailableListener(object : OnLyricsAvailableListener {
            override fun onLyricsAvailable() {
                _lyricsSubject.onNext(LyricsState.LYRICS_AVAILABLE)
            }
        })
        // Full width, height wrapping the lyrics, content centred; the transparent background is
        // applied only when the colour resolves.
        val lyricsLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lyricsViewContainer.layoutParams = lyricsLayoutParams
        lyricsViewContainer.gravity = Gravity.CENTER
        lyricsViewContainer.context.getCompatColor(R.color.transparent)?.let { color ->
            lyricsViewContainer.setBackgroundColor(color)
        }
        // Clicks go to the constructor's onClick; swipe-up is deliberately ignored.
        lyricsWindowInteractionListener = object : LyricsTextViewContainer.LyricsWindowInteractionListener {
            override fun onLyricsWindowClicked() {
                onClick()
            }

            override fun onLyricsWindowSwipedUp() {
            }
        }

        // Lyrics reload only when the current item differs (by equality) from the stored one,
        // while status and position are refreshed on every change; with no current item, the
        // change is logged and skipped.
        playStateListener = OnPlayStateChangedListener {
            playbackController.currentMediaItem?.let { mediaItem ->
                if (mediaItem != this@StageLyrics.mediaItem) {
                    showLyrics(mediaItem)
                }
                lyricsViewContainer.setPlayStatus(playbackController.playStatus)
                lyricsViewContainer.setPlaybackTime(playbackController.positionMillis)
                this@StageLyrics.mediaItem = mediaItem
            } ?: run {
                Log.warning(TAG, "current media item is null, skip OnPlayStateChanged")
            }
        }
        lyricsLineUpdateListener = object : OnLyricsLineUpdateListener {
            override fun onLyricsLineUpdated(positionMillis: Long) {
                lyricsViewContainer.setPlaybackTime(positionMillis)
            }
        }
        metadataListener = object : OnMetadataChangedListener {
            override fun onMetadataChanged(mediaItem: MediaItem) {
                // Reloads lyrics on every metadata change, even for the same item; collection-info
                // changes are ignored.
                showLyrics(mediaItem)
            }

            override fun onMediaCollectionInfoChanged(mediaCollectionInfo: MediaCollectionInfo) {
            }
        }
        // Assigned last in init; the listeners above read it only when invoked, which happens
        // after startListeningToPlaybackChanges registers them.
        playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
    }
}
