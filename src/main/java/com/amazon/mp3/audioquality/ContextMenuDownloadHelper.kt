package com.amazon.mp3.audioquality

import android.content.Context
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.download.helper.UserPreferenceProvider
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp4.R
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.media.playback.MediaItem

class ContextMenuDownloadHelper {
    /**
     * Returns a display label for the download quality of a MusicTrack, MediaItem or PrimeTrack;
     * any other type is treated as UNKNOWN encoding.
     */
    fun getDownloadQuality(track: Any, context: Context): String {
        val encoding: ContentEncoding
        // Get context menu source contentEncoding and max contentEncoding
        if (track is MusicTrack) {
            encoding = ContentEncodingDecoder.getMaxContentEncoding(track.contentEncodings)
        } else if (track is MediaItem) {
            encoding = ContentEncodingDecoder.getMaxContentEncoding(track.getContentEncodings())
        } else if (track is PrimeTrack) {
            encoding = ContentEncodingDecoder.getMaxContentEncoding(track.contentEncoding)
        } else {
            encoding = ContentEncoding.UNKNOWN
        }

        // Get Spatial preference settings if enabled
        if (SettingsUtil.isSpatialModeSettingEnabled(context)) {
            // If track max content encoding is 360 and spatial mode is enabled, set the download quality to 360
            if (encoding === ContentEncoding.SONY_360) {
                return context.resources.getString(R.string.dmusic_nerd_stats_360_quality)
            }

            // If track max content encoding is Dolby Atmos and spatial mode is enabled, set the download quality to Dolby Atmos
            if (encoding === ContentEncoding.DOLBY_ATMOS) {
                return context.resources.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality)
            }
        }

        // Download audio quality user preference settings
        val preferenceProvider = UserPreferenceProvider(context)
        // Consulted only when no spatial label applied.
        val currentDownloadQuality = preferenceProvider.currentDownloadQualityPreference

        // Set HD download quality if user has chosen HD downloads
        if (currentDownloadQuality === DownloadQualityPreferences.HD) {
            return context.resources.getString(R.string.dmusic_device_audio_hd_quality)
        }

        // Set auto download quality if user has chosen auto downloads
        if (currentDownloadQuality === DownloadQualityPreferences.AUTO) {
            return context.resources.getString(R.string.dmusic_multi_bitrate_streaming_auto)
        }

        // Otherwise return the high quality string as default
        return context.resources.getString(R.string.dmusic_multi_bitrate_streaming_high)
    }
}
