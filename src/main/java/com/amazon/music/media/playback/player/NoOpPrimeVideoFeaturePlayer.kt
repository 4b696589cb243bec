package com.amazon.music.media.playback.player

import com.amazon.video.sdk.player.AdPlaybackFeature
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.ContentState
import com.amazon.video.sdk.player.EventListener
import com.amazon.video.sdk.player.Player
import com.amazon.video.sdk.player.PlaybackState
import com.amazon.video.sdk.player.PlayerEvent
import com.amazon.video.sdk.player.RenderingConfig
import com.amazon.video.sdk.player.RenderingConfigData
import com.amazon.video.sdk.player.SurfaceHandlingMode
import com.amazon.video.sdk.player.VolumeFeature
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.playlist.PlaylistFeature
import com.amazon.video.sdk.player.timeline.PlayableRange
import com.amazon.video.sdk.player.timeline.TimeData
import com.amazon.video.sdk.player.timeline.TimeUnit
import com.amazon.video.sdk.player.timeline.Timeline
import com.amazon.video.sdk.player.timeline.TimelineItem
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEvent
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetEventListener
import com.amazon.video.sdk.player.videopreviewasset.VideoPreviewAssetFeature
import com.amazon.video.sdk.stream.AudioStreamGroup
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.StreamFeature
import com.amazon.video.sdk.stream.TimedTextConfig
import com.amazon.video.sdk.stream.TimedTextStreamGroup
import com.amazon.video.sdk.stream.TimedTextStreamMatcher
import com.amazon.video.sdk.stream.VideoStreamGroup

class NoOpPrimeVideoFeaturePlayer : Player {
    override fun start(
        content: ContentConfig,
        renderingConfig: RenderingConfig
    ) {}

    override fun destroy() {}

    /**
     * Listeners are not stored, so no event is ever delivered to them.
     */
    override fun <E : PlayerEvent> on(
        event: Class<E>,
        callback: EventListener<E>
    ) {}

    override fun <E : PlayerEvent> off(
        event: Class<E>,
        callback: EventListener<E>
    ) {}

    override fun play() {}

    override fun pause() {}

    override fun seek(position: Long) {}

    /**
     * Always false, since nothing assigns it.
     */
    private var videoTrackRecreationSupported: Boolean = false
    override val isVideoTrackRecreationSupported: Boolean
        get() = videoTrackRecreationSupported

    /**
     * Audio-only rendering, so no surface is expected from callers.
     */
    override var renderingConfig: RenderingConfig =
        RenderingConfigData(SurfaceHandlingMode.AUDIO_ONLY)

    override val streamFeature: StreamFeature = NoOpStreamFeature()
    override val volumeFeature: VolumeFeature = NoOpVolumeFeature()
    /**
     * Inner class, so each instance is tied to this player; it relies on the interface defaults
     * for every member.
     */
    val adPlaybackFeature: AdPlaybackFeature = AdPlaybackFeatureImpl()
    override val playlistFeature: PlaylistFeature = NoOpPlaylistFeature()
    override val videoPreviewAssetFeature: VideoPreviewAssetFeature = NoOpVideoPreviewAssetFeature()

    class NoOpVideoPreviewAssetFeature: VideoPreviewAssetFeature {
        override fun requestVideoPreviewAsset(currentVideoPosition: Long) {

        }

        override fun <E : VideoPreviewAssetEvent> on(
            event: Class<E>,
            callback: VideoPreviewAssetEventListener<E>
        ) {

        }

        override fun <E : VideoPreviewAssetEvent> off(
            event: Class<E>,
            callback: VideoPreviewAssetEventListener<E>
        ) {

        }
    }

    inner class AdPlaybackFeatureImpl : AdPlaybackFeature

    /**
     * Reads always return 0 because the setter drops the value.
     */
    class NoOpVolumeFeature : VolumeFeature {
        // Volume changes are ignored
        override var volume: Float = 0f
            set(value) {}
    }

    /**
     * All stream groups are null and preference lists empty; only audio preferences can be
     * reassigned.
     */
    class NoOpStreamFeature(
        override var audioStreamPreferences: List<AudioStreamMatcher> = listOf(),
        private val audioStreams: AudioStreamGroup? = null,
        private var timedTextStreamPreferences: List<TimedTextStreamMatcher> = listOf(),
        override val timedTextStreams: TimedTextStreamGroup? = null,
        val videoStreams: VideoStreamGroup? = null
    ) : StreamFeature {
        override fun setTimedTextConfig(timedTextConfig: TimedTextConfig) {}
    }

    /**
     * Reports unloaded content that is paused at rate 0 with no error, matching a player that
     * never started.
     */
    override val contentState: ContentState = ContentState.Unloaded
    override val playbackState: PlaybackState = PlaybackState.Paused
    override var playbackRate: Float = 0f
    override val contentError: PlaybackError? = null

    val timeline: Timeline = NoOpTimeline()
    /**
     * Not exposed through the interface; it holds a zero position in content milliseconds with an
     * empty 0 to 0 playable range.
     */
    private val currentTime: TimeData = NoOpTimeData()

    /**
     * An empty timeline, so code walking the items does nothing.
     */
    class NoOpTimeline(override val items: List<TimelineItem> = listOf()) : Timeline

    class NoOpPlayableRange(
        override val end: Long = 0L,
        override val start: Long = 0L,
        private val unit: TimeUnit = TimeUnit.CONTENT_MILLIS
    ) : PlayableRange

    class NoOpTimeData(
        override val unit: TimeUnit = TimeUnit.CONTENT_MILLIS,
        override val currentPosition: Long = 0L,
        override val currentTimelineItemIndex: Long = 0L,
        override val playableRange: PlayableRange = NoOpPlayableRange()
    ) : TimeData
}
