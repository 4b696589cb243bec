package com.amazon.music.voice

import android.net.Uri

import com.amazon.music.voice.emp.EMPPlaybackState
import com.amazon.music.voice.emp.events.EMPError
import com.amazon.music.voice.emp.events.EMPEvent

import io.reactivex.Observable

/**
 * Provides control over playback actions and state for the EMP Player.
 */
interface EMPPlaybackController : GUIPlaybackController {

    /**
     * Only emits events once attachPlaybackEventObservers has been called.
     */
    val empEventsObservable: Observable<EMPEvent>

    /**
     * Streams the player's state changes, separate from the discrete events and the errors.
     */
    val empPlaybackStateObservable: Observable<EMPPlaybackState>

    /**
     * Errors come on their own stream, apart from the events, so subscribers can handle failures
     * separately.
     */
    val empErrorObservable: Observable<EMPError>

    /**
     * Attaches the observers of the [EMPPlaybackController] to playback events.
     */
    fun attachPlaybackEventObservers()

    /**
     * Plays the track at the specified [Uri] through the EMP Player.
     *
     * @param uri - the [Uri] of the content to play.
     * @param sessionId - an identifier for the playback session.
     */
    fun playWithUri(uri: Uri, sessionId: String)

    /**
     * Rewinds the track.
     */
    fun rewind()

    /**
     * Fast forwards the track.
     */
    fun fastForward()

    /**
     * Restarts the loaded track from the beginning.
     */
    fun startOver()
}
