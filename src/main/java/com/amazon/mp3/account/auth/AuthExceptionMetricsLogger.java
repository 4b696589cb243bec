package com.amazon.mp3.account.auth;

import android.content.Context;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Counts the calls of one service client that fail because the service refused the customer's
 * credentials (an authentication failure, HTTP 401 or 403, anywhere in the exception's causes).
 * Each such failure is reported with the number of them in a row; the first successful call after
 * failures reports the recovery and starts the count again. Other failures are not counted.
 */
public class AuthExceptionMetricsLogger {
    private int mConsecutiveAuthFailures;

    /**
     * @param context the caller's context (the metrics go through the shared metrics manager)
     */
    public AuthExceptionMetricsLogger(Context context) {
    }

    public synchronized void exceptionThrown(Throwable error) {
        final Throwable authFailure = findAuthFailure(error);
        if (authFailure == null) {
            return;
        }
        mConsecutiveAuthFailures++;
        MetricsHolder.getManager().handleEvent(FlexEvent.builder("authExceptionThrown")
                .withFlexStr1(authFailure.getClass().getSimpleName())
                .withFlexNum1((float) mConsecutiveAuthFailures)
                .build());
    }

    public synchronized void successfulCall() {
        if (mConsecutiveAuthFailures == 0) {
            return;
        }
        MetricsHolder.getManager().handleEvent(FlexEvent.builder("authExceptionRecovered")
                .withFlexNum1((float) mConsecutiveAuthFailures)
                .build());
        mConsecutiveAuthFailures = 0;
    }

    /**
     * @return the authentication failure among the error and its causes, or null if there is none
     */
    static Throwable findAuthFailure(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof AuthFailureError) {
                return t;
            }
            if (t instanceof VolleyError) {
                final NetworkResponse response = ((VolleyError) t).networkResponse;
                if (response != null && (response.statusCode == 401 || response.statusCode == 403)) {
                    return t;
                }
            }
        }
        return null;
    }
}
