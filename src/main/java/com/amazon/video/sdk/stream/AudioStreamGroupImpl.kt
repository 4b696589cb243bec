/*
 * Keeps the audio tracks of the prepared content and decides which one is active. onPrepared
 * stores the player's experience controller and builds the list at once. updateActiveStream
 * rebuilds the list from the controller's current track metadata each time it is called.
 * onTerminate drops the controller and every list. Until the next prepare, updateActiveStream
 * leaves all values as they are, and activeStream reads NO_STREAM.
 */
package com.amazon.video.sdk.stream

import com.amazon.avod.content.urlvending.AudioTrackMetadata
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.playback.IllegalPlayerStateException
import com.amazon.avod.playback.PlaybackExperienceController
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.stream.util.MultiTrackAudioUtils
import com.google.common.collect.ImmutableList

/**
 * The audio tracks of the prepared content, read from the player, and the one in use. The active
 * stream is the player's selected track; while the player names none it is the first track that
 * meets a preference, in preference order, else the content's default track.
 */
class AudioStreamGroupImpl(
    private val audioStreamPreferencesProvider: StreamPreferencesProvider<AudioStreamMatcher>,
) : AudioStreamGroup {

    /**
     * This is non-null only between onPrepared and onTerminate.
     */
    private var playbackExperienceController: PlaybackExperienceController? = null
    private var currentStreams: List<AudioStreamData> = emptyList()
    private var defaultStream: AudioStreamData? = null
    /**
     * This is never null. NO_STREAM, with an empty id and language, stands in when there are no
     * tracks.
     */
    private var currentActiveStream: AudioStream = NO_STREAM

    val type: StreamType = StreamType.Audio

    override val activeStream: AudioStream
        get() = currentActiveStream

    override val streams: List<AudioStream>
        get() = currentStreams

    fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        playbackExperienceController = videoPresentation.player.playbackExperienceController
        updateActiveStream()
    }

    fun onTerminate(isDestroyed: Boolean) {
        playbackExperienceController = null
        currentStreams = emptyList()
        defaultStream = null
        currentActiveStream = NO_STREAM
    }

    fun updateActiveStream() {
        // Without a controller, the previous streams and active stream are kept unchanged.
        val controller = playbackExperienceController ?: return
        // When the player cannot list its tracks, an empty list is used. The streams are then
        // empty, and the active stream falls through every choice to NO_STREAM.
        val metadataList: ImmutableList<AudioTrackMetadata> = try {
            controller.audioTrackMetadataList
        } catch (e: IllegalPlayerStateException) {
            DLog.warnf("Audio tracks not available: %s", e.message)
            ImmutableList.of()
        }
        // Each matcher is built from the same language and type that the preferences are written
        // in, so the preference lookup below compares like with like.
        currentStreams = metadataList.map { metadata ->
            val audioType = AudioType.from(metadata.subtype)
            AudioStreamData(
                id = MultiTrackAudioUtils.getAudioTrackId(metadata, metadataList),
                language = metadata.languageCode,
                type = audioType,
                matcher = AudioStreamMatcher(metadata.languageCode, audioType),
                displayName = metadata.displayName,
            )
        }
        // currentStreams is built by map in the same order as metadataList, so an index in one
        // names the same track in the other. When no track is the default, indexOfFirst gives -1,
        // and getOrNull(-1) gives null.
        defaultStream = metadataList.indexOfFirst { it.isDefaultAudioTrack }.let { currentStreams.getOrNull(it) }

        val selectedId = controller.audioTrackId.orNull()
        // Example: the tracks are en Dialog (the default) and fr Dialog, the player names no
        // track, and the preferences are [fr Descriptive, fr Dialog]. The first preference matches
        // nothing and the second matches fr, so fr is active. With no preferences, en would be
        // chosen as the default.
        currentActiveStream = currentStreams.firstOrNull { it.id == selectedId }
            ?: audioStreamPreferencesProvider.get().firstNotNullOfOrNull { matcher ->
                currentStreams.firstOrNull { it.matcher == matcher }
            }
            ?: defaultStream
            ?: currentStreams.firstOrNull()
            ?: NO_STREAM
        DLog.logf("current Active Audio Stream Language: %s", currentActiveStream.language)
    }

    private companion object {
        /** Stands for the active stream until the player names its tracks. */
        val NO_STREAM = AudioStreamData(
            id = "",
            language = "",
            type = AudioType.Dialog,
            matcher = AudioStreamMatcher(language = ""),
        )
    }
}
