/*
 * Wraps a Sye player error and its message as a media error code whose name and reportable string
 * are both the error's enum name, and whose number is always 0.
 */
package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.media.error.MediaErrorCode;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;

/**
 * An extensible error code class to minimally model SyePlayerErrors.
 */
public class SyeMediaErrorCode implements MediaErrorCode {
    private final SyePlayerError mError;
    private final String mErrorMessage;

    public SyeMediaErrorCode(final SyePlayerError error, final String errorMessage) {
        // Both the error and the message must be non-null, otherwise NullPointerException is
        // thrown.
        mError = Preconditions.checkNotNull(error, "error");
        mErrorMessage = Preconditions.checkNotNull(errorMessage, "errorMessage");
    }

    @Override
    public String getName() {
        return mError.name();
    }

    @Override
    public int getNumber() {
        return 0;
    }

    @Override
    public String toReportableString() {
        return mError.name();
    }
}
