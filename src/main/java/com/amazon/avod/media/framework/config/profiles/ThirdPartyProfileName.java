/*
 * Names the device playback profiles that third-party configuration maps device models to, and
 * turns free-form profile text back into those names, ignoring case and surrounding spaces.
 */
package com.amazon.avod.media.framework.config.profiles;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.NamedEnum;

import java.util.Locale;

public enum ThirdPartyProfileName implements NamedEnum {
    SD,
    SD_MEDIACODEC_SOFTWARE_PLAYREADY,
    HD,
    HD_HEVC,
    HDR,
    UHD_HDR;

    /**
     * @param profileString the name of the profile (e.g. "hd", "HDR", ...)
     * @return the associated enum or null
     */
    public static ThirdPartyProfileName fromProfileString(String profileString) {
        if (profileString == null) {
            return null;
        }

        try {
            // Example: " hdr " trims and uppercases to HDR; unknown text such as "4K" makes
            // valueOf throw, which is logged and returned as null.
            return ThirdPartyProfileName.valueOf(profileString.trim().toUpperCase(Locale.US));
        } catch (final IllegalArgumentException ex) {
            DLog.warnf("No matching Profile found for: %s", profileString);
            return null;
        }
    }

    @Override
    public String getValue() {
        return name();
    }

}
