/*
 * Turns a native VisualOn error code into a typed exception. The constructor resolves the code
 * first against the license error map and then against the VisualOn renderer error map. It passes
 * the resulting error, together with the message, to the MediaException base with a null cause.
 */
package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.framework.error.ErrorEnumUtils;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception raised for VisualOn player library errors. The native error code is mapped to a
 * license error or a VisualOn renderer error.
 */
public class VisualOnRendererException extends MediaException {
    private static final long serialVersionUID = 1L;

    /**
     * Matches the code by map key, so a code present in both maps resolves to the license error.
     */
    @Nonnull
    private static MediaInternalErrorCode fromErrorCode(
            final int errorCode,
            @Nonnull final Map<Integer, VisualOnRendererError> visualOnErrorMap,
            @Nonnull final Map<Integer, LicenseError> licenseErrorMap) {

        Preconditions.checkNotNull(licenseErrorMap);
        Preconditions.checkNotNull(visualOnErrorMap);

        // License errors take precedence over VisualOn errors
        if (licenseErrorMap.containsKey(errorCode)) {
            return licenseErrorMap.get(errorCode);
        }

        if (visualOnErrorMap.containsKey(errorCode)) {
            return ErrorEnumUtils.fromErrorCode(errorCode, visualOnErrorMap);
        }

        // A code found in neither map becomes UNKNOWN rather than raising a further exception.
        return VisualOnRendererError.UNKNOWN;
    }

    public VisualOnRendererException(@Nullable final String message, final int errorCode) {
        super(fromErrorCode(errorCode, VisualOnRendererError.getErrorMap(), LicenseError.getErrorMap()), message, null);
    }
}
