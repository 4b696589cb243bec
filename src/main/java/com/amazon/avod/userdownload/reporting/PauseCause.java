package com.amazon.avod.userdownload.reporting;

/**
 * Why the downloads were paused, for reporting.
 */
public enum PauseCause implements Cause {
    /** Playback started and downloads give way to it. */
    PLAYBACK_STARTED_PAUSE,
    /** The state of the external storage holding downloads could not be determined. */
    EXTERNAL_STORAGE_STATE_UNKNOWN;

    @Override
    public String getCauseMessage() {
        return name();
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
