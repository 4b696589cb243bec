/*
 * Sends playback commands from the UI to the host player: playing content or track lists,
 * transport controls, seeking, repeat, shuffle and speed. It also sets the now-playing screen
 * metadata. The last two methods have empty bodies, so hosts may leave them out.
 */
package com.amazon.music.skyfire.ui.providers

import DrateNo.v1_0.PlayableContent
import DrateNo.v1_0.SetRepeatStateMethod
import DrateNo.v1_0.SetShuffleStateMethod
import DrateNo.v1_0.Track

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.amazon.music.skyfire.ui.callback.PlaybackViewCallback

interface PlaybackProvider {
    /**
     * Plays one PlayableContent with a plain Context, whereas playTracks takes a list of tracks
     * and needs a FragmentActivity.
     */
    fun play(playableContent: PlayableContent, context: Context)
    fun pause()
    fun nextTrack()
    fun previousTrack()
    fun skipBackward()
    fun skipForward()
    fun resume()
    fun playTracks(activity: FragmentActivity, tracks: List<Track>)
    fun seekTo(duration: Int)
    /**
     * Repeat and shuffle take the State types of their matching method classes.
     */
    fun changeRepeatMode(state: SetRepeatStateMethod.State)
    fun changeShuffleMode(state: SetShuffleStateMethod.State)
    fun stopPlaybackAndClearQueue()
    /**
     * All four metadata values are non-null strings.
     */
    fun setNowPlayingScreenMetadata(title: String,
                                    primarySubtitle: String,
                                    secondarySubtitle: String,
                                    artworkUrl: String)
    fun setPlaybackSpeed(speed: Float)
    // The default implementations below do nothing
    fun playArtistSpotlight(activity: Activity, callback: PlaybackViewCallback, url: String) {}
    fun startPlaybackTemplate(activity: Activity, callback: PlaybackViewCallback, playableContent: PlayableContent) {}
}
