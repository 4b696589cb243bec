package com.amazon.avod.playback.renderer;

import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Indicates the types of renderer schemes used for playback.
 */
public enum RendererSchemeType {
    /**
     * The arguments are shorthand, hardware decoder and hardware DRM. A scheme counts as hardware
     * accelerated if either flag is true.
     */
    OMXIL("OMX", true, true),
    MEDIACODEC_MEDIADRM("MCMD", true, true),
    MEDIACODEC_SOFTWAREPLAYREADY("MCPR", true, false),
    VISUAL_ON("VO", false, false),
    /**
     * SYE and GENERIC cannot be parsed by fromSchemeString; that method returns absent for them.
     */
    SYE("SYE", true, false),
    GENERIC("TEST", false, false);

    // Short scheme indication.
    private final String mShorthand;
    private final boolean mIsHardwareDecoder;
    private final boolean mIsHardwareDrm;

    RendererSchemeType(@Nonnull final String shorthand, final boolean isHardwareDecoder, final boolean isHardwareDrm) {
        mShorthand = Preconditions.checkNotNull(shorthand, "shorthand");
        mIsHardwareDecoder = isHardwareDecoder;
        mIsHardwareDrm = isHardwareDrm;
    }

    /**
     * Given a string from the client framework, return the matching RendererSchemeType
     *
     * @param schemeString scheme string retrieved from client framework
     * @return the RendererSchemeType when found, absent otherwise
     */
    public static Optional<RendererSchemeType> fromSchemeString(final String schemeString) {
        // A null input gives absent instead of throwing.
        if (schemeString == null) {
            DLog.warnf("Input scheme string was null, returning absent!");
            return Optional.absent();
        }

        // Eliminate whitespace
        final String trimmedScheme = schemeString.trim();
        // This matches the enum constant name, not the shorthand, ignoring case. For example "
        // mediacodec_mediadrm " matches, but "MCMD" does not.
        if (trimmedScheme.equalsIgnoreCase(OMXIL.toString())) {
            return Optional.of(OMXIL);
        } else if (trimmedScheme.equalsIgnoreCase(MEDIACODEC_MEDIADRM.toString())) {
            return Optional.of(MEDIACODEC_MEDIADRM);
        } else if (trimmedScheme.equalsIgnoreCase(MEDIACODEC_SOFTWAREPLAYREADY.toString())) {
            return Optional.of(MEDIACODEC_SOFTWAREPLAYREADY);
        } else if (trimmedScheme.equalsIgnoreCase(VISUAL_ON.toString())) {
            return Optional.of(VISUAL_ON);
        }

        DLog.warnf("No matching Renderer scheme type found for: %s, returning absent!", schemeString);
        return Optional.absent();
    }

    /**
     * Returns Shorthand Scheme name.
     * @return Shorthand Scheme name.
     */
    @Nonnull
    public String getShorthand() {
        return mShorthand;
    }

    /**
     * Indicates true if a Media Scheme is considered hardware accelerated.
     */
    public boolean isHardwareAccelerated() {
        // This is true for MEDIACODEC_SOFTWAREPLAYREADY and SYE as well, because of their hardware
        // decoder flag.
        return mIsHardwareDecoder || mIsHardwareDrm;
    }

    /**
     * Indicates true if the scheme uses hardware DRM.
     * @return true if the scheme uses hardware DRM, false otherwise.
     */
    public boolean isHardwareDrm() {
        return mIsHardwareDrm;
    }

    /**
     * Returns the constant name.
     */
    @Override
    public String toString() {
        // fromSchemeString depends on this returning the constant name.
        return name();
    }
}
