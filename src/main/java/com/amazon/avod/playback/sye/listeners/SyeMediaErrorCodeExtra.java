package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * This is designed to model errors raised by the SYE playback stack that are not already
 * tracked by the underlying SDK.
 */
public enum SyeMediaErrorCodeExtra implements MediaErrorCode {
    /**
     * Streaming over UDP appears to be blocked.
     */
    UDP_BLOCKED(0),

    /**
     * This flags SYE playbacks that fell back to non-SYE streaming after playback start.
     */
    FALLBACK_MIDSTREAM(0);

    private final int mNumber;

    private SyeMediaErrorCodeExtra(final int number) {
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
