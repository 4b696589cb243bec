/*
 * A trigger of the standard ERROR type that also carries the media error code; a null code is
 * rejected at construction.
 */
package com.amazon.avod.media.playback.state.trigger;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.error.MediaErrorCode;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Trigger to the error state of a player, carrying the error that sent it there.
 */
public class ErrorTrigger implements Trigger<PlayerTriggerType> {
    private final MediaErrorCode mErrorCode;

    public ErrorTrigger(@Nonnull final MediaErrorCode errorCode) {
        mErrorCode = Preconditions.checkNotNull(errorCode, "errorCode");
    }

    @Nonnull
    public MediaErrorCode getErrorCode() {
        return mErrorCode;
    }

    @Override
    public PlayerTriggerType getType() {
        // This is the same type as the shared PlayerTriggers.ERROR, which carries no error code;
        // toString adds the code to logs.
        return StandardPlayerTriggerType.ERROR;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "ErrorTrigger:%s", mErrorCode);
    }
}
