/*
 * A media exception for PlayReady failures that carries a LicenseError and a message, and never a
 * cause.
 */
package com.amazon.avod.drm.playready;

import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;

public class PlayReadyException extends MediaException {
    /** Creates a new {@link PlayReadyException}. */
    public PlayReadyException(final String message, final LicenseError licenseError) {
        super(licenseError, message, null);
    }
}
