package com.amazon.avod.media.downloadservice;

import android.net.Uri;

import com.amazon.avod.util.DLog;

/**
 * Stores the body of a download, and is told when the server redirected it.
 */
@FunctionalInterface
public interface DownloadCallback extends SaveCallback {
    /**
     * Called when the server answered with a permanent or temporary redirect (301, 302) to {@code redirectUri},
     * before the body is saved. Callers that track the url they download from override this; others only log it.
     */
    default void onDownloadRedirected(final Uri redirectUri) {
        // Only logs the redirect; nothing about the download is changed here.
        DLog.devf("Download redirected to %s", redirectUri);
    }
}
