/*
 * Turns playback callbacks into EMP errors, events and playback states, pushing them onto the
 * three RxJava PublishSubjects given to the constructor. It exposes three listener properties for
 * registration. The error listener maps each PlaybackError to an EMPError, and the event listener
 * maps integer event codes to EMPEvents. The play-state listener reports PREPARING and
 * PLAYBACK_STARTED only for voice-initiated items that are not AlexaMediaItem. That listener keeps
 * the last reported media item and play state between calls so that reports are not repeated.
 */
package com.amazon.mp3.voice

import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.OnPlaybackErrorListener
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.voice.emp.EMPPlayStatus
import com.amazon.music.voice.emp.EMPPlaybackState
import com.amazon.music.voice.emp.events.EMPError
import com.amazon.music.voice.emp.events.EMPEvent
import io.reactivex.subjects.PublishSubject
import org.slf4j.LoggerFactory

internal class AlexaEMPPlaybackEventObserver(
    private val empEventSubject: PublishSubject<EMPEvent>,
    private val empErrorSubject: PublishSubject<EMPError>,
    private val empPlaybackStateSubject: PublishSubject<EMPPlaybackState>
) {

    /**
     * Last media item for which PLAYBACK_STARTED was emitted; a RENDERING callback for an item
     * equal to this one emits nothing.
     */
    private var mediaItem: MediaItem? = null
    /**
     * Last play state that was reported; it is null until the first report and is treated as
     * USER_PAUSED in the play-state listener's comparison.
     */
    private var previousPlayState: PlayStatus? = null
    companion object {
        private val TAG = AlexaEMPPlaybackEventObserver::class.java.simpleName
        private val LOG = LoggerFactory.getLogger(TAG)
    }

    /**
     * Map playback errors to EMP errors and report them to voice services.
     */
     val playbackErrorListener = OnPlaybackErrorListener {
        // Each callback emits exactly one EMPError; any error not named in a group falls to the
        // else branch and is sent as UNKNOWN_ERROR.
        error: PlaybackException ->
        when (error.playbackError) {
            PlaybackException.PlaybackError.FileNotFound,
            PlaybackException.PlaybackError.InvalidFile,
            PlaybackException.PlaybackError.DrmLicenseExpired,
            PlaybackException.PlaybackError.DrmFileNotFound,
            PlaybackException.PlaybackError.LocalFileNotFound,
            PlaybackException.PlaybackError.DeviceRooted,
            PlaybackException.PlaybackError.ExpiredUrl,
            PlaybackException.PlaybackError.InvalidStationSeed,
            PlaybackException.PlaybackError.StationCannotStart,
            PlaybackException.PlaybackError.StationCannotContinue,
            PlaybackException.PlaybackError.StationNotFound ->
                empErrorSubject.onNext(EMPError.OPERATION_UNSUPPORTED)
            PlaybackException.PlaybackError.ReachEndOfQueue,
            PlaybackException.PlaybackError.StationOutOfTracks,
            PlaybackException.PlaybackError.QueueTerminated ->
                empErrorSubject.onNext(EMPError.OPERATION_REJECTED_END_OF_QUEUE)
            PlaybackException.PlaybackError.PrimeStreamingConcurrency,
            PlaybackException.PlaybackError.ConcurrentStreamLimit ->
                empErrorSubject.onNext(EMPError.UNPLAYABLE_BY_STREAM_CONCURRENCY)
            PlaybackException.PlaybackError.SignedOut,
            PlaybackException.PlaybackError.CustomerNotEligible,
            PlaybackException.PlaybackError.RegistrationError,
            PlaybackException.PlaybackError.ContentNotEligible ->
                empErrorSubject.onNext(EMPError.UNPLAYABLE_BY_ACCOUNT)
            PlaybackException.PlaybackError.InsufficientStorage,
            PlaybackException.PlaybackError.InvalidParameter,
            PlaybackException.PlaybackError.StreamingRestriction,
            PlaybackException.PlaybackError.StreamingPlaybackRemote,
            PlaybackException.PlaybackError.StreamingServiceError,
            PlaybackException.PlaybackError.StreamingPlaybackLocal,
            PlaybackException.PlaybackError.StreamingPlayback,
            PlaybackException.PlaybackError.NetworkFailure ->
                empErrorSubject.onNext(EMPError.INTERNAL_ERROR)
            else -> empErrorSubject.onNext(EMPError.UNKNOWN_ERROR)
        }
    }

    /**
     * Notify voice services when the play state changes for a voice-initiated track.
     */
    val playStateChangedListener = OnPlayStateChangedListener {
        // Item and status are read from the ALEXA controller rather than from the callback, so
        // each change queries the current values again.
        val playbackController = PlaybackControllerProvider.getController(ControlSource.ALEXA)
        val mediaItem = playbackController.currentMediaItem
        //don't do anything if the mediaItem isn't Alexa initiated
        val voiceInitiated = mediaItem?.isVoiceInitiated ?: false
        val playState = playbackController.playStatus
        // Elvis binds tighter than !=, so a null previous state compares as USER_PAUSED: a first
        // callback with status USER_PAUSED is skipped, while a first PREPARING passes if the item
        // is voice-initiated and not an AlexaMediaItem.
        if (previousPlayState?: PlayStatus.USER_PAUSED != playState && voiceInitiated && mediaItem != null && mediaItem !is AlexaMediaItem) {
            if (PlayStatus.PREPARING == playState) {
                LOG.debug("Playback Controller PREPARING")
                previousPlayState = playState
                // previousPlayState is set before emitting, so a repeated PREPARING callback is
                // filtered out by the check above.
                empPlaybackStateSubject.onNext(EMPPlaybackState(EMPPlayStatus.PREPARING, mediaItem.mediaItemId.id))
            }
            //report playback started once per newly rendering media item
            if (PlayStatus.RENDERING == playState && mediaItem != this.mediaItem) {
                LOG.debug("Playback state changed to PLAYBACK_STARTED for mediaItem ${mediaItem.name} ")
                this.mediaItem = mediaItem
                // Both a state update carrying the item's id and a separate PLAYBACK_STARTED event
                // are emitted; a RENDERING callback for the same item skips this block and leaves
                // previousPlayState unchanged.
                empPlaybackStateSubject.onNext(EMPPlaybackState(EMPPlayStatus.PLAYBACK_STARTED, mediaItem.mediaItemId.id))
                empEventSubject.onNext(EMPEvent.PLAYBACK_STARTED)
                previousPlayState = playState
            }

        }
    }

    /**
     * Notify voice services about events
     */
    val playbackEventListener = OnPlaybackEventListener { evt: Int, _ ->
        LOG.debug("Received playback event  for EMP -> $evt")
        // Codes 1 and 2 each emit two events, with TRACK_CHANGED after the navigation event; any
        // code not listed emits nothing.
        when (evt) {
            3 -> empEventSubject.onNext(EMPEvent.TRACK_CHANGED)
            2 -> {
                empEventSubject.onNext(EMPEvent.PLAYBACK_PREVIOUS)
                empEventSubject.onNext(EMPEvent.TRACK_CHANGED)
            }
            1 -> {
                empEventSubject.onNext(EMPEvent.PLAYBACK_NEXT)
                empEventSubject.onNext(EMPEvent.TRACK_CHANGED)
            }
            8, 9, 20, 21, 22, 23, 24, 25, 26, 27 -> empEventSubject.onNext(EMPEvent.PLAY_MODE_CHANGED)
            11, 12, 15 -> empEventSubject.onNext(EMPEvent.PLAYBACK_STOPPED)
            14, 16 -> empEventSubject.onNext(EMPEvent.PLAYBACK_STARTED)
        }
    }

}
