/*
 * Clamps each selected video quality level into the bitrate and resolution ranges held by a
 * clamper. The clamper is built from the session manifest in initialize and can be swapped later
 * through updateClamper, so selectQuality needs one of those to have run first.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

public class MidstreamSwitchingBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final QualityLevelClamperFactory mClamperFactory;
    private QualityLevelClamper mClamper;

    public MidstreamSwitchingBitrateSelectionComponent(final QualityLevelClamperFactory clamperFactory) {
        mClamperFactory = clamperFactory;
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // Builds the clamper from the server configured ranges for this manifest; each initialize
        // replaces any clamper set earlier through updateClamper.
        mClamper = mClamperFactory.newServerConfigurableQualityLevelClamper(contentSessionContext.getManifest());
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        checkArgument(state.getStream().isVideo(), "Only video streams are supported for now.");
        // Levels above a configured range become the clamper's highest playable level and levels
        // below become its lowest; the cast requires baseSelection to be a VideoQualityLevel.
        return mClamper.clampQualityLevel((VideoQualityLevel) baseSelection);
    }

    public void updateClamper(final QualityLevelClamper clamper) {
        // Rejecting null here keeps selectQuality from dereferencing a null clamper after an
        // update.
        mClamper = checkNotNull(clamper, "clamper");
    }
}
