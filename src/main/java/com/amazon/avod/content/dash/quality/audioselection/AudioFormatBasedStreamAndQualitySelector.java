package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.AudioStreamType;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Selects the {@link StreamIndex} and {@link AudioQualityLevel} given the preferred audio format and a bitrate cap.
 */
public class AudioFormatBasedStreamAndQualitySelector implements AudioStreamAndQualitySelector {

    private final int mBitrateCap;
    private final String mPreferredFourCC;
        
    /**
     * @param bitrateCap the max bitrate above which we won't go except if no stream is below the threshold
     * @param preferredFourCC the preferred four cc if multiple streams are available
     */
    public AudioFormatBasedStreamAndQualitySelector(final int bitrateCap, final String preferredFourCC) {
        checkArgument(bitrateCap > 0, "bitrateCap must be positive");
        mBitrateCap = bitrateCap;
        mPreferredFourCC = checkNotNull(preferredFourCC, "preferredFourCC");
    }

    /**
     * In the case of Atmos, the DDP stream is matched.
     * @param audioStreams the available audio streams for the given track
     * @return the selected audio stream and quality pair
     */
    @Override
    @SuppressWarnings("PMD.UnnecessaryElseStatement")
    public List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams) {
        /*
         * Ensure the arguments are well formed.
         */
        
        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");
        checkArgument(audioStreams.get(0).getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");
        
        // Same Atmos to DDP substitution as in the other selectors.
        String fourCc = AudioStreamType.ATMOS.getFourCC().equalsIgnoreCase(mPreferredFourCC) ? 
                AudioStreamType.DDP.getFourCC()
              : mPreferredFourCC;
        
        // First stream with the matching four cc
        StreamIndex preferredAudioStream = null;
        // Only the first stream with the fourCC is considered. A later stream with the same fourCC
        // is never tried, even if this one has nothing under the cap.
        for (final StreamIndex audioStream : audioStreams) {
            if (fourCc.equals(audioStream.getFourCC())) {
                preferredAudioStream = audioStream;
                break;
            }
        }
        
        // Highest bitrate of the preferred stream within the cap
        if (preferredAudioStream != null) {
            // Levels are filtered by the original preferred fourCC, so for Atmos only Atmos levels
            // of the DDP stream count.
            AudioStreamAndQualityPair highestQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(ImmutableList.of(preferredAudioStream), 
                    mPreferredFourCC, mBitrateCap);
            if (highestQualityPair != null) {
                return ImmutableList.of(highestQualityPair);
            }
        }
        
        // Highest bitrate of any stream within the cap
        
        AudioStreamAndQualityPair highestQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(audioStreams, null, mBitrateCap);
        // Null means no quality level of any stream is at or below the cap.
        if (highestQualityPair != null) {
            return ImmutableList.of(highestQualityPair);
        }
        
        // Lowest bitrate overall
        {
            // The cap cannot be met, so the smallest first-sorted level is used and the cap is
            // exceeded. This path always returns a single pair.
            AudioStreamAndQualityPair lowestQualityPair = AudioStreamSelectionUtils.getLowestBitratePair(audioStreams);
            return ImmutableList.of(lowestQualityPair);
        }
    }
}
