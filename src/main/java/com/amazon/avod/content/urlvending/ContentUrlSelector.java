package com.amazon.avod.content.urlvending;

import android.net.Uri;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.retry.RetriableCall;

/**
 * Chooses which content URL playback uses and decides, from reported failures, redirects and QoE
 * drops, whether to switch to another one.
 */
public interface ContentUrlSelector
{
    /**
    * Returns content URL.
    *
    * @return Returns valid ContentUrl.
    */
    ContentUrl getCurrentContentUrl();

    /**
    * Allows users to manually trigger cdn failover.
    *
    * @param failoverType Type of failure.
    * @param failoverMode Where the failover is occurring (manifest. fragment, etc)
    * @param sessionElapsedTimeMillis Time from the beginning of the session, when failover was triggered.
    */
    void manuallyTriggerFailover(FailoverType failoverType, FailoverMode failoverMode, long sessionElapsedTimeMillis);

    /**
    * Notifies manager that playback failure has occurred, so it may choose a new [valid] content URL.
    *
    * @param exception the error which occurred
    * @param failedContentUrl content URL which failed
    * @param responseCode response code of the failed attempt
    * @param sessionElapsedTimeMillis - time from the beginning of the session, when download failure occured.
    * @param isTnf indicates if failure happened during TNF request.
    * @param downloadTarget description of what was being downloaded when error occurred
    *                      (ex. fragment (fragmentUrl)/segment/manifest/vod/etc).
    * @param downloadStatistics summary of the most recent download attempt (if known).
    * @param downloadType type of the download which failed
    */
    RetriableCall.RetryCode notifyDownloadFailure(ContentException exception, ContentUrl failedContentUrl, int responseCode,
            long sessionElapsedTimeMillis, boolean isTnf, String downloadTarget,
            DownloadStatistics downloadStatistics, DownloadType downloadType);

    /**
    * Notifies manager that a download redirect has occurred.
    * @param redirectDownloadUrl content URL that was downloaded to get the redirect
    * @param redirectUrl where the redirect pointed to
    * @return true if this is the first time we are seeing this redirect, false otherwise
    * @hide
    */
    boolean notifyDownloadRedirect(ContentUrl redirectDownloadUrl, Uri redirectUrl);

    /**
    * Notifies manager that a download has succeeded.
    * @param downloadStatistics summary of the most recent download attempt (if known).
    */
    void notifyDownloadSuccess(DownloadStatistics downloadStatistics);

    /**
    * Notify the URL selector that QoE has decreased. If the URL selector is configured to do so,
    * it could then switch CDNs or take other actions.
    * @param url which has decreased QoE
    * @param decreaseMillis amount of time that QoE has dropped
    */
    void notifyQoeDecrease(ContentUrl url, long decreaseMillis);

    /**
    * Sets the {@link ContentUrlSwitchingPolicy} which determines the logic for switching
    * between content urls when playback error occurs.
    * @param policy to be set
    */
    void setContentUrlSwitchingPolicy(ContentUrlSwitchingPolicy policy);

}
