/*
 * Maps a MediaException to the error code exposed to playback clients: integer codes found in a
 * configurable, semicolon-delimited set become DEVICE_REBOOT_REQUIRED, and all others pass through
 * as the exception's external code. It also exposes a flag for forwarding the metadata-available
 * event during a restart. Both values come from MediaConfigBase configuration entries held by a
 * lazily created singleton.
 */
package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.error.MediaException;

import java.util.Set;

public class DeviceRebootErrorConfig extends MediaConfigBase {
    /**
     * Default code strings, replaceable through the errorsToSuggestDeviceReboot configuration key.
     */
    private final ConfigurationValue<Set<String>> mErrorsToSuggestDeviceReboot =
            newSemicolonDelimitedStringSetConfigurationValue(
                    "errorsToSuggestDeviceReboot",
                    new String[] {
                            "0xBAD00003",
                            "0x80000000",
                            "0x80001011"});

    private final ConfigurationValue<Boolean> mForwardPlaybackMetadataAvailableEventDuringRestart =
            newBooleanConfigValue("playback_forwardPlaybackMetadataAvailableEventDuringRestart", true);

    private DeviceRebootErrorConfig() {}

    private Set<Integer> getErrorsToSuggestDeviceReboot() {
        // Converts the configured strings into integers so they can be compared with
        // getIntegerErrorCode.
        return createIntegerSetFromConfigurationValueStringSet(mErrorsToSuggestDeviceReboot);
    }

    public static DeviceRebootErrorConfig getInstance() {
        return Holder.INSTANCE;
    }

    public MediaErrorCode getPlaybackError(final MediaException e) {
        // Membership is checked on the integer code, so a configured string must parse to the same
        // int the exception reports to trigger the reboot result.
        boolean shouldReboot = DeviceRebootErrorConfig.getInstance()
                .getErrorsToSuggestDeviceReboot().contains(e.getIntegerErrorCode());

        if (shouldReboot) {
            return StandardErrorCode.DEVICE_REBOOT_REQUIRED;
        } else {
            return e.getErrorCode().getExternalCode();
        }
    }

    public boolean shouldForwardPlaybackMetadataAvailableEventDuringRestart() {
        return mForwardPlaybackMetadataAvailableEventDuringRestart.getValue();
    }

    private static class Holder {
        private static final DeviceRebootErrorConfig INSTANCE = new DeviceRebootErrorConfig();
    }
}
