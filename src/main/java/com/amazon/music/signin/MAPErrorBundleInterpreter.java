package com.amazon.music.signin;

import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible for determining fine grained details about error bundles
 * received from MAP.
 */
class MAPErrorBundleInterpreter {
    private static final Logger LOG = LoggerFactory.getLogger(MAPErrorBundleInterpreter.class.getSimpleName());

    protected MAPErrorBundleInterpreter() {
    }

    /**
     * Returns a detailed error type for certain known errors that cannot be determined from looking at the error code alone.
     * @param errorBundle - The Bundle returned from MAP for an unsuccessful sign in attempt.
     * @return String - A detailed mapAccountManagerErrorType for webView SSL errors, otherwise an empty string.
     */
    protected String getMapAccountManagerDetailedErrorType(final Bundle errorBundle) {
        // Only the SSL error key is recognised. The key itself is returned as the detailed type.
        if (errorBundle.containsKey("com.amazon.identity.WebViewSSLErrorCode")) {
            LOG.error("Webview SSL error occurred");
            return "com.amazon.identity.WebViewSSLErrorCode";
        }
        // "" means no detail is known, and the caller relies only on the error code.
        return "";
    }
}
