package com.amazon.avod.media.downloadservice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Basic statistics for file downloads from the network: latency, processing time, bytes processed and the bandwidth
 * and throughput derived from them.
 */
public class DownloadStatistics {
    private final long mLatencyInNanoseconds;
    private final long mProcessedTimeInNanoseconds;
    private final long mTotalTimeInNanoseconds;
    private final long mBytesProcessed;
    private final long mBandwidthBps;
    private final long mThroughputBps;
    private final Map<String, List<String>> mUnformattedHeaders;
    private final String mURL;

    private DownloadStatistics(final DownloadStatisticsBuilder builder) {
        this.mLatencyInNanoseconds = builder.mLatencyInNanoseconds;
        this.mProcessedTimeInNanoseconds = builder.mProcessedTimeInNanoseconds;
        // Total time is latency plus processing time; e.g. 200ms + 800ms gives 1000ms.
        this.mTotalTimeInNanoseconds = builder.mLatencyInNanoseconds + builder.mProcessedTimeInNanoseconds;
        this.mBytesProcessed = builder.mBytesProcessed;
        // Bandwidth leaves out latency and throughput includes it, so for non-negative times
        // bandwidth is at least throughput. Both are int results widened to long.
        this.mBandwidthBps = getBitRateSeconds(mBytesProcessed, mProcessedTimeInNanoseconds);
        this.mThroughputBps = getBitRateSeconds(mBytesProcessed, mTotalTimeInNanoseconds);
        this.mUnformattedHeaders = builder.mUnformattedHeaders;
        this.mURL = builder.mURL;
    }

    /**
     * Produce bits per second value from bytes processed and time elapsed.
     * @param bytesProcessed number of bytes processed
     * @param timeElapsedInNanos amount of time in nano seconds; counted as at least one millisecond
     * @return value truncated to a whole number
     */
    public static int getBitRateSeconds(final long bytesProcessed, final long timeElapsedInNanos) {
        // Time below one millisecond, including zero or negative, is clamped to 1ms so there is no
        // division by zero.
        final long timeElapsedInMillis = Math.max(TimeUnit.NANOSECONDS.toMillis(timeElapsedInNanos), 1);
        final long bitsInKiloBits = 1000L;
        // Bytes times 8 times 1000, divided by milliseconds, gives bits per second; e.g. 125000
        // bytes in 1000ms gives 1,000,000 bps. The product can overflow long for huge byte counts,
        // and the int cast truncates rates above Integer.MAX_VALUE.
        return (int)((bitsInKiloBits * Byte.SIZE * bytesProcessed) / timeElapsedInMillis);
    }

    /**
     * @return a new and mutable {@link DownloadStatisticsBuilder} instance. Each call to the method will create a new
     * instance.
     */
    public static DownloadStatisticsBuilder newBuilder() {
        return new DownloadStatisticsBuilder();
    }

    /**
     * The bits per second rate without taking into latency time. The data rate will never be less than Throughput,
     * but often it will be greater.
     *
     * @return bandwidth in bits per second
     */
    public long getBandwidth() {
        return mBandwidthBps;
    }

    /**
     * @return received bytes
     */
    public long getBytesProcessed() {
        return mBytesProcessed;
    }

    /**
     * @return time spent waiting for the response headers in nanoseconds.
     */
    public long getLatencyInNanos() {
        return mLatencyInNanoseconds;
    }

    /**
     * The amount of time spent retrieving bytes from the network.
     *
     * @return time spend processing/receiving bytes in nanoseconds
     */
    public long getProcessedTimeInNanos() {
        return mProcessedTimeInNanoseconds;
    }

    /**
     * The bits per second rate for a particular download that includes the latency time and the bits received.
     * This value overlaps with Bandwidth. The two values are the same when there is no latency.
     *
     * @return bits per second
     */
    public long getThroughput() {
        return mThroughputBps;
    }

    /**
     * Real time spent including latency waiting for the first byte and download time.
     *
     * @return total time in nanoseconds
     */
    public long getTotalTimeInNanos() {
        return mTotalTimeInNanoseconds;
    }

    /**
     * @return The URL for which these statistics were collected.
     */
    public String getURL() {
        return mURL;
    }

    /**
     * @return The response headers received.
     */
    public Map<String, List<String>> getUnformattedHeaders() {
        return mUnformattedHeaders;
    }

    public static class DownloadStatisticsBuilder {
        private long mBytesProcessed;
        private long mLatencyInNanoseconds;
        private long mProcessedTimeInNanoseconds;
        private String mURL;
        private Map<String, List<String>> mUnformattedHeaders;

        /**
         * Adds to the number of processed bytes.
         *
         * @param totalBytesReceived number of bytes received
         * @return this builder for chaining purposes
         */
        public DownloadStatistics.DownloadStatisticsBuilder onBytesProcessed(final long totalBytesReceived) {
            // Bytes accumulate across calls, so pass chunk sizes, not a running total.
            this.mBytesProcessed += totalBytesReceived;
            return this;
        }

        /**
         * @param timeElapsedInNanoseconds time spent processing the download
         * @return this builder for chaining purposes
         */
        public DownloadStatistics.DownloadStatisticsBuilder onConnectionClosed(final long timeElapsedInNanoseconds) {
            // Replaces any earlier value rather than adding to it. If it is never called,
            // processing time is 0 and the rate is computed over 1ms.
            this.mProcessedTimeInNanoseconds = timeElapsedInNanoseconds;
            return this;
        }

        /**
         * @param latencyInNanoseconds for the first response header to arrive
         * @param unformattedHeaders The unformatted collection of headers from the response.
         * @param url The URL downloaded to obtain the response headers.
         * @return this builder for chaining purposes
         */
        public DownloadStatisticsBuilder onHeadersReceived(final long latencyInNanoseconds,
                                                                                final Map<String, List<String>> unformattedHeaders,
                                                                                final String url) {
            this.mLatencyInNanoseconds = latencyInNanoseconds;
            this.mUnformattedHeaders = unformattedHeaders;
            this.mURL = url;
            return this;
        }

        /**
         * Builds and returns an immutable {@link DownloadStatistics} instance using the current state of this builder
         * object
         *
         * @return a new {@link DownloadStatistics} object.
         */
        public DownloadStatistics build() {
            // Derived rates are computed once, at build time. Later builder calls do not change an
            // instance that was already built, although it shares the headers map.
            return new DownloadStatistics(this);
        }
    }
}
