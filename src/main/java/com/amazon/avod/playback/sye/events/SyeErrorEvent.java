/*
 * Immutable record of a player error. The error code and message must be non-null, and a flag says
 * whether the error is to be reported as fatal. It only stores and returns these values; nothing
 * in it acts on them.
 */
package com.amazon.avod.playback.sye.events;

import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;

import javax.annotation.Nonnull;

public class SyeErrorEvent {

    public SyeErrorEvent(@Nonnull final SyePlayerError syePlayerError,
                         @Nonnull final String errorMessage,
                         final boolean reportFatal) {
        mSyePlayerError = Preconditions.checkNotNull(syePlayerError, "syePlayerError");
        mErrorMessage = Preconditions.checkNotNull(errorMessage, "errorMessage");
        mReportFatal = reportFatal;
    }
    
    public String getErrorMessage() {
        return mErrorMessage;
    }
    
    public SyePlayerError getSyePlayerError() {
        return mSyePlayerError;
    }
    
    public boolean isFatal() {
        return mReportFatal;
    }

    private final SyePlayerError mSyePlayerError;
    private final String mErrorMessage;
    private final boolean mReportFatal;
}
