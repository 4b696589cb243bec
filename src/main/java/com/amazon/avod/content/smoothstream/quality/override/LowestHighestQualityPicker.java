/*
 * Video override picker that alternates between the first and last filtered levels, holding each
 * for a fixed run of chunks; it relies on initialize having filled the base class's list.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

public class LowestHighestQualityPicker extends OverrideQualityPickerBase {
    private final int mBitrateSwitchInterval;

    public LowestHighestQualityPicker(
            final QualityLevelClamperFactory qLClamperFactory,
            int bitrateSwitchInterval) {
        super(qLClamperFactory);
        // Values below 1 are raised to 1, so the division in selectQuality never divides by zero.
        mBitrateSwitchInterval = Math.max(1, bitrateSwitchInterval);
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel) {
        // Negative chunk indices count as 0; with interval 3, chunks 0-2 give the first level, 3-5
        // the last, 6-8 the first again.
        if ((Math.max(streamingBitrateSelectionState.getChunkIndex(), 0) / mBitrateSwitchInterval) % 2 == 0) {
            return mFilteredSortedVideoQualityLevels[0];
        } else {
            return mFilteredSortedVideoQualityLevels[mFilteredSortedVideoQualityLevels.length - 1];
        }
    }
}
