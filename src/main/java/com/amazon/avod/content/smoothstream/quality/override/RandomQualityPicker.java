/*
 * Video override picker that draws a uniformly random filtered level at the start of each run of
 * chunks and repeats that pick until the next run begins.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

import java.util.Random;

public class RandomQualityPicker extends OverrideQualityPickerBase {
    /**
     * Also serves as the lock guarding mLastQualityIndex, so concurrent calls read and write the
     * stored pick one at a time.
     */
    private final Random mRandomGenerator = new Random();
    /**
     * Starts at 0, so calls made before any chunk index that is a multiple of the interval return
     * the first level.
     */
    private int mLastQualityIndex = 0;
    private final int mBitrateSwitchInterval;

    public RandomQualityPicker(
            final QualityLevelClamperFactory qLClamperFactory,
            int bitrateSwitchInterval) {
        super(qLClamperFactory);
        mBitrateSwitchInterval = Math.max(1, bitrateSwitchInterval);
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel) {
        int chunkIndex = Math.max(streamingBitrateSelectionState.getChunkIndex(), 0);
        synchronized (mRandomGenerator) {
            // With interval 4, chunks 0, 4 and 8 draw a new index, while chunks 1-3 reuse the one
            // drawn at chunk 0.
            if (chunkIndex % mBitrateSwitchInterval == 0) {
                mLastQualityIndex = mRandomGenerator.nextInt(mFilteredSortedVideoQualityLevels.length);
            }
            return mFilteredSortedVideoQualityLevels[mLastQualityIndex];
        }
    }
}
