package com.amazon.music.media.playback;

import java.util.EnumSet;
import java.util.Set;

/**
 * A representation of the various repeat modes supported by the app.
 *
 */
public enum RepeatMode {
    /**
     * {@link RepeatMode} that does not repeat anything
     */
    REPEAT_NONE,
    /**
     * {@link RepeatMode} that repeats the whole queue
     */
    REPEAT_ALL,
    /**
     * {@link RepeatMode} that will repeat only the current item
     */
    REPEAT_ONE;

    public static final EnumSet<RepeatMode> ALL_REPEAT_MODES = EnumSet.allOf(RepeatMode.class);
    public static final EnumSet<RepeatMode> REPEAT_NONE_ONLY = EnumSet.of(REPEAT_NONE);
    public static final EnumSet<RepeatMode> REPEAT_ONE_OR_NONE = EnumSet.of(REPEAT_ONE, REPEAT_NONE);

    /**
     * Returns the next value in the {@link Enum}
     *
     * @param current RepeatMode
     * @param availableModes  An instance of Set that should contain the RepeatMode to find
     *                        the next value from. If null, NONE will be returned.
     * @return RepeatMode  The next valid RepeatMode based on the given current RepeatMode.
     */
    public static RepeatMode getNextRepeatMode(RepeatMode current, Set<RepeatMode> availableModes) {
        // A null set means nothing to choose from, so REPEAT_NONE is returned even if it would not
        // be in the set.
        if (availableModes == null) {
            return REPEAT_NONE;
        }

        // A null current starts at -1, so the search begins with the first constant, REPEAT_NONE.
        int i = (current == null) ? -1 : current.ordinal();
        int length = values().length;
        // Check each mode once, starting with the one after the current mode
        for (int step = 1; step <= length; step++) {
            // Wraps around after REPEAT_ONE; e.g. from REPEAT_ONE with {REPEAT_ONE, REPEAT_NONE},
            // step 1 gives index (2+1)%3=0, REPEAT_NONE. Checking up to length steps lets the
            // current mode be returned when it is the only one available.
            RepeatMode candidate = values()[(i + step) % length];
            if (availableModes.contains(candidate)) {
                return candidate;
            }
        }

        // Reached only when availableModes holds no mode, e.g. an empty set.
        return REPEAT_NONE;
    }
}
