/*
 * Immutable record of one CDN failover: the URL left, the URL switched to, when it happened, the
 * error that caused it, and the failover type, mode and rule id. The constructor rejects null for
 * every argument except the rule id, so all other getters return non-null values.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * Event emitted whenever the Content Service performs a CDN failover.
 */
public class CdnSwitchedEvent {

    private final ContentUrl mOldContentUrl;
    private final ContentUrl mNewContentUrl;
    private final TimeSpan mEventTimeStamp;
    private final ContentException mFailureCause;
    private final FailoverType mFailoverType;
    private final FailoverMode mFailoverMode;
    /**
     * The only field that may be null.
     */
    private final String mFailoverRuleId;

    public CdnSwitchedEvent(ContentUrl oldContentUrl,
                            ContentUrl newContentUrl,
                            TimeSpan eventTimeStamp,
                            ContentException failureCause,
                            FailoverType failoverType,
                            FailoverMode failoverMode,
                            String failoverRuleId) {
        // Each checkNotNull throws NullPointerException with the given label, so the event is
        // never built half-filled.
        mOldContentUrl = Preconditions.checkNotNull(oldContentUrl, "oldContentUrl");
        mNewContentUrl = Preconditions.checkNotNull(newContentUrl, "newContentUrl");
        mEventTimeStamp = Preconditions.checkNotNull(eventTimeStamp, "presentationTime");
        mFailureCause = Preconditions.checkNotNull(failureCause, "failureCause");
        mFailoverType = Preconditions.checkNotNull(failoverType, "failoverType");
        mFailoverMode = Preconditions.checkNotNull(failoverMode, "failoverMode");
        mFailoverRuleId = failoverRuleId;
    }

    public TimeSpan getEventTimeStamp() {
        return mEventTimeStamp;
    }

    public FailoverMode getFailoverMode() {
        return mFailoverMode;
    }

    public String getFailoverRuleId() {
        return mFailoverRuleId;
    }

    public FailoverType getFailoverType() {
        return mFailoverType;
    }

    public ContentException getFailureCause() {
        return mFailureCause;
    }

    public ContentUrl getNewContentUrl() {
        return mNewContentUrl;
    }

    public ContentUrl getOldContentUrl() {
        return mOldContentUrl;
    }
}
