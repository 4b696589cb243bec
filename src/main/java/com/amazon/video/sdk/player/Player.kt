package com.amazon.video.sdk.player

import com.amazon.video.sdk.Feature
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.playlist.PlaylistFeature
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeature
import com.amazon.video.sdk.stream.StreamFeature

/**
 * Representation of a player instance that handles playback and player events.
 * @see [com.amazon.video.sdk.player.Player.start]
 */
interface Player : Feature {

    /**
     * Current playback state of the content
     */
    val playbackState: PlaybackState

    /**
     * Current content state of the content
     */
    val contentState: ContentState

    /**
     * Content error of the current content, if any
     */
    val contentError: PlaybackError?

    /**
     * Stream feature of this player.
     */
    val streamFeature: StreamFeature

    /**
     * Video preview asset feature of this player.
     */
    val videoPreviewAssetFeature: VideoPreviewAssetFeature

    /**
     * Volume feature of this player.
     */
    val volumeFeature: VolumeFeature

    /**
     * Playlist feature of this player.
     */
    val playlistFeature: PlaylistFeature

    /**
     * Whether this player can recreate the video track, as requested through
     * RenderingConfig.enableVideoTrackRecreation.
     */
    val isVideoTrackRecreationSupported: Boolean

    /**
     * Begins a session for the given content, rendered as described by renderingConfig; play,
     * pause and seek act on the content supplied here.
     */
    fun start(content: ContentConfig, renderingConfig: RenderingConfig)

    /**
     * Play the content associated with the configuration provided to [Player.start].
     * @see [RenderingConfig] for configuration details,
     * @see [PlayerConfig] for additional configuration details.
     */
    fun play()

    /**
     * Pause the content that is being played.
     */
    fun pause()

    /**
     * Seek to a certain position within the content.
     * @param position position to be set in milliseconds.
     */
    fun seek(position: Long)

    /**
     * Playback rate of the content, where 1.0 is considered regular playback speed.
     */
    var playbackRate: Float

    /**
     * How the content is rendered; assigning a new value changes where the content is rendered.
     */
    var renderingConfig: RenderingConfig

    /**
     * Subscribes the provided callback to the provided [PlayerEvent]
     * @param event [PlayerEvent] of interest.
     * @param callback Callback to be invoked when the specified event is available from the player
     * @see [PlayerEvent] for available player events and data
     */
    fun <E : PlayerEvent> on(event: Class<E>, callback: EventListener<E>)

    /**
     * Unsubscribes the callback registered to the specified [PlayerEvent]
     * @param event [PlayerEvent] of interest.
     * @param callback Callback to be removed to the specified event
     * @see [PlayerEvent] for available player events and data
     */
    fun <E : PlayerEvent> off(event: Class<E>, callback: EventListener<E>)

    /**
     * Destroys the player instance, clean up internal components and free resources.
     */
    fun destroy()
}
