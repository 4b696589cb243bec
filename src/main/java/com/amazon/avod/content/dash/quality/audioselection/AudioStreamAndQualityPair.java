package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

/**
 * Tuple which shows a corresponding {@link StreamIndex} is responsible for given
 * {@link AudioQualityLevel}
 */
public class AudioStreamAndQualityPair {

    private final StreamIndex mStreamIndex;
    private final AudioQualityLevel mAudioQualityLevel;

    /**
     * Create a new tuple of {@link StreamIndex} and {@link AudioQualityLevel}
     * @param streamIndex
     * @param audioQualityLevel
     */
    public AudioStreamAndQualityPair(final StreamIndex streamIndex, final AudioQualityLevel audioQualityLevel) {
        // Both parts are required, so a pair always names a stream and a level.
        mStreamIndex = checkNotNull(streamIndex, "streamIndex");
        mAudioQualityLevel = checkNotNull(audioQualityLevel, "audioQualityLevel");
    }

    public AudioQualityLevel getAudioQualityLevel() {
        return mAudioQualityLevel;
    }

    public StreamIndex getAudioStream() {
        return mStreamIndex;
    }
}
