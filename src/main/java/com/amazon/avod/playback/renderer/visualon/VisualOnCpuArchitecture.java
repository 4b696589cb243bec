package com.amazon.avod.playback.renderer.visualon;

import android.os.Build;

import java.util.Locale;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * An enumeration of the various CPU architectures currently in use on Android
 */
public enum VisualOnCpuArchitecture {
    X86,
    ARM,
    MIPS,
    UNKNOWN;

    /**
     * Resolved once when the enum class initializes, from the primary ABI the device reports;
     * later calls never re-read it.
     */
    public static final VisualOnCpuArchitecture INSTANCE = getCpuArchitecture();

    private static VisualOnCpuArchitecture getCpuArchitecture() {
        return getCpuArchitectureFromString(Build.CPU_ABI);
    }

    /**
     * package for tests
     * @param str A case-insensitive string to match against the available CPU architecture names.
     * @return The architecture which matches if the comparison was successful.
     *         Otherwise, defaults to UNKNOWN
     */
    static VisualOnCpuArchitecture getCpuArchitectureFromString(@Nonnull final String str) {
        checkNotNull(str);
        // Prefix match after trimming and upper-casing, so "armeabi-v7a" gives ARM and "x86_64"
        // gives X86. Locale.US keeps upper-casing independent of the device language. Blank or
        // unmatched input falls through to UNKNOWN.
        final String trimmedArch = str.trim().toUpperCase(Locale.US);
        if (trimmedArch.startsWith(ARM.name())) {
            return ARM;
        } else if (trimmedArch.startsWith(X86.name())) {
            return X86;
        } else if (trimmedArch.startsWith(MIPS.name())) {
            return MIPS;
        }

        return UNKNOWN;
    }
}
