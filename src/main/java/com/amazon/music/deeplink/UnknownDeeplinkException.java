/*
 * Checked exception for a URI that no parser matched, or whose Movable Ink lookup threw; it
 * carries that URI.
 */
package com.amazon.music.deeplink;

import android.net.Uri;

public class UnknownDeeplinkException extends Exception {
    private Uri uri;

    public UnknownDeeplinkException(Uri uri) {
        super("Cannot find matching Uri parser. Uri:" + uri);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
