package com.amazon.avod.userdownload.reporting;

/**
 * Why the downloads were paused, for reporting.
 */
public enum PauseCause implements Cause {
    /** Playback started and downloads give way to it. */
    PLAYBACK_STARTED_PAUSE(ResumeCause.PLAYBACK_ENDED_RESUME),
    /** The state of the external storage holding downloads could not be determined. */
    EXTERNAL_STORAGE_STATE_UNKNOWN(ResumeCause.EXTERNAL_STORAGE_STATE_KNOWN);

    /**
     * Each pause names the resume cause reported when it ends, so every pause pairs with exactly
     * one resume.
     */
    private final ResumeCause mResumeCause;

    PauseCause(final ResumeCause resumeCause) {
        mResumeCause = resumeCause;
    }

    /** @return why the downloads resume once this pause is released. */
    public ResumeCause getResumeCause() {
        return mResumeCause;
    }

    /**
     * Message and reportable string are the constant's name; renaming one changes reports.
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
