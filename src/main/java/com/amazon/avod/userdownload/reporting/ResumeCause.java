package com.amazon.avod.userdownload.reporting;

/**
 * Why the downloads resumed after a pause, for reporting.
 */
public enum ResumeCause implements Cause {
    /** Playback ended, so the downloads paused for it go on. */
    PLAYBACK_ENDED_RESUME,
    /** The state of the external storage holding downloads is known again. */
    EXTERNAL_STORAGE_STATE_KNOWN;

    /**
     * Each value is the resume partner of one PauseCause; names double as reported strings.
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
