package com.amazon.avod.media.framework.retry;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;

import java.util.Locale;

/**
 * A {@link RetryStopException} instance indicates that the cause of an exception was lawfully
 * triggered by an object using {@link RetriableCall}. In particular, this value should never
 * be used to represent an error condition, but rather a desire to interrupt a retry loop.
 *
 * @see RetriableCall
 */
public class RetryStopException extends MediaException {

    public RetryStopException(final String message) {
        // Every stop is reported under one internal code, mapped to a generic service error
        // externally.
        super(RetryStopError.UNKNOWN_ERROR, message, null);
    }

    public enum RetryStopError implements MediaInternalErrorCode {
        UNKNOWN_ERROR;

        @Override
        public MediaErrorCode getExternalCode() {
            return ServiceErrorCode.SERVICE_ERROR;
        }

        @Override
        public String toReportableString() {
            // Locale.US keeps the reported string the same on every device locale.
            return String.format(Locale.US, "RetryStopError:%s", name());
        }
    };
}
