package com.amazon.music.media.playback.util

import android.view.Surface
import android.view.ViewGroup

import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.config.MediaStreamingStatusProvider
import com.amazon.music.media.playback.config.PlaybackConfig
import com.amazon.video.sdk.player.PlaybackState
import com.amazon.video.sdk.player.RenderingConfig
import com.amazon.video.sdk.player.RenderingConfigData
import com.amazon.video.sdk.player.SurfaceHandlingMode

import java.util.Locale

object PlayerUtil {
    fun createRenderingConfig(
        surfaceHandlingMode: SurfaceHandlingMode,
        parentView: ViewGroup?,
        playbackSurface: Surface?,
        systemUIFlags: Int,
        enableVideoTrackRecreation: Boolean
    ): RenderingConfig {
        return RenderingConfigData(surfaceHandlingMode, parentView, playbackSurface, systemUIFlags, enableVideoTrackRecreation)
    }

    /**
     * Determine if `mediaItem` is a video media item.
     *
     * @param mediaItem MediaItem to check if it's of video type
     * @return true if mediaItem is of video type; false otherwise
     */
    fun isVideoMediaItem(mediaItem: MediaItem?): Boolean {
        // A media item counts as video only when it is non-null and carries a PID id; items with
        // no PID id, such as audio tracks, return false.
        return mediaItem != null && mediaItem.getMediaItemId(MediaItemId.Type.PID) != null
    }

    /**
     * Update the media streaming status.
     *
     * @param playbackConfig current [PlaybackConfig]
     * @param currentPlaybackState current [PlaybackState]
     * @param deviceName the name of the current device
     * @param forceUpdate passed on to the streaming status provider to force an update
     */
    fun updateStreamingStatus(
        playbackConfig: PlaybackConfig?,
        currentPlaybackState: PlaybackState,
        deviceName: String,
        forceUpdate: Boolean
    ) {

        // Without a config or an APP_UI controller there is nothing to report, so the update is
        // skipped.
        playbackConfig ?: return

        val controller = playbackConfig.playback.getPlaybackController(ControlSource.APP_UI)
        controller ?: return

        // Integer division truncates to whole seconds: 1999 ms becomes 1 and 999 ms becomes 0.
        val duration: Long = controller.durationMillis / 1000
        val position: Long = controller.positionMillis / 1000

        // Locale.ROOT keeps the uppercasing the same on every device locale, for example Turkish,
        // where "i" would otherwise become a dotted capital I.
        val trackingIdType = MediaItemId.Type.ASIN.getScheme().toUpperCase(Locale.ROOT)

        // If no item is loaded, nothing is reported, even though the duration and position have
        // already been read.
        val controllerMediaItem = controller.currentMediaItem ?: return
        val trackingId = controllerMediaItem.getMediaItemId(MediaItemId.Type.ASIN).id

        playbackConfig.mediaStreamingStatusProvider.updateCurrentStreamingStatus(
            trackingId,
            trackingIdType,
            currentPlaybackState,
            duration,
            position,
            deviceName,
            forceUpdate
        )
    }
}
