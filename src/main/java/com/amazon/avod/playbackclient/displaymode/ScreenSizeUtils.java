package com.amazon.avod.playbackclient.displaymode;

import android.content.Context;
import android.content.res.Configuration;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Helpers about the size of the device's screen.
 */
public final class ScreenSizeUtils {
    /**
     * Screens narrower than this on their shortest side (phones) are compact; tablets and TVs
     * are not.
     */
    private static final int COMPACT_SMALLEST_WIDTH_DP = 600;

    /**
     * No instances; the class holds static helpers only.
     */
    private ScreenSizeUtils() {
    }

    /**
     * @return whether the device has a compact (phone-sized) screen.
     */
    public static boolean isCompactDevice(@Nonnull final Context context) {
        Preconditions.checkNotNull(context, "context");
        final Configuration configuration = context.getResources().getConfiguration();
        // An undefined smallest width counts as not compact, so a screen of unknown size is
        // treated like a tablet or TV.
        return configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED
                && configuration.smallestScreenWidthDp < COMPACT_SMALLEST_WIDTH_DP;
    }
}
