/*
 * Pairs a required skip offset time span with a flag for showing a timer.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

/**
 * Represents skipOffset Element
 */
public class VastExtensionSkipOffset
{
    private final VastTimeSpan mOffsetVal;
    private final boolean mShowTimer;

    public VastExtensionSkipOffset(final VastTimeSpan offsetVal, final boolean showTimer)
    {
        // A null offset throws NullPointerException with the message skipOffset rather than the
        // parameter name.
        mOffsetVal = Preconditions.checkNotNull(offsetVal, "skipOffset");
        this.mShowTimer = showTimer;
    }

    public VastTimeSpan getOffsetVal()
    {
        return mOffsetVal;
    }

    public boolean getShowTimer()
    {
        return mShowTimer;
    }
}
