/*
 * Feeds each finished download's size and duration to a classifier that assigns a cluster label.
 * When the label changes to one that has a max-bitrate entry in the session's playback-settings
 * override map, it builds a new quality-level clamper with that cap and installs it on every
 * midstream-switching component in the shared bitrate-selection component set. The current label
 * is the only state that changes between calls, so a clamper is built once per applied label
 * change rather than on every report.
 */
package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.classification.Classifier;
import com.amazon.avod.content.smoothstream.quality.MidstreamSwitchingBitrateSelectionComponent;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponent;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionComponentSet;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Use estimated bitrate to update bitrateSelectionComponents.
 */
public class MidstreamSwitchingController {
    private StreamingBitrateSelectionComponentSet mStreamingBitrateSelectionComponentSet;
    private QualityLevelClamperFactory mQualityLevelClamperFactory;
    /**
     * Label of the last cluster whose cap was applied; each new classification is compared against
     * it.
     */
    private String mCurrentClusterLabel;
    private Classifier mClassifier;
    private ContentSessionContext mContentSessionContext;
    /**
     * Taken from the session's audio/video URLs once, at construction.
     */
    private Map<String, String> playbackSettingsOverride;


    public MidstreamSwitchingController(final ContentSessionContext contentSessionContext,
                                        final StreamingBitrateSelectionComponentSet bitrateSelectionComponentSet,
                                        final QualityLevelClamperFactory qualityLevelClamperFactory,
                                        final Classifier classifier,
                                        final String currentClusterLabel) {

        mStreamingBitrateSelectionComponentSet = Preconditions.checkNotNull(bitrateSelectionComponentSet, "bitrateSelectionComponentSet");
        mQualityLevelClamperFactory = Preconditions.checkNotNull(qualityLevelClamperFactory, "qualityLevelClamperFactory");
        mContentSessionContext = Preconditions.checkNotNull(contentSessionContext, "context");
        mCurrentClusterLabel = Preconditions.checkNotNull(currentClusterLabel, "currentClusterLabel");
        mClassifier = Preconditions.checkNotNull(classifier,  "classifier");
        playbackSettingsOverride = contentSessionContext.getAudioVideoUrls().getPlaybackSettingsOverride();
    }

    public void reportDownload(long bytesRead, long duration) {
        // The classifier receives the downloaded amount in megabytes and the elapsed time in whole
        // milliseconds; TimeUnit.convert truncates, so 1,999,999 ns becomes 1 ms.
        final double throughputMBpS = DataUnit.BYTES.toMegaBytes(bytesRead);
        final double throughputMillis = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.NANOSECONDS);
        final String newLabel = mClassifier.reportDownload(throughputMBpS, throughputMillis);

        // Playback settings key holding the max bitrate cap for the new cluster label
        String maxBitrateFilterKey = String.format("playbackSettingsMap_%s_filters_maxBitrateKbps", newLabel);

        // Example: if the label moves from "a" to "b" and the map holds
        // "playbackSettingsMap_b_filters_maxBitrateKbps" = "3000", a clamper capped at 3000 kbps
        // is built. If the label changed but no such key exists, nothing is updated, including the
        // stored label, so the next report labelled "b" checks the map again.
        if (!newLabel.equals(mCurrentClusterLabel)
                && playbackSettingsOverride.containsKey(maxBitrateFilterKey)) {
            // A non-numeric value throws NumberFormatException out of reportDownload, leaving the
            // old clamper and label in place.
            int newMaxCap = Integer.parseInt(Objects.requireNonNull(
                playbackSettingsOverride.get(maxBitrateFilterKey)));
            // The cap comes from the override map and the manifest from the session context.
            QualityLevelClamper qualityLevelClamper = mQualityLevelClamperFactory.newServerConfigurableQualityLevelClamper(mContentSessionContext.getManifest(),
                newMaxCap,
                0);

            // Update qualityLevelClamper for the MidstreamSwitchingBitrateSelectionComponent object in the component list
            for (final StreamingBitrateSelectionComponent component : mStreamingBitrateSelectionComponentSet.getComponents()) {
                // Components of other types keep their clamping; every midstream-switching
                // component receives the same clamper instance.
                if (component instanceof  MidstreamSwitchingBitrateSelectionComponent) {
                    ((MidstreamSwitchingBitrateSelectionComponent)component).updateClamper(qualityLevelClamper);
                }
            }

            // Update current cluster label
            mCurrentClusterLabel = newLabel;
        }
    }
}
