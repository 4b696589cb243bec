package com.amazon.avod.playback;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.VideoResolution;

/**
 * Listens for changes of the audio and video quality that plays.
 */
public interface PlaybackQualityChangedEventListener {
    /** Called when the audio quality level changes. */
    void onAudioQualityChanged(int qualityLevelIndex, AudioFormat audioFormat, PlaybackEventContext context);

    /** Called when playback switches between HDR and SDR. */
    void onDynamicRangeChange(boolean isHdr);

    /** Called when the video quality level changes. */
    void onVideoQualityChanged(int qualityLevelIndex, VideoResolution videoResolution,
            VideoResolution[] availableVideoResolutions, PlaybackEventContext context);
}
