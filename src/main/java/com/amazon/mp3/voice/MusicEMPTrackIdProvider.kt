package com.amazon.mp3.voice

import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId

class MusicEMPTrackIdProvider {
    companion object {
        fun getTrackId(mediaItem: MediaItem): String {
            val type = mediaItem.type
            val mediaId: String?
            val schemeName: String
            when (type) {
                MediaItem.Type.AD_CONTENT -> {
                    mediaId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.URL, "")
                    schemeName = "ad"
                }
                MediaItem.Type.OWNED_CONTENT -> {
                    mediaId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.OWNED, "")
                    schemeName = "objectId"
                }
                else -> {
                    mediaId = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, "")
                    schemeName = "asin"
                }
            }
            // INVALID is returned only when the id lookup gives null.
            return mediaId?.let { String.format("%s://%s/", schemeName, it) }
                ?: "INVALID"
        }
    }
}
