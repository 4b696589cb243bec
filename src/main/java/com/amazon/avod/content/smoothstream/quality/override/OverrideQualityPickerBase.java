/*
 * Base for video override pickers. initialize builds a clamper from the manifest, takes the video
 * stream's sorted levels at the current consumption head, and keeps only those the clamper
 * accepts, in their sorted order. Subclasses read the result from
 * mFilteredSortedVideoQualityLevels in selectQuality, so initialize must run before any selection.
 */
package com.amazon.avod.content.smoothstream.quality.override;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponent;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

public abstract class OverrideQualityPickerBase implements StreamingBitrateSelectionComponent {
    private final QualityLevelClamperFactory mClamperFactory;
    protected QualityLevel[] mFilteredSortedVideoQualityLevels;

    protected OverrideQualityPickerBase(final QualityLevelClamperFactory clamperFactory) {
        mClamperFactory = clamperFactory;
    }

    @Override
    public void initialize(ContentSessionContext contentSessionContext) {
        // A new clamper is built on each initialize call from this session's manifest.
        QualityLevelClamper qualityLevelClamper = mClamperFactory.newServerConfigurableQualityLevelClamper(contentSessionContext.getManifest());
        QualityLevel[] sortedVideoQualityLevels = contentSessionContext.getStreamSelections()
                                                              .getVideoStream()
                                                              .getSortedQualityLevels(contentSessionContext.getState().getConsumptionHead(
                                                                      contentSessionContext.getStreamSelections()
                                                                              .getVideoStream()
                                                                              .getIndex()));

        final List<QualityLevel> filteredSortedVideoQualityLevels = Lists.newLinkedList();
        for (QualityLevel level : sortedVideoQualityLevels) {
            // The cast assumes each level of the video stream is a VideoQualityLevel; any other
            // type throws ClassCastException here.
            if (qualityLevelClamper.isValidQualityLevel((VideoQualityLevel) level)) {
                filteredSortedVideoQualityLevels.add(level);
            }
        }
        // If the clamper rejects every level, only the first sorted level is kept, so the array
        // always has at least one slot; for example levels A, B, C all rejected give [A].
        mFilteredSortedVideoQualityLevels = filteredSortedVideoQualityLevels.isEmpty() ? Arrays.copyOf(sortedVideoQualityLevels, 1) : filteredSortedVideoQualityLevels.toArray(new QualityLevel[filteredSortedVideoQualityLevels.size()]);
    }
}
