/*
 * Immutable notice that eligibility to fetch secondary chunks has changed. It records the new
 * state, whether a seek caused the change, whether this is the last cancellation, and the download
 * requests that were cancelled.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * This message is sent to notify of state changes in a download's current eligibility to download chunks
 * other than the ones which will be rendered next (secondary chunks).
 */
public class ContentEventSecondaryDownloadEligibilityStateChanged extends ContentEventBase {

    private final boolean mIsEligible;
    private final boolean mWasSeek;
    private final boolean mIsLastCancellation;
    private final Collection<DownloadRequest> mCancelledRequests;

    public ContentEventSecondaryDownloadEligibilityStateChanged(boolean isEligibleToDownloadSecondary,
                                                         boolean wasSeek,
                                                         boolean isLastCancellation,
                                                         Collection<DownloadRequest> cancelledRequests,
                                                         PlayableContent content,
                                                         ContentSessionType contentSessionType) {
        // Content and session type are checked inside the super call, so a null fails before any
        // field is set, even though the base class itself accepts nulls.
        super(Preconditions.checkNotNull(content, "content"), Preconditions.checkNotNull(contentSessionType, "sessionType"));
        mIsEligible = isEligibleToDownloadSecondary;
        mWasSeek = wasSeek;
        mIsLastCancellation = isLastCancellation;
        // The cancelled collection is required but may be empty, and it is kept by reference.
        mCancelledRequests = Preconditions.checkNotNull(cancelledRequests, "cancelledRequests");
    }

    public boolean areSecondaryDownloadsAllowed() {
        return mIsEligible;
    }

    public Collection<DownloadRequest> getCancelledRequests() {
        return mCancelledRequests;
    }

    public boolean isLastCancellation() {
        return mIsLastCancellation;
    }

    public boolean stateChangeDueToSeek() {
        return mWasSeek;
    }
}
