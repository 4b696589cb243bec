/*
 * Returns a Uri path's extension with its leading dot, or null when the uri is null or the path
 * has no dot.
 */
package com.amazon.alexa.voice.internal.util;

import android.net.Uri;

public final class ExtensionUtils {

    private ExtensionUtils() {
        throw new IllegalStateException("No instances!");
    }

    public static String getExtension(final Uri uri) {
        if (uri == null) {
            return null;
        }

        final String path = uri.getPath();
        final int index = path.lastIndexOf('.');

        if (index == -1) {
            return null;
        }

        // lastIndexOf keeps only the final suffix, e.g. "/a/x.tar.gz" gives ".gz".
        return path.substring(index);
    }
}
