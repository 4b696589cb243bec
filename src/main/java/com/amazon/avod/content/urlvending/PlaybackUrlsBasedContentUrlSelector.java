/*
 * Chooses the ContentUrl that downloads should use and fails over between URL sets when downloads
 * fail, QoE drops or a failover is triggered by hand. A failure report first may switch on https
 * enforcement once, then asks FailoverRuleStatusManager for a FailoverType and either continues,
 * closes the player or calls switchCurrentContentUrl. That method asks FailoverManager for
 * FailoverInfo, excluding origins blacklisted by LiveOriginStatusManager and falling back to the
 * DEFAULT type. A seamless mode replaces the current URL and posts a CdnSwitchedEvent, while
 * MANIFEST or DISCONTINUOUS posts a LiveStreamingRestartEvent and returns STOP. The current URL
 * and https flag are guarded by mMutex, and reports about any URL other than the current one are
 * ignored.
 */
package com.amazon.avod.content.urlvending;

import android.net.Uri;

import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.framework.retry.RetriableCall;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.UUID;

/**
 * Failover policy class. This class then will serve all {@link ContentUrl} for clients to use. When
 * client receives an error, they will notify the context in this class, which it can decide if the
 * current URL should be refreshed or deprioritized.
 */
public class PlaybackUrlsBasedContentUrlSelector implements ContentUrlSelector {

    /**
     * Receives the ClosePlayerEvent, CdnSwitchedEvent and LiveStreamingRestartEvent posted by this
     * class.
     */
    private final EventDispatcher mContentEventDispatcher;
    /**
     * Taken from audioVideoUrls; answers every URL set lookup, including the initial choice of
     * URL.
     */
    private final FailoverManager mFailoverManager;

    /**
     * Not final because setContentUrlSwitchingPolicy can replace it; it is told through
     * onSwitchContentUrl after each seamless switch.
     */
    private ContentUrlSwitchingPolicy mSwitchingPolicy;
    /**
     * Stored without https conversion; readers go through getCurrentContentUrl so enforcement is
     * applied. Guarded by mMutex.
     */
    private ContentUrl mCurrentContentUrl;
    /**
     * Kept only to hand to the LiveStreamingRestartEvent on a discontinuous failover.
     */
    private final AudioVideoUrls mAudioVideoUrls;

    /**
     * Guards mCurrentContentUrl, mIsHttpsEnforced and mSwitchingPolicy; Java monitors are
     * reentrant, so getCurrentContentUrl can be called while it is already held.
     */
    private final Object mMutex = new Object();

    /**
     * Fed the statistics of failed and successful downloads, and supplies the blacklisted origins
     * that failover lookups skip.
     */
    private final LiveOriginStatusManager mLiveOriginStatusManager;
    /**
     * Maps a failure to a FailoverType and rule id; its status map is cleared on each download
     * success.
     */
    private final FailoverRuleStatusManager mFailoverRuleStatusManager;

    // Set once the first INVALID_CONTENT_LENGTH failure arrives while https fallback is allowed
    private boolean mIsHttpsEnforced;
    /**
     * When false, INVALID_CONTENT_LENGTH never turns on https and is handled like any other
     * failure.
     */
    private final boolean mIsHttpsFallbackAllowed;

    /**
     * @param switchingPolicy       Policy determines when to switch {@link ContentUrl}.
     * @param contentEventDispatcher Notifies the switching.
     * @param audioVideoUrls         New content urls.
     * @param liveOriginStatusManager Used to fetch blacklisted origins generated from live origin calls
     * @param failoverRuleStatusManager Used to determine the type of failover to perform based on http response headers.
     */
    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    public PlaybackUrlsBasedContentUrlSelector(
            final ContentUrlSwitchingPolicy switchingPolicy,
            final EventDispatcher contentEventDispatcher,
            final boolean isHttpsFallbackAllowed,
            final String queryParamUrlSetId,
            final AudioVideoUrls audioVideoUrls,
            final LiveOriginStatusManager liveOriginStatusManager,
            final FailoverRuleStatusManager failoverRuleStatusManager) {
        mSwitchingPolicy = Preconditions.checkNotNull(switchingPolicy, "switchingPolicy");
        mContentEventDispatcher = Preconditions.checkNotNull(contentEventDispatcher, "contentEventDispatcher");

        mIsHttpsFallbackAllowed = isHttpsFallbackAllowed;
        mIsHttpsEnforced = false;

        mAudioVideoUrls = Preconditions.checkNotNull(audioVideoUrls, "audioVideoUrls");
        // The manager must be non-null; a null from getFailoverManager fails construction.
        mFailoverManager = Preconditions.checkNotNull(audioVideoUrls.getFailoverManager(), "failoverManager");
        mLiveOriginStatusManager = Preconditions.checkNotNull(liveOriginStatusManager, "liveOriginStatusManager");
        mFailoverRuleStatusManager = Preconditions.checkNotNull(failoverRuleStatusManager, "failoverRuleStatusManager");

        // Prefer the ContentUrl selected by the Url Vending Service, fall back to the default.
        mCurrentContentUrl = (queryParamUrlSetId != null && mFailoverManager.getContentUrlForUrlSetId(queryParamUrlSetId) != null)
                ? mFailoverManager.getContentUrlForUrlSetId(queryParamUrlSetId)
                : mFailoverManager.getDefaultContentUrl();

    }

    /**
     * Ends playback instead of failing over; chosen when the failover rules return CLOSE_PLAYER.
     */
    private void closePlayer() {
        mContentEventDispatcher.postEvent(new ClosePlayerEvent());
    }

    @Override
    public ContentUrl getCurrentContentUrl() {
        synchronized (mMutex) {
            // The https form is made on every read, so after enforcement each call returns a
            // converted copy while mCurrentContentUrl keeps its original scheme.
            return mIsHttpsEnforced
                    ? ContentUrlSelectorUtil.INSTANCE.convertToHttpsContentUrl(mCurrentContentUrl)
                    : mCurrentContentUrl;
        }
    }

    @Override
    public void manuallyTriggerFailover(final FailoverType failoverType, final FailoverMode failoverModeOverride, final long positionMsec) {
        synchronized (mMutex) {
            final ContentException contentException = new ContentException(ContentException.ContentError.CDN_ERROR, "Testing CDN failover (LIVE)");
            // Manual failover always plays when ready, uses a new random correlation id and the
            // rule id "manual", and lets a non-null mode override the mode from FailoverInfo; the
            // returned code is dropped.
            switchCurrentContentUrl(positionMsec,
                    contentException,
                    failoverType,
                    true,
                    UUID.randomUUID().toString(),
                    "manual",
                    Optional.fromNullable(failoverModeOverride));
        }
    }

    @Override
    public RetriableCall.RetryCode notifyDownloadFailure(final ContentException failureCause,
                                                         final ContentUrl targetUrl,
                                                         final int failedAttempts,
                                                         final long positionMsec,
                                                         final boolean playWhenReady,
                                                         final String correlationId,
                                                         final DownloadStatistics httpResponseStats,
                                                         final DownloadType downloadType) {
        // All three must be non-null; correlationId and httpResponseStats may be null.
        Preconditions.checkNotNull(failureCause, "failureCause");
        Preconditions.checkNotNull(targetUrl, "targetUrl");
        Preconditions.checkNotNull(downloadType, "downloadType");

        // update the origin status map with stats about the failed call, if origin status rule matches
        if (httpResponseStats != null) {
            // Done before taking the lock and whether or not targetUrl is current, so stale
            // downloads still feed the origin status.
            mLiveOriginStatusManager.updateOriginStatus(httpResponseStats);
        }

        synchronized (mMutex) {
            // Enforce https download
            if (failureCause.getErrorCode() == ContentException.ContentError.INVALID_CONTENT_LENGTH &&
                    !mIsHttpsEnforced && mIsHttpsFallbackAllowed) {
                // Only the first time we get INVALID_CONTENT_LENGTH error, nothing else.
                mIsHttpsEnforced = true;
                // The flag flips on the first INVALID_CONTENT_LENGTH, so a second one falls
                // through to normal failover rather than retrying https again.
                DLog.warnf("Enforced download using https protocol");
                // CONTINUE without failover lets the retry pick up the https URL from
                // getCurrentContentUrl.
                return RetriableCall.RetryCode.CONTINUE;
            }

            // Compared against the possibly https-converted URL, which is the form clients were
            // handed; failures from an older URL end in CONTINUE with no action.
            if (targetUrl.equals(getCurrentContentUrl())) {
                // first is the FailoverType to apply, second is the id of the rule that chose it,
                // passed on for logging and events.
                final Pair<FailoverType, String> failoverTypeAndId = mFailoverRuleStatusManager.getFailoverType(failureCause, downloadType);
                final FailoverType failoverType = failoverTypeAndId.first;

                DLog.logf("Found failover type %s", failoverType);

                if (failoverType != FailoverType.CLOSE_PLAYER) {
                    if (failoverType == FailoverType.NO_ACTION) {
                        // NO_ACTION keeps the current URL and lets the caller keep retrying.
                        return RetriableCall.RetryCode.CONTINUE;
                    }
                    return switchCurrentContentUrl(
                            positionMsec,
                            failureCause,
                            failoverType,
                            playWhenReady,
                            correlationId,
                            failoverTypeAndId.second,
                            Optional.<FailoverMode>absent()
                    );
                }

                // Close Player case
                DLog.logf("Closing player due to signal receieved in HTTP response");
                // After closing, control falls through to the final CONTINUE.
                closePlayer();
            }
        }

        return RetriableCall.RetryCode.CONTINUE;
    }

    @Override
    public boolean notifyDownloadRedirect(final ContentUrl sourceUrl,
                                          final Uri newUrl) {
        synchronized (mMutex) {
            // A redirect only replaces the URL if it came from a download of the current one.
            if (!sourceUrl.equals(getCurrentContentUrl())) {
                // Ignore downloads redirects from old request.
                return false;
            }

            // Built from the redirect target together with the current URL, which is the https
            // form when enforcement is on.
            final ContentUrl newContentUrl = new ContentUrl(newUrl.toString(), getCurrentContentUrl());
            // From now on failure reports must target this redirected URL to be acted on.
            mCurrentContentUrl = newContentUrl;
            return true;
        }
    }

    @Override
    public void notifyDownloadSuccess(final DownloadStatistics httpResponseStats) {
        // Runs without mMutex; any success resets the failover rule state.
        mFailoverRuleStatusManager.clearStatusMap("download success");

        // update the origin status map with stats about the successful call, if origin status rule matches
        if (httpResponseStats != null) {
            mLiveOriginStatusManager.updateOriginStatus(httpResponseStats);
        }
    }

    @Override
    public void notifyQoeDecrease(final ContentUrl targetUrl,
                                  final long positionMsec) {
        synchronized (mMutex) {
            // QoE drops on stale URLs are ignored; for the current one the switch is always of
            // type CDN, with a null correlation id and rule id "qoe".
            if (targetUrl.equals(getCurrentContentUrl())) {
                // Always switch content url here, as this is called when the QoE metric fails
                switchCurrentContentUrl(
                        positionMsec,
                        new ContentException(ContentException.ContentError.CDN_ERROR, "QoE drops (LIVE)"),
                        FailoverType.CDN,
                        true,
                        null,
                        "qoe",
                        Optional.<FailoverMode>absent()
                );
            }
        }
    }

    @Override
    public void setContentUrlSwitchingPolicy(ContentUrlSwitchingPolicy contentUrlSwitchingPolicy) {
        synchronized (mMutex) {
            // A null policy throws and leaves the existing policy in place.
            Preconditions.checkNotNull(contentUrlSwitchingPolicy,
                    "Parameter contentUrlSwitchingPolicy cannot be null.");
            mSwitchingPolicy = contentUrlSwitchingPolicy;
        }
    }


    /**
     * Switch to the next possible content url and notice all listeners that the new url has been
     * picked.
     *
     * @return STOP when a discontinuous restart was posted, CONTINUE otherwise
     */
    /* package */ RetriableCall.RetryCode switchCurrentContentUrl(final long positionMsec,
                                     final ContentException failureCause,
                                     final FailoverType failoverType,
                                     final boolean playWhenPrepared,
                                     final String correlationId,
                                     final String ruleId,
                                     final Optional<FailoverMode> failoverModeOverride) {
        // With fewer than two URLs there is nothing to fail over to, so the current one is kept.
        if (mFailoverManager.getExhaustiveContentUrlList().size() < 2) {
            return RetriableCall.RetryCode.CONTINUE;
        }

        final ContentUrl oldCdnUrl = getCurrentContentUrl();
        // The session id of the current URL is used as the url set id to look up failover targets.
        final String urlSetId = oldCdnUrl.getSessionId();
        if (urlSetId == null) {
            DLog.errorf("Cannot perform failover with null urlSetId");
            return RetriableCall.RetryCode.CONTINUE;
        }

        FailoverInfo failoverInfo = mFailoverManager.getFailoverInfoForFailoverType(urlSetId, failoverType, mLiveOriginStatusManager.getBlacklistedOrigins());

        // For example, if CDN has no FailoverInfo, one more lookup with DEFAULT is made; a missing
        // DEFAULT gets no retry.
        if (failoverInfo == null && failoverType != FailoverType.DEFAULT) {
            DLog.warnf("No failover info found for failoverType %s, using DEFAULT", failoverType);
            failoverInfo = mFailoverManager.getFailoverInfoForFailoverType(urlSetId, FailoverType.DEFAULT, mLiveOriginStatusManager.getBlacklistedOrigins());
        }

        if (failoverInfo == null) {
            DLog.errorf("No failover info found for default. Not switching content urls");
            return RetriableCall.RetryCode.CONTINUE;
        }

        // An override, passed only by manual failover, wins over the mode stored in FailoverInfo.
        final FailoverMode failoverMode = failoverModeOverride.or(failoverInfo.getFailoverMode());
        switch (failoverMode) {
            case SEAMLESS:
                DLog.logf("Performing seamless failover");
                final ContentUrl newContentUrl = mFailoverManager.getContentUrlForUrlSetId(failoverInfo.getUrlSetId());
                // A missing URL for the target set leaves state unchanged and posts no event.
                if (newContentUrl != null) {
                    mCurrentContentUrl = newContentUrl;
                }

                if (newContentUrl == null) {
                    return RetriableCall.RetryCode.CONTINUE;
                }

                DLog.logf("CDN Switched-newURL = %s, oldURL = %s, failure cause %s, failoverType %s, failoverMode %s, ruleId %s", newContentUrl, oldCdnUrl, failureCause, failoverType, failoverMode, ruleId);

                mContentEventDispatcher.postEvent(new CdnSwitchedEvent(oldCdnUrl, newContentUrl, new TimeSpan(positionMsec), failureCause, failoverType, failoverMode, ruleId));

                // Lets the policy reset the failure counts it keeps for the old URL.
                mSwitchingPolicy.onSwitchContentUrl();

                break;
            // MANIFEST and DISCONTINUOUS take the same path: mCurrentContentUrl is not changed
            // here; instead a restart event carries the new url set id, the old session id and
            // TimeSpan.MAX_VALUE in milliseconds as the position.
            case MANIFEST:
            case DISCONTINUOUS:
                DLog.logf("Performing discontinuous refresh");

                final LiveStreamingRestartEvent restartEvent = LiveStreamingRestartEvent.newOriginSwitchEvent(
                        failoverInfo.getUrlSetId(),
                        mAudioVideoUrls,
                        TimeSpan.MAX_VALUE.getTotalMilliseconds(),
                        playWhenPrepared,
                        correlationId,
                        ruleId,
                        oldCdnUrl.getSessionId()
                );
                mContentEventDispatcher.postEvent(restartEvent);

                // STOP tells the retrying caller to give up on this download, since playback will
                // restart.
                return RetriableCall.RetryCode.STOP;
            default:
                // Any other mode throws rather than being silently ignored.
                throw new IllegalArgumentException(String.format(Locale.US, "Unsupported FailoverMode: %s", failoverMode));
        }
        // Reached only after a seamless switch.
        return RetriableCall.RetryCode.CONTINUE;
    }
}
