package com.amazon.avod.userdownload.reporting;

/**
 * Why a download was queued.
 */
public enum QueueCause implements Cause {
    /** The app queued it through the player SDK. */
    SDK_QUEUE;

    /**
     * The constant's name is both message and reported string.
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
