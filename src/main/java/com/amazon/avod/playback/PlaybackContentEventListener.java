package com.amazon.avod.playback;

import com.amazon.avod.media.VideoResolution;

/**
 * Listens for events about the content being played.
 */
public interface PlaybackContentEventListener {
    /** Called when the whole content has been downloaded. */
    void onContentDownloaded();

    /** Called once the resolutions and the duration (in seconds) of the content are known. */
    void onContentMetadataAvailable(VideoResolution[] availableResolutions, double duration);
}
