/*
 * Destination that points at one settings target taken from a three-value enum. Each enum constant
 * carries a string, and fromString maps a string back to its constant. The public string constants
 * repeat those same three strings.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class SettingsDestination extends Destination {

    /**
     * These literals match the SettingTarget values below; if one side changes without the other,
     * the two no longer agree.
     */
    public static final String STREAMING_AUDIO_QUALITY = "streamingAudioQuality";
    public static final String DOWNLOAD_AUDIO_QUALITY = "downloadAudioQuality";
    public static final String NOTIFICATIONS = "notifications";

    private final SettingsDestination.SettingTarget target;

    public SettingsDestination(SettingsDestination.SettingTarget target, String title, String url) {
        super(title, url);
        this.target = target;
    }

    public SettingsDestination.SettingTarget getTarget() {
        return target;
    }

    public static enum SettingTarget {
        STREAMING_AUDIO_QUALITY("streamingAudioQuality"),
        DOWNLOAD_AUDIO_QUALITY("downloadAudioQuality"),
        NOTIFICATIONS("notifications");

        private final String value;

        private SettingTarget(String value) {
            this.value = value;
        }

        /**
         * Scans values() in order and calls equals on each constant's value, so matching is exact
         * and case-sensitive. For example, "notifications" returns NOTIFICATIONS, while
         * "Notifications" or null returns null.
         */
        public static SettingsDestination.SettingTarget fromString(String text) {
            SettingsDestination.SettingTarget[] targets = values();
            int count = targets.length;

            for(int i = 0; i < count; ++i) {
                SettingsDestination.SettingTarget e = targets[i];
                if(e.value.equals(text)) {
                    return e;
                }
            }

            // Reached for any input that matches no constant, so callers must handle null.
            return null;
        }

        public String getValue() {
            return this.value;
        }
    }
}
