package com.amazon.avod.media.playback.support;

import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * Each constant's name() is what gets reported, so renaming a constant changes the reported value
 * and any metrics keyed on it. Adding a constant needs no other edit here, because the static
 * block collects every value at class load.
 */
public enum HardwareAccelerationState {
    /**
     * Hardware acceleration is enabled by the user.
     */
    ENABLED_USER_TOGGLE,
    /**
     * Hardware acceleration is disabled by the user.
     */
    DISABLED_USER_TOGGLE,
    /**
     * Hardware acceleration does not function on this device.
     */
    DISABLED_FATAL,
    /**
     * Hardware acceleration has become unavailable.
     */
    DISABLED_CANARY,
    /**
     * Hardware acceleration was disabled for performance reasons.
     */
    DISABLED_PERFORMANCE;

    /**
     * Holds the names of every constant and is filled once in the static block below. It is never
     * modified afterwards and serves as the allowed-value set for ReportableString.
     */
    private static final Set<String> ALL_STATES = new HashSet<>();

    static {
        for (final HardwareAccelerationState state : values()) {
            ALL_STATES.add(state.name());
        }
    }

    /**
     * Convenience method for generating a {@link ReportableString} from the collection of {@link HardwareAccelerationState}s.
     */
    public static ReportableString toReportableString(final HardwareAccelerationState state) {
        Preconditions.checkNotNull(state, "state");
        // The name is always in ALL_STATES, so the "UNKNOWN" fallback is never chosen for a
        // non-null state. A null state fails fast at the check above.
        return new ReportableString(state.name(), ALL_STATES, "UNKNOWN");
    }
}
