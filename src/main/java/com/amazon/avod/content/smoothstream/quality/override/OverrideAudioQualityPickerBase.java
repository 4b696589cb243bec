/*
 * Base for audio override pickers: initialize copies the audio stream's sorted quality levels into
 * a protected array that subclasses index in selectQuality, so it must run before any selection.
 * Unlike the video base, no levels are filtered out.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponent;

import java.util.Arrays;

abstract class OverrideAudioQualityPickerBase implements StreamingBitrateSelectionComponent {

    protected QualityLevel[] mSortedAudioQualityLevels;

    OverrideAudioQualityPickerBase() {
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // Levels are looked up at the consumption head of the selected audio stream, keyed by that
        // stream's index.
        QualityLevel[] audioQualityLevels = contentSessionContext.getStreamSelections()
                                                              .getAudioStream()
                                                              .getSortedQualityLevels(contentSessionContext.getState().getConsumptionHead(
                                                                      contentSessionContext.getStreamSelections()
                                                                              .getAudioStream()
                                                                              .getIndex()));
        // Arrays.copyOf gives this picker its own array, separate from the one the stream
        // returned.
        mSortedAudioQualityLevels = Arrays.copyOf(audioQualityLevels, audioQualityLevels.length);
    }
}
