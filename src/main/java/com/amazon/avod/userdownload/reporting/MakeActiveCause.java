package com.amazon.avod.userdownload.reporting;

/**
 * Why a download was made the active one, for reporting.
 */
public enum MakeActiveCause implements Cause {
    /** The title is played while it downloads. */
    PROGRESSIVE_PLAYBACK,
    /** The player SDK asked for it. */
    PLAYER_SDK_MAKE_ACTIVE;

    /**
     * The constant's name serves as both message and reported string.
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
