package com.amazon.video.sdk.player

import com.amazon.avod.media.VideoResolution
import com.amazon.avod.playback.PlaybackContentEventListener

/**
 * Base that listeners delegate to for the content callbacks they do not handle; each of those
 * events is ignored.
 */
object AbstractPlaybackContentEventListener : PlaybackContentEventListener {
    override fun onContentDownloaded() {
        // ignored: the delegating listener did not ask for download events
    }

    /**
     * The resolutions and duration are discarded; a listener that needs them must handle this
     * callback itself.
     */
    override fun onContentMetadataAvailable(availableResolutions: Array<VideoResolution>?, duration: Double) {
        // ignored: the delegating listener did not ask for metadata events
    }
}
