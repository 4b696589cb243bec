package com.amazon.avod.media.framework.error;

import com.amazon.avod.util.DLog;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.util.Locale;

/**
 * A base class for media framework errors.
 */
public abstract class MediaException extends Exception {
    private final MediaInternalErrorCode mErrorCode;
    private final URL mURL;

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new MediaException.
     * 
     * @param errorCode The two-part code for this exception.
     * @param message A human-readable error message.
     * @param cause Cause for this exception, if any; may be {@code null}.
     */
    public MediaException(
            final MediaInternalErrorCode errorCode,
            final String message,
            final Throwable cause)
    {
        this(errorCode, message, cause, null);
    }

    /**
     * Creates a new MediaException with URL context.
     * 
     * @param errorCode The two-part code for this exception.
     * @param message A human-readable error message.
     * @param cause Cause for this exception, if any; may be {@code null}.
     * @param url The associated URL for this exception, may be {@code null}.
     */
    public MediaException(
            final MediaInternalErrorCode errorCode,
            final String message,
            final Throwable cause,
            final URL url)
    {
        super(message, cause);
        // Every MediaException needs an error code. equals and hashCode dereference it without
        // checking.
        Preconditions.checkArgument(errorCode != null);
        mErrorCode = errorCode;
        mURL = url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaException)) {
            return false;
        }
        final MediaException that = (MediaException) o;
        // URLs are compared by their string form instead of URL.equals, which can resolve hosts
        // over the network. Message and cause are ignored in this comparison.
        return (mErrorCode.equals(that.mErrorCode))
                && ((mURL != null && that.mURL != null && mURL.toString().equals(that.mURL.toString()))
                        || (mURL == null && that.mURL == null));
    }

    /**
     * Returns the two-part error code.
     */
    public MediaInternalErrorCode getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns the integer value of the exception code if suitable, or -1 if not meaningful.
     */
    public int getIntegerErrorCode() {
        return -1;
    }

    /**
     * @return the associated URL, if any.
     */
    public URL getUrl() {
        return mURL;
    }

    @Override
    public int hashCode() {
        // This hashes the URL object itself while equals compares URL strings. Keep the two
        // consistent if either one changes.
        return Objects.hashCode(mErrorCode, mURL);
    }

    @Override
    public String toString() {
        final String base = String.format(Locale.US, "%s of type: %s. Message: %s",
                                    getClass().getSimpleName(),
                                    getErrorCode(),
                                    getMessage());
        final Throwable cause = getCause();
        if (cause == null) {
            return base;
        }

        // Only the cause's message goes through sanitize_avod_message. If the result is null, the
        // class name is used instead.
        String causeMsg = DLog.sanitize_avod_message(cause.getMessage());
        if (causeMsg == null) {
            causeMsg = cause.getClass().getSimpleName();
        }

        return String.format(Locale.US, "%s | Caused by: %s", base, causeMsg);
    }
}
