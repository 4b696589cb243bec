/*
 * Reads the ASIN of the item the app-UI playback controller is currently playing, and builds a
 * view intent that asks for any video handler to open a URL.
 */
package com.amazon.mp3.util

import android.content.Intent
import android.net.Uri
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItemId
import kotlin.jvm.JvmStatic

object MediaPlaybackUtil {
    @JvmStatic
    fun getNowPlayingMediaItemAsin(): String? {
        val mediaItem = PlaybackControllerProvider
            .getController(ControlSource.APP_UI)
            .currentMediaItem
        // Returns null when nothing is current or the item carries no ASIN id.
        return mediaItem?.getMediaItemId(MediaItemId.Type.ASIN)?.id
    }

    @JvmStatic
    fun getPlayVideoIntent(url: String?): Intent {
        val intent = Intent()
        intent.setDataAndType(Uri.parse(url), "video/*")
        intent.action = Intent.ACTION_VIEW
        return intent
    }
}
