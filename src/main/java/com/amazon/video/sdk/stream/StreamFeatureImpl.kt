/*
 * Keeps the audio, video and timed text stream groups of one playback session and turns player
 * callbacks into StreamEvent notifications. The stream preferences are read from the PlayerConfig
 * at construction. onPrepared then registers two listeners on the presentation's player and builds
 * the three groups, and onTerminate removes the listeners and drops the groups, so the groups
 * exist only between those two calls. A timed text config set earlier is kept and handed to the
 * timed text group when it is built. Completed audio track changes raise ActiveStreamChange, and
 * video quality changes raise ActiveVariantChange.
 */
package com.amazon.video.sdk.stream

import android.content.Context
import com.amazon.avod.media.AudioFormat
import com.amazon.avod.media.VideoResolution
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter
import com.amazon.avod.playback.AudioTrackChangeListener
import com.amazon.avod.playback.PlaybackEventContext
import com.amazon.avod.playback.PlaybackQualityChangedEventListener
import com.amazon.avod.util.DLog
import com.amazon.avod.util.SDKPlayerLogger
import com.amazon.video.sdk.player.PlayerConfig
import com.google.common.base.Optional

open class StreamFeatureImpl(
        config: PlayerConfig,
        private val aloysiusInteractionReporter: AloysiusInteractionReporter
) : StreamFeature {
    /**
     * Captured once from the config and passed to every timed text group built in onPrepared.
     */
    private val context: Context = config.context

    // Listeners
    private val audioTrackChangeListener = AudioTrackChangeListenerImpl()
    private val qualityChangeListener = PlaybackQualityChangedEventListenerImpl()
    /**
     * Persistent listeners receive every stream change, while the one-time set below is emptied
     * after each delivery.
     */
    private val streamChangeEventListenerSet =
            mutableSetOf<EventListener<StreamEvent.ActiveStreamChange>>()
    private val streamChangeOneTimeEventListenerSet =
            mutableSetOf<EventListener<StreamEvent.ActiveStreamChange>>()
    private val variantChangeEventListenerSet =
            mutableSetOf<EventListener<StreamEvent.ActiveVariantChange>>()
    private val variantChangeOneTimeEventListenerSet =
            mutableSetOf<EventListener<StreamEvent.ActiveVariantChange>>()

    // Providers
    private val audioStreamPreferencesProvider = object : StreamPreferencesProvider<AudioStreamMatcher> {
        // Reads the backing field each time get() is called, so the audio group sees the list
        // currently held here rather than a copy taken when the group was built.
        override fun get() = _audioStreamPreferences
    }
    private val timedTextStreamPreferencesProvider = object : StreamPreferencesProvider<TimedTextStreamMatcher> {
        override fun get() = _timedTextStreamPreferences
    }

    // Stream groups
    private var audioStreamGroup: AudioStreamGroupImpl? = null
    private var videoStreamGroup: VideoStreamGroupImpl? = null
    private var timedTextStreamGroup: TimedTextStreamGroupImpl? = null

    private var _videoPresentation: VideoPresentation? = null
    private var _videoRenderingSettings: VideoRenderingSettings? = null
    /**
     * Left without an initializer because the init block below always assigns it.
     */
    private var _audioStreamPreferences: List<AudioStreamMatcher>
    private var _timedTextStreamPreferences: List<TimedTextStreamMatcher>
    /**
     * Defaults apply until setTimedTextConfig is called, and this value is what onPrepared passes
     * to a newly built timed text group.
     */
    private var _timedTextConfig: TimedTextConfig = TimedTextConfigData()

    init {
        with(config) {
            // A missing features or stream section leaves both preference lists empty rather than
            // null.
            val streamConfig = features?.stream
            _audioStreamPreferences = streamConfig?.preferredAudioStreams ?: emptyList()
            _timedTextStreamPreferences = streamConfig?.preferredTimedTextStreams ?: emptyList()
        }
    }

    // Manage events

    private fun <E : StreamEvent> onStreamEvent(
            event: E,
            listenerSet: Set<EventListener<E>>,
            oneTimeListenerSet: MutableSet<EventListener<E>>
    ) {
        // Persistent listeners run first, then one-time listeners, and the one-time set is then
        // cleared. For example, with persistent A and one-time B, the first event reaches A and B,
        // and a second event reaches only A.
        listenerSet.forEach { it.on(event) }
        oneTimeListenerSet.forEach { it.on(event) }
        oneTimeListenerSet.clear()
    }

    /**
     * Before onPrepared or after onTerminate the group is null, so this does nothing. With a null
     * parent view the group is reset and stays unprepared until a later call supplies a view.
     */
    fun changeParentView(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        timedTextStreamGroup?.reset()
        if(videoRenderingSettings.parentView != null) {
            timedTextStreamGroup?.onPrepared(videoPresentation, videoRenderingSettings)
            timedTextStreamGroup?.notifyStart()
        }
    }

    // StreamFeature API

    /**
     * All timed text streams.
     */
    override val timedTextStreams: TimedTextStreamGroup?
        get() = timedTextStreamGroup

    override val audioStreamPreferences: List<AudioStreamMatcher>
        get() = _audioStreamPreferences

    /**
     * Configuration of timed text streams.
     *
     * @param timedTextConfig configuration
     */
    override fun setTimedTextConfig(timedTextConfig: TimedTextConfig) {
        SDKPlayerLogger.log("StreamFeature.setTimedTextConfig(%s)", timedTextConfig)
        // Stored first so that a group built later by onPrepared also gets the new config, and
        // applied at once if a group already exists.
        _timedTextConfig = timedTextConfig
        timedTextStreamGroup?.setTimedTextConfig(timedTextConfig)
    }

    // Lifecycle

    open fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        _videoPresentation = videoPresentation
        _videoRenderingSettings = videoRenderingSettings
        // Both listeners are added here and removed in onTerminate.
        videoPresentation.player.addListener(audioTrackChangeListener)
        videoPresentation.player.addListener(qualityChangeListener)

        // Initialize stream groups.
        videoStreamGroup = VideoStreamGroupImpl()
                .apply { onPrepared(videoPresentation, videoRenderingSettings) }
        // Built before the timed text group because that constructor needs the audio group, so the
        // non-null assertion below holds.
        audioStreamGroup = AudioStreamGroupImpl(audioStreamPreferencesProvider).apply {
            onPrepared(
                    videoPresentation,
                    videoRenderingSettings
            )
        }
        timedTextStreamGroup = TimedTextStreamGroupImpl(
                context,
                timedTextStreamPreferencesProvider,
                _timedTextConfig,
                audioStreamGroup!!,
                aloysiusInteractionReporter)
        // Without a parent view the timed text group is built but not prepared, and
        // changeParentView can prepare it later.
        if(videoRenderingSettings.parentView != null) {
            timedTextStreamGroup?.onPrepared(videoPresentation, videoRenderingSettings)
        }
    }

    open fun onTerminate(isDestroyed: Boolean) {
        // Listeners are removed before the presentation reference is cleared, since removal goes
        // through that reference.
        _videoPresentation?.player?.removeListener(audioTrackChangeListener)
        _videoPresentation?.player?.removeListener(qualityChangeListener)
        _videoPresentation = null
        audioStreamGroup?.onTerminate(isDestroyed)
        videoStreamGroup?.onTerminate(isDestroyed)
        timedTextStreamGroup?.onTerminate(isDestroyed)
        audioStreamGroup = null
        videoStreamGroup = null
        timedTextStreamGroup = null
    }

    // Listeners

    inner class AudioTrackChangeListenerImpl : AudioTrackChangeListener {
        override fun onAudioTrackChangeStarted(currentTrackId: Optional<String>, desiredTrackId: Optional<String>) {
            DLog.logf("Started audio track change from %s to %s", currentTrackId.orNull(), desiredTrackId.orNull())
        }

        override fun onAudioTrackChangeCompleted(status: AudioTrackChangeListener.Status) {
            // Only a successful change refreshes the active stream, so the event carries the new
            // stream. A failure is just logged.
            if (status == AudioTrackChangeListener.Status.SUCCESS) {
                DLog.logf("Audio track change complete")
                // A null group, for example after onTerminate, means no event is sent.
                audioStreamGroup?.let { audioStreamGroup ->
                    audioStreamGroup.updateActiveStream()
                    onStreamEvent(
                            StreamEvent.ActiveStreamChange(StreamType.Audio, audioStreamGroup.activeStream),
                            streamChangeEventListenerSet,
                            streamChangeOneTimeEventListenerSet
                    )
                }
            } else {
                DLog.warnf("Failed to change audio track change")
            }
        }
    }

    inner class PlaybackQualityChangedEventListenerImpl : PlaybackQualityChangedEventListener {
        override fun onAudioQualityChanged(
                bitrate: Int,
                audioFormat: AudioFormat?,
                playbackEventContext: PlaybackEventContext?
        ) {
            // noop
        }

        override fun onDynamicRangeChange(isHdr: Boolean) {
            // noop
        }

        override fun onVideoQualityChanged(
                bitrate: Int,
                currentResolution: VideoResolution?,
                availableResolutions: Array<VideoResolution>?,
                playbackEventContext: PlaybackEventContext?
        ) {
            videoStreamGroup?.let {
                // The previous variant is read before updateVariants changes the group. An event
                // is raised only when the resolved variant differs by equals, so a callback that
                // keeps 720p active sends nothing, while a switch from 720p to 1080p sends one.
                val prevActiveVariant = it.activeStream.activeVariant
                // A null list of available resolutions is treated as empty.
                it.updateVariants(currentResolution, availableResolutions ?: emptyArray())
                val newActiveVariant = it.resolveStreamQuality(currentResolution)
                if (prevActiveVariant != newActiveVariant) {
                    onStreamEvent(
                            StreamEvent.ActiveVariantChange(StreamType.Video, newActiveVariant),
                            variantChangeEventListenerSet,
                            variantChangeOneTimeEventListenerSet
                    )
                }
            }
        }
    }
}
