package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.collect.Range;

/**
 * Provides a factory for {@link QualityLevelClamper}'s
 */
public class QualityLevelClamperFactory {
    /**
     * Converts kbps config values to bps.
     */
    private static final int BITS_IN_A_KILO_BIT = (int) DataUnit.KILOBITS.toBits(1.0F);
    /**
     * The largest kbps value that can be multiplied into bps without overflowing int.
     */
    private static final int KILO_BIT_CEILING = Integer.MAX_VALUE / BITS_IN_A_KILO_BIT;

    private final ContentSessionConfiguration mHeuristicConfig;

    public QualityLevelClamperFactory(final ContentSessionConfiguration streaminConfig) {
        mHeuristicConfig = streaminConfig;
    }

    public QualityLevelClamper newDeviceCapabilityBasedQualityLevelClamper(final Manifest manifest, final int maxDeviceCapabilityBitrate) {
        // Only bitrate is limited, and resolution is left effectively unbounded.
        final Range<Integer> bitrateRange = Range.closed(0, maxDeviceCapabilityBitrate);
        final Range<Integer> horizontalResolutionRange = Range.closed(0, Integer.MAX_VALUE);
        final Range<Integer> verticalResolutionRange = Range.closed(0, Integer.MAX_VALUE);
        return new QualityLevelClamper(manifest, bitrateRange, horizontalResolutionRange, verticalResolutionRange);
    }

    public QualityLevelClamper newServerConfigurableQualityLevelClamper(final Manifest manifest) {
        final Range<Integer> bitrateRange = mHeuristicConfig.getBitrateRange();
        final Range<Integer> horizontalResolutionRange = mHeuristicConfig.getHorizontalResolutionRange();
        final Range<Integer> verticalResolutionRange = mHeuristicConfig.getVerticalResolutionRange();

        return new QualityLevelClamper(manifest, bitrateRange, horizontalResolutionRange, verticalResolutionRange);
    }

    /**
     * Generates a QualityLevelClamper given the specified manifest and a range of maximum & minimum bitrates.
     * @param manifest          the manifest the clamper will be used with.
     * @param maxTargetBitrate  the desired maximum bitrate in kbps
     * @param minTargetBitrate  the desired minimum bitrate in kbps
     * @return the clamper for the narrowed bitrate range
     */
    public QualityLevelClamper newServerConfigurableQualityLevelClamper(final Manifest manifest, final int maxTargetBitrate, final int minTargetBitrate) {
        final Range<Integer> defaultBitrateRange = mHeuristicConfig.getBitrateRange();

        // Negative minimums are treated as 0.
        final int minFilteredBitrate = Math.max(minTargetBitrate, 0) * BITS_IN_A_KILO_BIT;
        // Clamping to the ceiling first keeps the multiplication from overflowing.
        final int filteredMaxBitRate = Math.min(maxTargetBitrate, KILO_BIT_CEILING) * BITS_IN_A_KILO_BIT;

        final Range<Integer> bitrateRange;
        try {
            // The result is the intersection of the configured range and the target range.
            // Range.closed throws when the lower end exceeds the upper, for example a configured
            // range of 0 to 5,000,000 with a target minimum of 6,000 kbps.
            bitrateRange = Range.closed(Math.max(defaultBitrateRange.lowerEndpoint(), minFilteredBitrate),
                                        Math.min(defaultBitrateRange.upperEndpoint(), filteredMaxBitRate));
        } catch (final IllegalArgumentException ex) {
            //Sometimes the built-in config and targeted values are not compatible and will throw an exception.
            //  The provided range can be completely invalid because of this.
            //  Therefore in any situation where this happens, the system default minimum and maximum bitrates are used.
            DLog.errorf("%s. Using G2S2 bitrate range values.", ex);
            // Falls back to the unnarrowed configured ranges.
            return newServerConfigurableQualityLevelClamper(manifest);
        }

        final Range<Integer> horizontalResolutionRange = mHeuristicConfig.getHorizontalResolutionRange();
        final Range<Integer> verticalResolutionRange = mHeuristicConfig.getVerticalResolutionRange();

        return new QualityLevelClamper(manifest, bitrateRange, horizontalResolutionRange, verticalResolutionRange);
    }

    /**
     * Generates a QualityLevelClamper given the specified manifest and configuration for a range of maximum & minimum bitrates.
     * @param manifest      the manifest the clamper will be used with.
     * @param config        the config for the playback downloads.
     * @return the clamper for the narrowed bitrate range
     */
    public QualityLevelClamper newServerConfigurableQualityLevelClamper(final Manifest manifest, final HeuristicsPlaybackConfig config) {
        final Range<Integer> defaultBitrateRange = mHeuristicConfig.getBitrateRange();

        // This follows the same narrowing as the kbps overload, with limits read from the playback
        // config.
        final int minFilteredBitrate = Math.max(config.getMinBitrateKbps(), 0) * BITS_IN_A_KILO_BIT;
        final int filteredMaxBitRate = Math.min(config.getMaxBitrateKbps(), KILO_BIT_CEILING) * BITS_IN_A_KILO_BIT;

        final Range<Integer> bitrateRange;
        try {
            bitrateRange = Range.closed(Math.max(defaultBitrateRange.lowerEndpoint(), minFilteredBitrate),
                                        Math.min(defaultBitrateRange.upperEndpoint(), filteredMaxBitRate));
        } catch (final IllegalArgumentException ex) {
            //Sometimes the built-in config and targeted values are not compatible and will throw an exception.
            //  The provided range can be completely invalid because of this.
            //  Therefore in any situation where this happens, the system default minimum and maximum bitrates are used.
            DLog.errorf("%s. Using G2S2 bitrate range values.", ex);
            return newServerConfigurableQualityLevelClamper(manifest);
        }

        final Range<Integer> horizontalResolutionRange = mHeuristicConfig.getHorizontalResolutionRange();
        final Range<Integer> verticalResolutionRange = mHeuristicConfig.getVerticalResolutionRange();

        return new QualityLevelClamper(manifest, bitrateRange, horizontalResolutionRange, verticalResolutionRange);
    }
}
