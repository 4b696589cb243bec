package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Selects the {@link StreamIndex} and {@link AudioQualityLevel} closest to a fixed bitrate.
 */
public class FixedAudioStreamAndQualitySelector implements AudioStreamAndQualitySelector {

    private final int mBitrate;

    /**
     * @param bitrate the bitrate the selected quality level must roughly approximate.
     */
    public FixedAudioStreamAndQualitySelector(final int bitrate) {
        // The check requires strictly positive, although the message says non negative.
        checkArgument(bitrate > 0, "bitrate must be non negative");
        mBitrate = bitrate;
    }

    @Override
    public List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams) {
        checkNotNull(audioStreams, "audioStreams");
        checkArgument(audioStreams.size() > 0, "Number of audio streams must be positive");

        /*
         * Iterate through all the available qualities to find the quality level that is closest to the fixed bit rate constant
         */
        QualityLevel currentQualityLevel = null;
        StreamIndex currentAudioStream = audioStreams.get(0);
        // The first stream's lowest level is the initial pick, but the loop below always replaces
        // it because any diff is below MAX_VALUE.
        AudioQualityLevel bestCandidate = (AudioQualityLevel) currentAudioStream.getSortedQualityLevels(0)[0];
        int lowestDiff = Integer.MAX_VALUE;

        for (final StreamIndex audioStream : audioStreams) {
            // Only track 0 is examined. The closest level may lie above or below mBitrate.
            currentQualityLevel = audioStream.getClosestQualityLevel(0, mBitrate);
            // Example: with mBitrate 128000, levels 96000 and 192000 give diffs 32000 and 64000,
            // so 96000 wins. Huge bitrates could overflow the subtraction.
            final int diff = Math.abs(currentQualityLevel.getBitrate() - mBitrate);

            // Strict less-than keeps the earlier stream on equal distance.
            if (diff < lowestDiff) {
                lowestDiff = diff;
                bestCandidate = (AudioQualityLevel) currentQualityLevel;
                currentAudioStream = audioStream;
            }
        }

        return ImmutableList.of(new AudioStreamAndQualityPair(currentAudioStream, bestCandidate));
    }

}
