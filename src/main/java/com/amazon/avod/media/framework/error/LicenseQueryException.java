/*
 * Checked exception pairing a media error code with a message and cause; DrmLicensingException
 * builds it in its conversion method from its license error's external code.
 */
package com.amazon.avod.media.framework.error;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * An exception that carries a {@link MediaErrorCode}.
 */
public class LicenseQueryException extends Exception {
    private final MediaErrorCode mErrorCode;
    private static final long serialVersionUID = -815972966755182102L;

    public LicenseQueryException(final MediaErrorCode errorCode, final String message, final Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public MediaErrorCode getErrorCode() {
        return mErrorCode;
    }
}
