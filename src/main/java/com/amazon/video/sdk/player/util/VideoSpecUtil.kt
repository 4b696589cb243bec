/*
 * Builds the VideoSpecification and VideoOptions a player is started with from a ContentConfig.
 * createVideoSpec combines the content's fields with a media quality chosen for the current
 * network type, a start time derived from the position and the live flag, and the shared audio
 * format provider. When playback resources are supplied, it overrides the duration and may add SYE
 * URLs and a VCID.
 */
package com.amazon.video.sdk.player.util

import com.amazon.avod.connectivity.NetworkConnectionManager
import com.amazon.avod.content.urlvending.EPrivacyConsentData
import com.amazon.avod.media.MediaQuality
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.audioformat.AudioFormatProvider
import com.amazon.avod.media.playback.VideoOptions
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.playbackclient.config.PlaybackConfig
import com.amazon.avod.playbackresource.PlaybackResources
import com.amazon.avod.settings.StreamingConnectionSetting
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.toPlayersContentType
import com.google.common.collect.ImmutableList

open class VideoSpecUtil {
    /**
     * Recomputed on every read, so a change of network type is picked up on the next spec; falls
     * back to BEST when no streaming setting is configured for that network.
     */
    private val mediaQuality: MediaQuality
        get() {
            val connectionSetting = PlaybackConfig
                    .getInstance()
                    .getStreamingQualityForNetwork(NetworkConnectionManager.getInstance().networkType)
                    .or(StreamingConnectionSetting.BEST)
            return connectionSetting.mediaQuality
        }

    private fun getStartTime(content: ContentConfig): TimeSpan {
        return when {
            // Order matters: live content without a position starts at MAX_VALUE (the live point),
            // live with position 3000 starts at 3000 ms, and a negative position such as -1 starts
            // at 0.
            content.videoType.isLive && content.position == null ->  TimeSpan.MAX_VALUE
            content.position != null && content.position!! >= 0 ->  TimeSpan.fromMilliseconds(content.position!!)
            else ->  TimeSpan.fromMilliseconds(0)
        }
    }


    /**
     * Only the session context is taken from the content.
     */
    internal open fun createVideoOptions(content: ContentConfig): VideoOptions {
        val videoOptions = VideoOptions.newBuilder()
                .setSessionContext(content.sessionContext)
                .build()
        return videoOptions
    }

    /**
     * The preferred audio track ids fill both the preferred and the audio track lists, and the
     * duration argument is only used when playbackResources is null.
     */
    internal open fun createVideoSpec(content: ContentConfig, duration: TimeSpan?, preferredAudioTrackIds: ImmutableList<String>, initialAudioTrackId: String?, playbackResources: PlaybackResources?, ePrivacyConsent: EPrivacyConsentData): VideoSpecification {
        val builder = VideoSpecification.newBuilder()
                .setAudioFormat(audioFormatProvider.determineAudioFormat())
                .setContentType(toPlayersContentType(content.videoType))
                .setMediaQuality(mediaQuality)
                .setMimeType("video/aiv-asin")
                .setStartTime(getStartTime(content))
                .setTitleId(content.titleId)
                .setDuration(duration)
                .setPreferredAudioTrackIds(preferredAudioTrackIds)
                .setPlaybackToken(content.playbackToken)
                .setPlaybackEnvelope(content.playbackEnvelope)
                .setAudioTrackIds(preferredAudioTrackIds)
                .setPrimaryAudioTrackId(initialAudioTrackId)
                .setDoNotUseStoredAssets(content.doNotUseStoredAssets)
                .setShowAds(content.showAds)
                .setEPrivacyConsent(ePrivacyConsent)

        // Replaces the duration argument with the first content URL's duration, so it expects the
        // audio/video URLs to be present and to hold at least one entry.
        if (playbackResources != null) {
            // The rendition's content id, when present, is used as the VCID for playback.
            builder.setDuration(TimeSpan.fromMilliseconds(playbackResources.getAudioVideoUrls().get()
                    .getContentUrls()
                    .get(0)
                    .getDurationMillis()))
            val syeUrlResponse = playbackResources.syeUrls
            if (syeUrlResponse.isPresent) {
                builder.setSyeUrls(syeUrlResponse.get())
            }
            // Both the rendition and its content id are optional, and either being absent leaves
            // the VCID unset.
            val vcId = playbackResources.responseTitleRendition
                    .orNull()?.contentId?.orNull()
            if (vcId != null) {
                builder.setVCID(vcId)
            }
        }

        val videoSpec = builder.build()

        return videoSpec
    }

    companion object {
        /**
         * Fetched once when the companion is initialized and shared by every instance.
         */
        private val audioFormatProvider = AudioFormatProvider.getInstance()
    }
}
