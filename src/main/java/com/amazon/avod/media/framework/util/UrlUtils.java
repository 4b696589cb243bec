/*
 * Static helpers that classify URLs by scheme: an HTTPS prefix test on strings and a file-scheme
 * test for Uri and URL.
 */
package com.amazon.avod.media.framework.util;

import android.net.Uri;

import java.net.URL;

public class UrlUtils {

    public static boolean isHttpsUrl(final String strUrl) {
        final int https = "https://".length();

        // Null returns false, and the length check keeps substring from throwing on shorter
        // strings; the comparison ignores case.
        return (   strUrl != null
                && strUrl.length() > (https - 1)
                && strUrl.substring(0, https).equalsIgnoreCase("https://"));
    }

    public static boolean isLocal(final Uri uri) {
        final String protocol = uri.getScheme();
        return isLocalProtocol(protocol);
    }

    public static boolean isLocal(final URL url) {
        final String protocol = url.getProtocol();
        return isLocalProtocol(protocol);
    }

    private static boolean isLocalProtocol(final String protocol) {
        // A null scheme, as on a relative Uri, is not local.
        return protocol != null && protocol.equals("file");
    }
}
