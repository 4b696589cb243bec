package com.amazon.avod.media;

import com.google.common.collect.ImmutableSet;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Audio channel layouts a title can be played in, ordered from the lowest to the highest. The
 * default is stereo.
 */
public enum AudioFormat {
    STEREO(false),
    AC_3_5_1(true),
    AC_3_7_1(true);

    /** The format used when none is known or asked for. */
    public static final AudioFormat DEFAULT = STEREO;

    private final boolean mIsSurroundSound;

    AudioFormat(final boolean isSurroundSound) {
        mIsSurroundSound = isSurroundSound;
    }

    public boolean isSurroundSound() {
        return mIsSurroundSound;
    }

    /**
     * @return the given format and every lower one, the formats a player may pick when asked for
     *         {@code format}.
     */
    public static ImmutableSet<AudioFormat> getLessThanOrEqualFormats(final AudioFormat format) {
        // Relies on declaration order from STEREO up: AC_3_5_1 gives {STEREO, AC_3_5_1}, and null
        // is read as DEFAULT, giving only STEREO.
        return ImmutableSet.copyOf(EnumSet.range(STEREO, format == null ? DEFAULT : format));
    }

    /**
     * Reads a stored format name (any case); null, empty or unknown names give {@link #DEFAULT}.
     */
    public static AudioFormat fromString(final String name) {
        if (name == null || name.isEmpty()) {
            return DEFAULT;
        }
        try {
            // Trimmed and uppercased with a fixed locale, so " ac_3_7_1 " gives AC_3_7_1 whatever
            // the device's language.
            return valueOf(name.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return DEFAULT;
        }
    }
}
