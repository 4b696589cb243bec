/*
 * Download error codes seen through MediaErrorCode; getName and toReportableString both give the
 * constant's name, and getNumber gives the number it was built with.
 */
package com.amazon.avod.media.download.error;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * Accessory error codes for download errors.
 */
public enum DownloadErrorCode implements MediaErrorCode {

    /**
     * Three constants share number 0, so getNumber cannot tell them apart;
     * DownloadErrorUtils.fromErrorName matches by name instead.
     */
    DISK_FULL(0),

    INTERNAL_DISK_FULL(4067),

    EXTERNAL_DISK_FULL(4068),

    INTERNAL_STORAGE_NOT_WRITABLE(4072),

    EXTERNAL_STORAGE_NOT_WRITABLE(4073),

    NO_SERVER_ENTITLEMENTS(0),

    AV_MARKETPLACE_CHANGE(0);

    private final int mNumber;

    private DownloadErrorCode(final int number) {
        mNumber = number;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getNumber() {
        return mNumber;
    }

    @Override
    public String toReportableString() {
        return name();
    }

}
