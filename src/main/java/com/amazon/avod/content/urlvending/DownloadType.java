/*
 * Names what a download is for, and parses the lowercase labels that toString returns.
 */
package com.amazon.avod.content.urlvending;

import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.Preconditions;

/**
 * Enum representing what is being downloaded.
 */
public enum DownloadType {
    /** Manifest. */
    MANIFEST("manifest"),
    /** Fragment. */
    FRAGMENT("fragment"),
    /** Can be either manifest or fragment. */
    ANY("any");

    private final String mDownload;

    private DownloadType(final String download) {
        mDownload = Preconditions.checkNotNull(download, "download");
    }

    /**
     * Trims the input and ignores case, so " Manifest " gives MANIFEST. Null gives ANY with no
     * warning. An unknown label such as "segment" logs a warning and also gives ANY, so this
     * method never returns null.
     */
    @JsonCreator
    public static DownloadType forValue(final String s) {
        if (s == null) {
            return DownloadType.ANY;
        }

        final String trimmed = s.trim();

        if (trimmed.equalsIgnoreCase(DownloadType.MANIFEST.toString())) {
            return DownloadType.MANIFEST;
        }

        if (trimmed.equalsIgnoreCase(DownloadType.FRAGMENT.toString())) {
            return DownloadType.FRAGMENT;
        }
        if (trimmed.equalsIgnoreCase(DownloadType.ANY.toString())) {
            return DownloadType.ANY;
        }

        DLog.warnf("No matching download type found for: %s, returning default!", s);
        return DownloadType.ANY;
    }

    /**
     * Returning the label lets forValue(type.toString()) give back the same constant.
     */
    @Override
    public String toString() {
        return mDownload;
    }
}
