/*
 * Holds the attributes of a non-linear creative inside a wrapper: size, expanded size, scaling
 * flags, minimum suggested duration, API framework, click-tracking URIs and tracking events. The
 * fields are protected and have no getters, so they can only be read from subclasses or from
 * within the package.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.List;

public class VastWrapperNonLinear {
    protected final String mId;
    protected final Integer mWidth;
    protected final Integer mHeight;
    protected final Integer mExpandedWidth;
    protected final Integer mExpandedHeight;
    protected final Boolean mScalable;
    protected final Boolean mMaintainAspectRatio;
    protected final VastTimeSpan mMinSuggestedDuration;
    protected final String mApiFramework;
    protected final List<URI> mNonLinearClickTracking;
    protected final List<VastTracking> mTrackingEvents;
    
    /**
     * Width and height are the only required values and throw NullPointerException when null; the
     * boxed types let the other dimensions and flags stay null when absent.
     */
    public VastWrapperNonLinear(final String id, final Integer width, final Integer height, final Integer expandedWidth, final Integer expandedHeight,
            final Boolean scalable, final Boolean maintainAspectRatio, final VastTimeSpan minSuggestedDuration, final String apiFramework,
            final List<URI> nonLinearClickTracking, final List<VastTracking> trackingEvents) {
        mId = id;
        mWidth = Preconditions.checkNotNull(width, "width");
        mHeight = Preconditions.checkNotNull(height, "height");
        mExpandedWidth = expandedWidth;
        mExpandedHeight = expandedHeight;
        mScalable = scalable;
        mMaintainAspectRatio = maintainAspectRatio;
        mMinSuggestedDuration = minSuggestedDuration;
        mApiFramework = apiFramework;
        mNonLinearClickTracking = nonLinearClickTracking;
        mTrackingEvents = trackingEvents;
    }
}
