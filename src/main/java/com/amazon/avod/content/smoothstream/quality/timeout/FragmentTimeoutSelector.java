package com.amazon.avod.content.smoothstream.quality.timeout;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;

/**
 * Controls timeout threshold for fragment download (Check documentation at getFragmentTimeoutDurationInNanos)
 */
public interface FragmentTimeoutSelector {
    /**
     * @param streamingBitrateSelectionState Contains all variables required to make a selection
     * @param selectedQualityLevel Final value picked by the engine selection pipeline to be used for download
     * @return the time-out threshold (in nanoseconds) for the fragment download.
     * The return value Long.MAX_VALUE is interpreted to mean unlimited value.
     */
    long getFragmentTimeoutDurationInNanos(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel);
}
