/*
 * Video override picker that always returns the first entry of the list filtered by the base
 * class's initialize, whatever the bitrate state or the engine's chosen level; initialize must run
 * before selectQuality.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

public class LowestQualityPicker extends OverrideQualityPickerBase {
    public LowestQualityPicker(final QualityLevelClamperFactory qLClamperFactory) {
        super(qLClamperFactory);
    }

    @Override
    public QualityLevel selectQuality(
            final StreamingBitrateSelectionState streamingBitrateSelectionState,
            final QualityLevel selectedQualityLevel) {
        return mFilteredSortedVideoQualityLevels[0];
    }
}
