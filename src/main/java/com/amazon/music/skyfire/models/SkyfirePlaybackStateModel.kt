package com.amazon.music.skyfire.models

import kotlinx.serialization.Serializable

/**
 * A SkyfirePlaybackStateModel represents the current state of the playback of a queue of media.
 * @property title the title of the media, may be null
 * @property albumTitle the album title of the media, may be null
 * @property artist the artist name of the media, may be null
 * @property playbackDuration the duration of the track
 * @property elapsedPlaybackTime the elapsed time from start of the track
 * @property playbackRate the rate of playback
 * @property isLoading true if the media is loading for playback, false otherwise
 * @property artworkUrl the url for the artwork image, may be null
 * @property volume the current volume level
 * @property playbackSpeed the playback speed, 1.0 by default
 * @property shuffleState the state of the shuffle control
 * @property repeatState the state of the repeat control
 * @property controls the available playback controls
 */
@Serializable
public class SkyfirePlaybackStateModel(
    public var title: String? = null,
    public var albumTitle: String? = null,
    public var artist: String? = null,
    public var playbackDuration: Int,
    public var elapsedPlaybackTime: Float,
    public var playbackRate: Float,
    public var isLoading: Boolean = false,
    public var artworkUrl: String? = null,
    public var volume: Float,
    public var playbackSpeed: Float = 1.0f,
    public var shuffleState: ShuffleControlState? = null,
    public var repeatState: RepeatControlState? = null,
    public val controls: SkyfirePlaybackControlsModel = SkyfirePlaybackControlsModel(),
)
