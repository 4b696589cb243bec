/*
 * Carries a licensing error code, an optional free-text note and an optional DRM scheme. Every
 * convenience constructor funnels into the six-argument constructor, which folds the scheme into
 * the message and turns a null note into an empty one. The exception can be turned into a
 * LicenseQueryException carrying the external code of its license error.
 */
package com.amazon.avod.media.framework.error;

import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Strings;

import java.net.URL;
import java.util.Locale;

public class DrmLicensingException extends MediaException {

    private static final long serialVersionUID = 5313725342780500186L;
    /**
     * Never null, because a missing note is stored as an empty string; the copy constructor relies
     * on this so that appending never produces the text "null".
     */
    private final String mNote;

    /**
     * Creates a new DrmLicensingException from another DrmLicensingException
     */
    public DrmLicensingException(final DrmLicensingException originalException, final String note) {
        // Copies code, message and cause and appends the new note to the old one, e.g. "a" plus
        // "b" gives "ab". Scheme and URL are not passed on, but the copied message already holds
        // any scheme prefix, so it is not added twice.
        this(
                originalException.getErrorCode(),
                originalException.getMessage(),
                originalException.getCause(),
                originalException.getNote() + Strings.nullToEmpty(note),
                /* drmScheme */ null,
                /* url */ null
                );
    }

    public DrmLicensingException(final LicenseError licenseError) {
        this(licenseError, null, null, null, null, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message) {
        this(licenseError, message, null, null, null, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message, final DrmScheme drmScheme) {
        this(licenseError, message, null, null, drmScheme, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message, final Throwable throwable) {
        this(licenseError, message, throwable, null, null, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message, final Throwable throwable,
            final DrmScheme drmScheme) {
        this(licenseError, message, throwable, null, drmScheme, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message, final Throwable throwable,
            final DrmScheme drmScheme, final URL url) {
        this(licenseError, message, throwable, null, drmScheme, url);
    }

    public DrmLicensingException(final LicenseError licenseError, final String message,
            final Throwable throwable, final String note, final DrmScheme drmScheme, final URL url) {
        // With a scheme the message becomes e.g. "DrmScheme: X, timeout"; a null message then
        // shows up as the literal text "null".
        super(licenseError,
                drmScheme != null ? String.format(Locale.US, "DrmScheme: %s, %s", drmScheme, message) : message,
                throwable,
                url);
        mNote = Strings.nullToEmpty(note);
    }

    public DrmLicensingException(final LicenseError licenseError, final Throwable throwable) {
        this(licenseError, null, throwable, null, null, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final Throwable throwable, final String note) {
        this(licenseError, null, throwable, note, null, null);
    }

    public DrmLicensingException(final LicenseError licenseError, final Throwable throwable, final URL url) {
        this(licenseError, null, throwable, null, null, url);
    }

    /**
     * Message-only and throwable-only forms default to UNKNOWN_PLAYREADY_ERROR.
     */
    public DrmLicensingException(final String message) {
        this(LicenseError.UNKNOWN_PLAYREADY_ERROR, message, null, null, null, null);
    }

    public DrmLicensingException(final Throwable throwable) {
        this(LicenseError.UNKNOWN_PLAYREADY_ERROR, null, throwable, null, null, null);
    }

    @Override
    public LicenseError getErrorCode() {
        // The cast holds because every constructor hands a LicenseError to the superclass.
        return (LicenseError)super.getErrorCode();
    }

    /**
     * @return The integer value of the {@link LicenseError}.
     */
    @Override
    public int getIntegerErrorCode() {
        // Replaces the base class default of -1 with the number held by the license error.
        LicenseError licenseError = getErrorCode();
        return licenseError.getIntegerErrorCode();
    }

    public String getNote() {
        return mNote;
    }

    /**
     * @param messageOverride - an optional message to override this exceptions message.
     * @return A LicenseQueryException representing this exception.
     */
    public LicenseQueryException toLicenseQueryException(final String messageOverride) {
        // A null override keeps this exception's message; this exception becomes the cause of the
        // result.
        final String message = messageOverride == null ? this.getMessage() : messageOverride;
        return new LicenseQueryException(this.getErrorCode().getExternalCode(), message, this);
    }
}
