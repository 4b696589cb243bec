/*
 * Video override picker that steps through every filtered level in list order, holding each for a
 * fixed run of chunks and wrapping around after the last one.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

public class OscillatingQualityPicker extends OverrideQualityPickerBase {
    private final int mBitrateSwitchInterval;

    public OscillatingQualityPicker(
            final QualityLevelClamperFactory qLClamperFactory,
            int bitrateSwitchInterval) {
        super(qLClamperFactory);
        // Raised to at least 1 so the division in selectQuality never divides by zero.
        mBitrateSwitchInterval = Math.max(1, bitrateSwitchInterval);
    }

    @Override
    public QualityLevel selectQuality(
            final StreamingBitrateSelectionState streamingBitrateSelectionState,
            final QualityLevel selectedQualityLevel) {
        // With interval 2 and 3 levels, chunks 0-1 pick index 0, 2-3 index 1, 4-5 index 2, 6-7
        // index 0 again; negative chunk indices count as 0.
        int qualityIndex = (Math.max(streamingBitrateSelectionState.getChunkIndex(), 0) / mBitrateSwitchInterval) % mFilteredSortedVideoQualityLevels.length;
        return mFilteredSortedVideoQualityLevels[qualityIndex];
    }
}
