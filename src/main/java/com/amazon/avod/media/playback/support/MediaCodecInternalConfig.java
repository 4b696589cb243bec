/*
 * Records, per video MIME type, whether the device still needs to analyze tunneled playback and
 * whether that analysis found support. The record is kept as a string-to-string config value such
 * as "video/avc:UNINITIALIZED". Every read parses the stored map into CodecSupport constants by
 * name. An update parses the map, puts one entry and writes the whole map back. MIME types missing
 * from the map count as unsupported and still needing analysis. A single shared instance is
 * reached through getInstance.
 */
package com.amazon.avod.media.playback.support;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * A configuration to enable/disable media codecs and their features
 */
public class MediaCodecInternalConfig extends ConfigBase {

    /**
     * Separates a MIME type from its CodecSupport name inside one element.
     */
    private static final String KEY_VALUE_SPLITTER = ":";

    /**
     * Separates the elements of the stored map from one another.
     */
    private static final String ELEMENT_SPLITTER = ",";

    /**
     * Defaults to AVC and HEVC both in UNINITIALIZED, so both report "analyze" and "not supported"
     * until an update is written.
     */
    private ConfigurationValue<Map<String, String>> mDeviceTunneledPlaybackSupport =
            newStringMapConfigValue("playback_deviceTunneledPlaybackSupport", "video/avc:"
                    + CodecSupport.UNINITIALIZED.name() + ",video/hevc:"
                    + CodecSupport.UNINITIALIZED.name() + "",
                    ELEMENT_SPLITTER, KEY_VALUE_SPLITTER, ConfigType.INTERNAL);

    /** An enum tracking the tunneled playback support for each codec */
    enum CodecSupport {
        /**
         * Stored values are these constant names, read back through valueOf. Renaming a constant
         * makes earlier stored values fail to parse, which drops the whole mapping. UNINITIALIZED
         * asks for analysis, and only ANALYZED_TRUE reports support.
         */
        UNINITIALIZED(true, false), ANALYZED_FALSE(false, false), ANALYZED_TRUE(false, true);

        private final boolean mShouldAnalyzeDeviceSupport;
        private final boolean mIsTunneledPlaybackSupported;

        CodecSupport(final boolean shouldAnalyzeDeviceSupport,
                final boolean isTunneledPlaybackSupported) {
            mShouldAnalyzeDeviceSupport = shouldAnalyzeDeviceSupport;
            mIsTunneledPlaybackSupported = isTunneledPlaybackSupported;
        }

        public boolean isTunneledPlaybackSupported() {
            return mIsTunneledPlaybackSupported;
        }

        public boolean shouldAnalyzeDeviceSupport() {
            return mShouldAnalyzeDeviceSupport;
        }
    }

    private MediaCodecInternalConfig() {
        super("com.amazon.avod.media.playback.support");
    }

    /**
     * @return Tunneled playback support each codec, or null if the config holds an invalid value
     */
    private Map<String, CodecSupport> getCodecTunneledPlaybackMapping() {
        // Takes an immutable snapshot of the current config value, so the loop runs over a fixed
        // set of entries.
        ImmutableMap<String, String> configMap =
                ImmutableMap.copyOf(mDeviceTunneledPlaybackSupport.getValue());
        try {
            // This is a mutable HashMap because updateCodecTunnelPlaybackSupport puts into the
            // returned map directly.
            Map<String, CodecSupport> codecTunneledPlaybackMapping = Maps.newHashMap();
            for (final Map.Entry<String, String> codecPlaybackMapping : configMap.entrySet()) {
                codecTunneledPlaybackMapping.put(codecPlaybackMapping.getKey(),
                        CodecSupport.valueOf(codecPlaybackMapping.getValue()));
            }
            return codecTunneledPlaybackMapping;
        } catch (final IllegalArgumentException ex) {
            // A single unknown name in any entry discards the whole mapping, logs the failure and
            // makes the method return null.
            DLog.exceptionf(ex,
                    "invalid value for config key: " + "playback_deviceTunneledPlaybackSupport");
        }
        return null;
    }

    /**
     * @return The MediaCodecInternalConfig singleton instance.
     */
    public static MediaCodecInternalConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void updateCodecTunneledPlaybackMapping(
            final Map<String, CodecSupport> codecTunneledPlaybackMapping) {
        ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
        // A null mapping, from an unparsable stored value, is written as an empty map.
        if (codecTunneledPlaybackMapping != null) {
            for (Map.Entry<String, CodecSupport> codecPlaybackMapping : codecTunneledPlaybackMapping
                    .entrySet()) {
                builder.put(codecPlaybackMapping.getKey(), codecPlaybackMapping.getValue().name());
            }
        }
        // Replaces the entire stored value and not just one key, so the map passed in must already
        // hold every entry to keep.
        mDeviceTunneledPlaybackSupport.updateValue(builder.build());
    }

    /** Return true if tunneled playback is supported for the mime type */
    boolean isTunneledPlaybackSupported(final String mimeType) {
        Preconditions.checkNotNull(mimeType, "mimeType");
        Map<String, CodecSupport> codecTunneledPlaybackMapping =
                getCodecTunneledPlaybackMapping();
        // A missing entry or an unparsable config means false. With the default value, "video/avc"
        // maps to UNINITIALIZED and gives false.
        if (codecTunneledPlaybackMapping != null
                && codecTunneledPlaybackMapping.containsKey(mimeType)) {
            return codecTunneledPlaybackMapping.get(mimeType).isTunneledPlaybackSupported();
        }
        return false;
    }

    /** Return true if need to analyze tunnel support */
    boolean shouldAnalyzeDeviceTunnelPlaybackSupport(final String mimeType) {
        Preconditions.checkNotNull(mimeType, "mimeType");
        Map<String, CodecSupport> codecTunneledPlaybackMapping =
                getCodecTunneledPlaybackMapping();
        if (codecTunneledPlaybackMapping != null
                && codecTunneledPlaybackMapping.containsKey(mimeType)) {
            return codecTunneledPlaybackMapping.get(mimeType).shouldAnalyzeDeviceSupport();
        }
        // A missing entry or an unparsable config means true, so analysis is requested for any
        // MIME type that has not been recorded.
        return true;
    }

    /** Update the mime type's tunneled playback support value */
    void updateCodecTunnelPlaybackSupport(final String mimeType,
            final CodecSupport codecSupport) {
        Preconditions.checkNotNull(mimeType, "mimeType");
        Preconditions.checkNotNull(codecSupport, "codecSupport");
        // This is a read-modify-write. For example, from the default, updating "video/hevc" to
        // ANALYZED_TRUE stores AVC as UNINITIALIZED and HEVC as ANALYZED_TRUE.
        Map<String, CodecSupport> codecTunneledPlaybackMapping =
                getCodecTunneledPlaybackMapping();
        if (codecTunneledPlaybackMapping != null) {
            codecTunneledPlaybackMapping.put(mimeType, codecSupport);
        }
        updateCodecTunneledPlaybackMapping(codecTunneledPlaybackMapping);
    }

    /**
     * Singleton class holder, as per the "Initialization-on-demand holder" idiom
     */
    private static final class SingletonHolder {
        /**
         * Built on the first access to INSTANCE, that is, on the first getInstance call. JVM class
         * initialization runs this once.
         */
        private static final MediaCodecInternalConfig INSTANCE = new MediaCodecInternalConfig();
    }
}
