package com.amazon.avod.userdownload.reporting;

/**
 * Internal faults met while managing downloads, for reporting.
 */
public enum InternalErrorCause implements Cause {
    /** A download was asked to move to a state it cannot reach from its current one. */
    ILLEGAL_STATE_TRANSITION,
    /** The SD card holding downloads can only be read. */
    SD_CARD_READ_ONLY,
    /** Deletion progress arrived for a download that is not being deleted. */
    UNEXPECTED_DELETION_PROGRESS,
    /** Download progress arrived for a download that is not downloading. */
    UNEXPECTED_DOWNLOAD_PROGRESS;

    /**
     * Both the message and the reportable string are the constant's name, so renaming a constant
     * changes what reports carry.
     */
    @Override
    public String getCauseMessage() {
        return name();
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
