/*
 * Error codes for download execution failures, reported through MediaErrorCode by constant name.
 * All five are built with number 0, so only the name tells them apart, and
 * DownloadErrorUtils.fromErrorName matches on that name.
 */
package com.amazon.avod.media.download.error;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * Accessory error codes for download execution errors.
 */
public enum DownloadExecutionErrorCode implements MediaErrorCode {
    NOT_READY_TO_WATCH(0),
    MISSING_ASSET_ID(0),
    BAD_DRM_RECORD(0),
    MISSING_DRM_RECORD(0),
    MISSING_DASH_METADATA(0);

    private final int mNumber;

    private DownloadExecutionErrorCode(final int number) {
        mNumber = number;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public int getNumber() {
        return mNumber;
    }

    @Override
    public String toReportableString() {
        return this.name();
    }
}
