/*
 * Lists fragment download outcomes, each with a fixed integer code from 0 to 8 in declaration
 * order, read through getStatusCode.
 */
package com.amazon.avod.content.dash.quality.heuristic;

/**
 * Enum for fragment download status.
 *
 */
public enum DownloadStatus {
    Success(0),
    Timeout(1),
    Failed(2),
    NoMoreSpace(3),
    PartSuccess(4),
    EndOfStream(5),
    Existing(6),
    Cancelled(7),
    MaxDownloadStatus(8);

    private final int mStatusCode;

    DownloadStatus(final int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
