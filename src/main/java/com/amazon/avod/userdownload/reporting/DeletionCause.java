package com.amazon.avod.userdownload.reporting;

/**
 * Why a download was deleted.
 */
public enum DeletionCause implements Cause {
    /** The app deleted it through the player SDK. */
    PLAYER_SDK_DELETE,
    /** The playback resources service said the download's rights are gone. */
    PRS_DELETE;

    @Override
    public String getCauseMessage() {
        // The message is the constant name, so renaming a constant changes both the message and
        // the metric.
        return name();
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
