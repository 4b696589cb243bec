/*
 * Ad-specific MediaException whose single internal code reports externally as the standard ad
 * error.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;

import java.util.Locale;

import javax.annotation.Nonnull;

public class AdException extends MediaException {

    public AdException(final String message) {
        super(AdError.UNKNOWN_ERROR, message, null);
    }

    public AdException(final Throwable cause) {
        // The cause's message becomes this exception's message, so it is null when the cause has
        // none.
        super(AdError.UNKNOWN_ERROR, cause.getMessage(), cause);
    }

    public enum AdError implements MediaInternalErrorCode {
        UNKNOWN_ERROR;

        @Nonnull
        @Override
        public MediaErrorCode getExternalCode() {
            // Each constant, currently only UNKNOWN_ERROR, maps to StandardErrorCode.AD_ERROR.
            return StandardErrorCode.AD_ERROR;
        }

        @Override
        public String toReportableString() {
            // This yields "AdError:UNKNOWN_ERROR", and Locale.US keeps the formatting independent
            // of the device locale.
            return String.format(Locale.US, "AdError:%s", name());
        }
    }
}
