/*
 * Caps each video selection at the sustainable quality level that the session state reports. The
 * level is read again on every call, so the cap follows changes in that state without
 * reinitializing, but initialize must store the context first.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * This class caps the bitrate selection to the sustainable quality level reported by the session state.
 */
public class PlaybackPerformanceBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    private ContentSessionContext mContext;

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        checkNotNull(contentSessionContext);
        mContext = contentSessionContext;
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state,
            final QualityLevel baseSelection) {
        checkNotNull(mContext);
        checkNotNull(state);
        checkNotNull(state.getStream());
        checkArgument(state.getStream().isVideo());

        // A missing session state or sustainable level means no cap, so the base selection passes
        // through unchanged.
        final QualityLevel maxAllowedQualityLevel = (mContext.getState() != null) ? mContext.getState().getSustainableQualityLevel() : null;

        return getMinQualityLevel(baseSelection, maxAllowedQualityLevel);
    }

    /**
     * Returns the level with the lower bitrate and ignores a null side; for example, 3000 bps and
     * 1500 bps yields the 1500 level. Equal bitrates yield two, and two nulls yield null.
     */
    private QualityLevel getMinQualityLevel(final QualityLevel one, final QualityLevel two) {
        if (one == null) {
            return two;
        } else if (two == null) {
            return one;
        } else {
            return (one.getBitrate() < two.getBitrate()) ? one : two;
        }
    }
}
