/*
 * Video override picker that ignores the bitrate state and the engine's chosen level and returns
 * the last entry of the list filtered by the base class's initialize.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

public class HighestQualityPicker extends OverrideQualityPickerBase {
    public HighestQualityPicker(final QualityLevelClamperFactory qLClamperFactory) {
        super(qLClamperFactory);
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel) {
        // After initialize the array has at least one slot, so length - 1 is never negative.
        return mFilteredSortedVideoQualityLevels[mFilteredSortedVideoQualityLevels.length - 1];
    }
}
