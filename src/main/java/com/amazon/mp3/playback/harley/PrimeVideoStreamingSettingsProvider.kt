/*
 * Reports whether video streaming is currently restricted. It asks the playback service helper,
 * passing the stored context and the video network preference type.
 */
package com.amazon.mp3.playback.harley

import android.content.Context

import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity
import com.amazon.mp3.playback.service.PlaybackServiceUtil
import com.amazon.music.media.playback.config.VideoStreamingSettingsProvider

internal class PrimeVideoStreamingSettingsProvider(private val context: Context) : VideoStreamingSettingsProvider {
    override fun isStreamingRestricted(): Boolean {
        return PlaybackServiceUtil.isStreamingRestricted(
            context,
            StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO,
        )
    }
}
