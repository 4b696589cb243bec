package com.amazon.mp3.playback.fragment

import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnMetadataChangedListener

/**
 * Refreshes the whole video player fragment whenever the current item or its collection changes.
 */
class MetadataChangedListener(private val fragment: VideoPlayerFragment) : OnMetadataChangedListener {
    override fun onMetadataChanged(currentItem: MediaItem?) {
        fragment.updateAll()
    }

    override fun onMediaCollectionInfoChanged(mediaCollectionInfo: MediaCollectionInfo?) {
        fragment.updateAll()
    }
}
