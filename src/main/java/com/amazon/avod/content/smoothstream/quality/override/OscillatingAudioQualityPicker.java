/*
 * Audio override picker that cycles through the sorted audio levels one per chunk, using the array
 * captured by the base class's initialize.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

public class OscillatingAudioQualityPicker extends OverrideAudioQualityPickerBase {
    public OscillatingAudioQualityPicker() {
    }

    @Override
    public QualityLevel selectQuality(
            final StreamingBitrateSelectionState streamingBitrateSelectionState,
            final QualityLevel selectedQualityLevel) {
        // Negative chunk indices count as 0; with 3 levels, chunks 0, 1, 2, 3 pick indices 0, 1,
        // 2, 0.
        int qualityIndex = Math.max(streamingBitrateSelectionState.getChunkIndex(), 0) % mSortedAudioQualityLevels.length;
        return mSortedAudioQualityLevels[qualityIndex];
    }
}
