/*
 * Replaces whatever quality was chosen earlier in the selection chain with the default level that
 * the configuration gives for the stream. The earlier choice is kept only when the configuration
 * returns null. initialize must run before selectQuality, since the stored session context is
 * passed to the configuration.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Holds the stream at its default quality level, whatever was chosen before this component.
 */
public class FixedBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final DefaultQualityConfiguration mQualityConfig;
    /**
     * Set by initialize and null until then; it is handed as is to the configuration on each
     * selection.
     */
    private ContentSessionContext mSessionContext;

    public FixedBitrateSelectionComponent(@Nonnull final DefaultQualityConfiguration qualityConfig) {
        mQualityConfig = Preconditions.checkNotNull(qualityConfig, "qualityConfig");
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        mSessionContext = contentSessionContext;
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        final QualityLevel fixedQuality = mQualityConfig.getDefaultQualityLevel(mSessionContext, state.getStream());
        // A null default, such as a configuration with no level for this stream, keeps
        // baseSelection.
        return fixedQuality != null ? fixedQuality : baseSelection;
    }
}
