package com.amazon.avod.media.framework.error;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;

import java.util.Locale;

/**
 * A MediaException that wraps a non-MediaException.
 */
public class GenericMediaException extends MediaException {
    private static final long serialVersionUID = -5457240451699040043L;

    public GenericMediaException(final Throwable cause, final MediaErrorCode errorCode) {
        super(
            new MediaInternalErrorCode() {
                @Override
                public MediaErrorCode getExternalCode() {
                    return errorCode;
                }

                @Override
                public String toReportableString() {
                    return String.format(Locale.US, "GenericMediaException:%s", errorCode.getName());
                }
            },
            createMessageFromCause(cause),
            cause
        );
    }

    private static String createMessageFromCause(final Throwable cause) {
        if (cause == null) {
            return null;
        }

        final String causeClassName = cause.getClass().getSimpleName();
        // The top frame is reported as unknown if the cause has an empty stack trace.
        final StackTraceElement[] stackTrace = cause.getStackTrace();
        final String topStackFrame = stackTrace.length > 0 ? stackTrace[0].toString() : "unknown";
        return String.format(Locale.US, "%s:%s at %s",
                causeClassName, cause.getLocalizedMessage(), topStackFrame);
    }

    /**
     * Wraps a Throwable in a MediaException, if necessary.
     *
     * @return {@code cause} as a MediaException, or a new {@link GenericMediaException} wrapping {@code cause}.
     */
    public static MediaException wrapIfNeeded(final Throwable cause, final MediaErrorCode errorCode) {
        // An existing MediaException is returned as it is, and errorCode is ignored. A null cause
        // throws when its class is logged.
        MediaException mediaException = CastUtils.castTo(cause, MediaException.class);
        if (mediaException == null) {
            DLog.devf("Wrapping %s in a GenericMediaException", cause.getClass());
            mediaException = new GenericMediaException(cause, errorCode);
        }
        return mediaException;
    }
}
