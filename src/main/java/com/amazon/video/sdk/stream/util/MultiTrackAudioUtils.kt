package com.amazon.video.sdk.stream.util

import com.amazon.avod.content.urlvending.AudioTrackMetadata
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.AudioType
import com.google.common.collect.ImmutableList

/**
 * Utility class for handling audio streams
 */
class MultiTrackAudioUtils {

    /**
     * Helper function to generate Ids for audio tracks
     * @param audioStreamMatchers List of audioStreamMatchers tied to audioStreams
     * @return a list of id associated to the passed matchers
     */
    fun generateAudioTrackIdsFromStreamMatchers(audioStreamMatchers: List<AudioStreamMatcher>): ImmutableList<String> {
        // Ids built here always end in "0" and carry the subtype through AudioType.to, so two
        // matchers with the same language and subtype produce the same id. They can therefore
        // differ from ids made by getAudioTrackId, whose last part is the track's index in its
        // list.
        return ImmutableList.copyOf(audioStreamMatchers.map{ matcher ->
            String.format("%s_%s_%s",
                matcher.language,
                AudioType.to(matcher.subType),
                "0")
        })
    }

    /**
     * Helper function to determine strategy for generating initial audio track id
     */
    fun getInitialAudioTrackId(content: ContentConfig, preferredAudioTrackIds: ImmutableList<String>): String? {
        // Live content gets no initial track id, so the preferred ids are not consulted for live
        // video.
        return if (content.videoType.isLive) {
            null
        } else {
            // An empty preference list yields null, the same result as live content.
            preferredAudioTrackIds.firstOrNull()
        }
    }

    companion object {
        /**
         * Get either a pre-defined audio track id or generate one from the audio metadata if not available
         * @param audioTrackMetadata metadata for a given audio stream
         * @param audioTrackMetadataList list of all available audio metadata for an experience
         * @return AudioTrackId
         */
        @JvmStatic
        fun getAudioTrackId(audioTrackMetadata: AudioTrackMetadata, audioTrackMetadataList: ImmutableList<AudioTrackMetadata>): String {
            // A non-empty audioTrackId from the metadata is returned unchanged, and an id is
            // generated only when it is empty.
            return audioTrackMetadata.audioTrackId.ifEmpty {
                // The suffix is indexOf, which finds the first equal element, so equal metadata
                // entries share one id, and an entry absent from the list gets -1. For example,
                // language "en", subtype "x" at position 2 gives "en_x_2".
                String.format("%s_%s_%s",
                    audioTrackMetadata.languageCode,
                    audioTrackMetadata.subtype,
                    audioTrackMetadataList.indexOf(audioTrackMetadata))
            }
        }
    }
}
