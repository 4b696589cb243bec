/*
 * Holds the URL of a failed remote call and an optional JSON error body, alongside the usual
 * message and cause. The error code is read from the body's nested message.body.code value.
 * getMessage prefers the body's top-level "message" over the constructor message.
 * toReportableString prefers the cause's class name over the error code. toString joins the class
 * name, error code and message.
 */
package com.amazon.avod.core;

import com.amazon.avod.metrics.pmet.MetricParameterException;
import com.amazon.avod.util.DLog;
import com.google.common.base.Strings;

import java.net.URL;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * A base class for all AVOD Remote Exceptions.
 */
public class AVODRemoteException extends Exception implements MetricParameterException {
    private final JSONObject mErrorBody;
    private final URL mUrl;

    /**
     * Leaves both URL and error body null, so getErrorCode returns "Unknown" and getMessage falls
     * back to the plain message.
     */
    public AVODRemoteException(@Nonnull final String message, @Nullable final Throwable cause) {
        this(null, message, null, cause);
    }
    public AVODRemoteException(@Nullable final URL url,
                               @Nonnull final String message,
                               @Nullable final JSONObject errorBody,
                               @Nullable final Throwable cause) {
        super(message, cause);
        mErrorBody = errorBody;
        mUrl = url;
    }

    /**
     * Walks message.body.code one level at a time; a missing level or an empty code yields
     * "Unknown", so the result is never null or empty, e.g. {"message":{"body":{"code":"E1"}}}
     * gives "E1".
     */
    public String getErrorCode() {
        if (mErrorBody != null) {
            final JSONObject message = mErrorBody.optJSONObject("message");
            if (message != null) {
                final JSONObject body = message.optJSONObject("body");
                if (body != null) {
                    final String code = body.optString("code");
                    if (!Strings.isNullOrEmpty(code)) {
                        return code;
                    }
                }
            }
        }
        return "Unknown";
    }

    @Override
    public String getMessage() {
        // Whenever a body exists, its "message" value is used after passing through
        // DLog.sanitize_avod_message, and the constructor's message is ignored.
        if (mErrorBody != null) {
            return DLog.sanitize_avod_message(mErrorBody.optString("message"));
        } else {
            return super.getMessage();
        }
    }

    public URL getUrl() {
        return mUrl;
    }

    @Override
    @Nonnull
    public String toReportableString() {
        // A cause takes precedence, so only its simple class name is reported and the error code
        // is not consulted.
        if (getCause() != null) {
            return getCause().getClass().getSimpleName();
        }

        final String errorCode = getErrorCode();
        // Keeps only letters, digits, dots and hyphens, then at most 35 characters, e.g. "Bad
        // Request/42" becomes "BadRequest42" and the result is "ErrorCode-BadRequest42".
        final String reportableErrorCode = errorCode.replaceAll("[^A-Za-z0-9.\\-]", "");
        final String truncatedErrorCode = reportableErrorCode.substring(0, Math.min(reportableErrorCode.length(), 35));
        return "ErrorCode-" + truncatedErrorCode;
    }

    @Override
    public String toString() {
        final String message = getMessage();
        // Uses the overridden getMessage, so the body's message shows when present; a null message
        // prints as empty.
        return String.format(Locale.US, "%s : %s : %s", this.getClass().getName(), getErrorCode(), message == null ? "" : message);
    }
}
