/*
 * Lists the streaming quality choices. Each carries the value stored in the setting and sent to
 * DMLS, plus metric event names for OTA and Wi-Fi. Conversions go between these constants, the
 * playback BitRateSelection and those stored strings, and each one falls back to AUTO when nothing
 * matches. Display strings for each choice are exposed as resource IDs.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp4.R;
import com.amazon.music.media.playback.config.BitRateSelection;

public enum StreamingBitrate {
    AUTO("ALL", "selectAudioQualityAuto", "selectAudioQualityOnWiFiAuto"),
    KATANA("KATANA", "selectAudioQualityHD", "selectAudioQualityOnWiFiHD"),
    HIGH("HIGH", "selectAudioQualityStandard", "selectAudioQualityOnWiFiStandard"),
    LOW("LOW", "selectAudioQualityDataSaver", "selectAudioQualityOnWiFiDataSaver");

    /**
     * This is the value matched by both fromEntryValue methods. AUTO stores "ALL" rather than its
     * own constant name, so "AUTO" as input does not match it directly and only reaches AUTO
     * through the fallback.
     */
    private String mEntryValue;
    private String metricEventForOTA;
    private String metricEventForWiFi;

    private StreamingBitrate(String entryValue, String metricEventForOTA,
                                     String metricEventForWiFi) {
        mEntryValue = entryValue;
        this.metricEventForOTA = metricEventForOTA;
        this.metricEventForWiFi = metricEventForWiFi;
    }

    public int getEntryResourceId() {
        // The -1 default is never returned, because the switch covers all four constants.
        int resourceId = -1;

        switch (this) {
            case AUTO:
                resourceId = R.string.dmusic_multi_bitrate_streaming_auto;
                break;
            case KATANA:
                resourceId = R.string.dmusic_multi_bitrate_streaming_HD;
                break;
            case HIGH:
                resourceId = R.string.dmusic_multi_bitrate_streaming_high;
                break;
            case LOW:
                resourceId = R.string.dmusic_multi_bitrate_streaming_low;
                break;
        }

        return resourceId;
    }

    public int getEntryResourcedescription() {
        int resourceId = -1;

        switch (this) {
            case AUTO:
                resourceId = R.string.dmusic_multi_bitrate_streaming_auto_description;
                break;
            case KATANA:
                resourceId = R.string.dmusic_multi_bitrate_streaming_HD_description;
                break;
            case HIGH:
                resourceId = R.string.dmusic_multi_bitrate_streaming_high_description;
                break;
            case LOW:
                resourceId = R.string.dmusic_multi_bitrate_streaming_low_description;
                break;
        }
        return resourceId;
    }

    public String getEntryValue() {
        return mEntryValue;
    }

    public String getMetricEventForOTA() {
        return metricEventForOTA;
    }

    public String getMetricEventForWIFI() {
        return metricEventForWiFi;
    }

    /**
     * The round trip is not exact. fromBitRateSelection(MEDIUM) gives HIGH, and HIGH converts back
     * to HIGH, not MEDIUM.
     */
    public BitRateSelection convertToBitRateSelection() {
        switch (this) {
            case KATANA: return BitRateSelection.KATANA;
            case HIGH: return BitRateSelection.HIGH;
            case LOW: return BitRateSelection.LOW;
            case AUTO:
            default: return BitRateSelection.AUTO;
        }
    }

    /**
     * MEDIUM shares HIGH, and AUTO or any unlisted selection becomes AUTO. A null argument throws
     * NullPointerException when the enum switch runs.
     */
    public static StreamingBitrate fromBitRateSelection(BitRateSelection bitRateSelection) {
        switch (bitRateSelection) {
            case KATANA:
                return KATANA;
            case HIGH:
            case MEDIUM:
                return HIGH;
            case LOW:
                return LOW;
            case AUTO:
            default:
                return AUTO;
        }
    }

    /**
     * Each stored value is compared with equals against the argument, so only exact strings match.
     * For example, "LOW" gives LOW, "ALL" gives AUTO, and "low" or null also falls back to AUTO.
     */
    public static StreamingBitrate fromEntryValue(Object entryValue) {
        for (StreamingBitrate atom : values()) {
            if (atom.getEntryValue().equals(entryValue)) {
                return atom;
            }
        }

        return AUTO;
    }
    
    /**
     * All constants are scanned without stopping early. Because the four stored values are
     * distinct, the match is the same as in fromEntryValue. KATANA is then lowered to HIGH, so
     * "KATANA" gives HIGH, "HIGH" gives HIGH, and an unknown value gives AUTO.
     */
    public static StreamingBitrate fromEntryValueForDMLS(Object entryValue) {
        StreamingBitrate streamingBitrate = AUTO;
        for (StreamingBitrate atom : values()) {
            if (atom.getEntryValue().equals(entryValue)) {
                streamingBitrate = atom;
            }
        }
        // KATANA is sent to DMLS as HIGH
        if (streamingBitrate == KATANA) {
            return HIGH;
        }
        return streamingBitrate;
    }

}
