/*
 * Supplies fixed settings to the download worker: the app version from Podcast's build info, a
 * connection timeout of 70000, no network retry policy provider, and one download at a time.
 */
package com.amazon.podcast.downloads;

import com.amazon.music.downloads.worker.Configuration;
import com.amazon.podcast.Podcast;

final class DownloadConfiguration implements Configuration {
    DownloadConfiguration() {
    }

    @Override 
    public String getAppVersion() {
        return Podcast.getBuildInfoProvider().getAppVersion();
    }

    @Override 
    public int getConnectionTimeout() {
        return 70000;
    }

    @Override 
    public NetworkRetryPolicyProvider getNetworkRetryPolicyProvider() {
        return null;
    }

    @Override 
    public int getParallelDownloadsCount() {
        return 1;
    }
}
