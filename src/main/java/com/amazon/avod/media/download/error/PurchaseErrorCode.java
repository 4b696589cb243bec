package com.amazon.avod.media.download.error;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * Errors of buying or renting a title for download, as stored with a download.
 */
public enum PurchaseErrorCode implements MediaErrorCode {
    /** The purchase did not go through. */
    PURCHASE_FAILED(0),
    /** The customer may not buy this title on this device. */
    PURCHASE_NOT_ALLOWED(0);

    /**
     * Both constants carry 0, so this number never tells them apart; the constant name does.
     */
    private final int mNumber;

    PurchaseErrorCode(final int number) {
        mNumber = number;
    }

    /**
     * Returns the constant name, which stored errors are looked up by.
     */
    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getNumber() {
        // Always 0 for the current constants.
        return mNumber;
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
