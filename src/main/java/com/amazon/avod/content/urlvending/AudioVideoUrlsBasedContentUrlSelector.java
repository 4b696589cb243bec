/*
 * Picks which of several content URLs downloads use, and rotates through that list on download
 * failures, QoE drops or a manual CDN failover. The start index comes from the URL whose session
 * id matches the one given. The index, the https flag and the switching policy are read and
 * written only under one lock. Each switch moves to the next URL, wrapping to the first, then
 * posts a CdnSwitchedEvent and tells the policy. A failure on a live stream with status 400 posts
 * a restart event instead of switching, and one content-length error can turn on https for all
 * later reads.
 */
package com.amazon.avod.content.urlvending;

import android.net.Uri;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.framework.retry.RetriableCall.RetryCode;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

public class AudioVideoUrlsBasedContentUrlSelector implements ContentUrlSelector {

    // List of URL and Qos for this playback request.
    private final List<ContentUrl> mProvidedContentUrls;

    // Index of the content url from where we read the media content data
    private int mCurrentContentUrlIndex;

    /**
     * Guards mCurrentContentUrlIndex, mIsHttpsEnforced and mSwitchingPolicy. Java monitors are
     * reentrant, so getCurrentContentUrl can be called from code that already holds this lock.
     */
    private final Object mMutex = new Object();

    // Responsible for making a cdn switch.
    private ContentUrlSwitchingPolicy mSwitchingPolicy;
    private final EventDispatcher mContentEventDispatcher;

    /** True if downloads are forced to use the https protocol */
    private boolean mIsHttpsEnforced;

    /**
     * True if fallback to https is allowed
     */
    private final boolean mIsHttpsFallbackAllowed;


    /**
     * True if the video stream is live
     */
    private final boolean mIsLiveStream;

    public AudioVideoUrlsBasedContentUrlSelector(
            @Nonnull final List<ContentUrl> contentUrls,
            final ContentUrlSwitchingPolicy switchingPolicy,
            final EventDispatcher contentEventDispatcher,
            final boolean isHttpsFallbackAllowed,
            final boolean isLiveStream,
            @Nullable final String sessionId) {
        mProvidedContentUrls = checkNotNull(contentUrls, "Cannot have a null ContentUrls list.");
        // A non-empty list guarantees that index 0, the fallback start index, is valid.
        checkArgument(!contentUrls.isEmpty(), "Cannot have an empty ContentUrls list.");
        mSwitchingPolicy = checkNotNull(switchingPolicy, "switchingPolicy");
        mContentEventDispatcher = checkNotNull(contentEventDispatcher, "contentEventDispatcher");
        // Starts off. Only notifyDownloadFailure sets it, and no code shown here clears it again.
        mIsHttpsEnforced = false;
        // A sessionId that matches no URL gives -1 here, so the first URL is used instead.
        mCurrentContentUrlIndex = Math.max(0, getContentUrlIndex(sessionId));
        mIsHttpsFallbackAllowed = isHttpsFallbackAllowed;
        mIsLiveStream = isLiveStream;
    }

    /**
     * Retrieves the index of {@link ContentUrl} in {@link #mProvidedContentUrls} by matching {@link ContentUrl#getSessionId()} with sessionId.
     * 
     * @param sessionId
     *            Session identifier whose index is to be retrieved
     * @return Index of the matching {@link ContentUrl}, 0 if sessionId is null.
     *         Returns -1 if session not found
     */
    int getContentUrlIndex(@Nullable String sessionId) {
        // A null sessionId expresses no preference, so the first URL is chosen.
        if (sessionId == null) {
            return 0;
        }

        // The first match wins. With session ids [a, b, b] and sessionId "b", this returns 1.
        for (int index = 0, sz = mProvidedContentUrls.size(); index < sz; ++index) {
            if (sessionId.equals(mProvidedContentUrls.get(index).getSessionId())) {
                return index;
            }
        }

        // Bad sessionId
        return -1;
    }

    @Override
    public ContentUrl getCurrentContentUrl() {
        synchronized (mMutex) {
            // The index always stays within [0, size): the constructor clamps it and
            // switchCurrentContentUrl wraps it.
            ContentUrl selectedUrl = mProvidedContentUrls.get(mCurrentContentUrlIndex);

            // The conversion runs on every read. Once https is enforced, each later read returns
            // the https form of whichever URL is current, including after a switch.
            if (mIsHttpsEnforced) {
                selectedUrl = ContentUrlSelectorUtil.INSTANCE.convertToHttpsContentUrl(selectedUrl);
            }
            return selectedUrl;
        }
    }

    @Override
    public void manuallyTriggerFailover(@Nonnull final FailoverType failoverType,
                                        @Nonnull final FailoverMode failoverMode,
                                        final long currentPosition) {

        synchronized (mMutex) {
            // Only CDN failover is acted on. Any other type returns without changing state.
            if (!FailoverType.CDN.equals(failoverType)) {
                return;
            }

            DLog.logf("Manually triggering seamless CDN failover");

            // The synthetic CDN_ERROR and the reason "manual" are carried into the posted
            // CdnSwitchedEvent.
            switchCurrentContentUrl(currentPosition, new ContentException(ContentError.CDN_ERROR, "Testing CDN failover"), "manual");
        }

    }

    @Override
    public void notifyDownloadSuccess(final DownloadStatistics currentDownloadStats) {
        // Ignored.
    }

    @Override
    public boolean notifyDownloadRedirect(@Nonnull final ContentUrl targetUrl,
                                          @Nonnull final Uri redirectLocation) {
        // Redirects are not handled.
        return false;
    }

    @Override
    public RetryCode notifyDownloadFailure(@Nonnull final ContentException failureCause,
                                           @Nonnull final ContentUrl targetUrl,
                                           final int attemptNumber,
                                           final long currentPosition,
                                           final boolean usingCachedUrl,
                                           final String bodyRewriteUrl,
                                           final DownloadStatistics stats,
                                           @Nonnull DownloadType downloadType) {

        // Null arguments throw NullPointerException before the lock is taken.
        checkNotNull(failureCause, "failureCause");
        checkNotNull(targetUrl, "targetUrl");
        checkNotNull(downloadType, "downloadType");

        synchronized (mMutex) {
            // switch to https if http possibly not supported
            if (ContentError.INVALID_CONTENT_LENGTH == failureCause.getErrorCode() && !mIsHttpsEnforced && mIsHttpsFallbackAllowed) {
                mIsHttpsEnforced = true;
                DLog.warnf("Enforced download using https protocol");
                return RetryCode.CONTINUE;
            }

            // A bad request on a live stream triggers an origin switch restart
            if (mIsLiveStream && failureCause.getStatusCode() == 400) {
                mContentEventDispatcher.postEvent(LiveStreamingRestartEvent.newOriginSwitchEvent());
            } else if (targetUrl.equals(getCurrentContentUrl())) {
                if (mSwitchingPolicy.shouldSwitchContentUrlOnFailure(attemptNumber, failureCause)) {
                    switchCurrentContentUrl(currentPosition, failureCause, null);
                }
            }
        }
        // Every path returns CONTINUE, whether or not a switch happened.
        return RetryCode.CONTINUE;
    }

    @Override
    public void notifyQoeDecrease(@Nonnull final ContentUrl targetUrl, final long currentPosition) {
        synchronized (mMutex) {
            // The same current-URL guard as for failures applies, but a QoE drop switches without
            // asking the policy.
            if (targetUrl.equals(getCurrentContentUrl())) {
                switchCurrentContentUrl(currentPosition, new ContentException(ContentError.CDN_ERROR, "QoE drops (VOD)"), "qoe");
            }
        }
    }

    @Override
    public void setContentUrlSwitchingPolicy(final ContentUrlSwitchingPolicy contentUrlSwitchingPolicy) {
        synchronized (mMutex) {
            // A null policy throws inside the lock and leaves the previous policy in place.
            checkNotNull(contentUrlSwitchingPolicy, "Parameter contentUrlSwitchingPolicy cannot be null.");
            mSwitchingPolicy = contentUrlSwitchingPolicy;
        }
    }

    @VisibleForTesting
    void switchCurrentContentUrl(long currentPosition, @Nullable final ContentException contentException, final String switchReason) {
        // Every caller shown here already holds mMutex. With fewer than two URLs nothing happens:
        // no event is posted and the policy is not notified.
        if (mProvidedContentUrls.size() < 2) {
            return;
        }

        // Both the old and the new URL are read through getCurrentContentUrl, so the event reports
        // the https forms when https is enforced.
        final ContentUrl oldContentUrl = getCurrentContentUrl();

        // Advances the index with wrap-around. With three URLs, index 0 becomes 1, and index 2
        // becomes 0.
        if (mCurrentContentUrlIndex < mProvidedContentUrls.size() - 1) {
            mCurrentContentUrlIndex++;
        } else {
            mCurrentContentUrlIndex = 0;
        }

        final ContentUrl newContentUrl = getCurrentContentUrl();

        DLog.logf("CDN Switched-newURL = %s, oldURL = %s, failure cause %s", newContentUrl, oldContentUrl, contentException);

        // The event mode is always SEAMLESS. switchReason is null when the switch comes from a
        // download failure.
        mContentEventDispatcher.postEvent(new CdnSwitchedEvent(
                oldContentUrl,
                newContentUrl,
                new TimeSpan(currentPosition),
                contentException,
                FailoverType.CDN,
                FailoverMode.SEAMLESS,
                switchReason));

        // The policy is notified after the event is posted, so it can reset any per-URL failure
        // counts it keeps.
        mSwitchingPolicy.onSwitchContentUrl();
    }
}
