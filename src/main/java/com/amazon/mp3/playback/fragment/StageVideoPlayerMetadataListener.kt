/*
 * Forwards playback metadata changes to a StageVideoPlayerFragment by calling its updateAll on
 * every item change, even when the item is null. Collection info changes are ignored.
 */
package com.amazon.mp3.playback.fragment

import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnMetadataChangedListener

class StageVideoPlayerMetadataListener internal constructor(
    private val fragment: StageVideoPlayerFragment
) : OnMetadataChangedListener {
    override fun onMediaCollectionInfoChanged(mediaCollectionInfo: MediaCollectionInfo?) {}

    override fun onMetadataChanged(mediaItem: MediaItem?) {
        fragment.updateAll()
    }
}
