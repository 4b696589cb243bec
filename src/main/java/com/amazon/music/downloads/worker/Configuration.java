package com.amazon.music.downloads.worker;

/**
 * Settings read by Downloader and by every DownloadRunnable it creates; getParallelDownloadsCount
 * is read once, when the Downloader is built.
 */
public interface Configuration {
    /**
     * Returns the version of the app to be sent to the server.
     */
    String getAppVersion();

    /**
     * Returns the connection timeout used by HTTP to establish a TCP connection. Use 0 for no timeout.
     */
    int getConnectionTimeout();

    /**
     * Returns a {@link NetworkRetryPolicyProvider} for each DownloadRunnable instance.
     * If <code>null</code> is returned, a linear backoff policy is used.
     */
    NetworkRetryPolicyProvider getNetworkRetryPolicyProvider();

    /**
     * Returns the maximum number of concurrent downloads supported by the implementation.
     * A value less than 1 is considered illegal and will thrown an {@link IllegalArgumentException}
     */
    int getParallelDownloadsCount();

    /**
     * Called once per DownloadRunnable, so each download gets its own retry state unless the
     * provider hands out a shared instance.
     */
    interface NetworkRetryPolicyProvider {
        /**
         * Creates a new instance of {@link NetworkRetryPolicy}. Preferably create a new instance every time and
         * don't reuse the same instance, unless you're sure about thread safety.
         *
         * @return a new instance of {@link NetworkRetryPolicy}
         */
        NetworkRetryPolicy createNewInstance();
    }

}
