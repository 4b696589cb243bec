/*
 * Event for a finished fragment download. It pairs the fragment's position information with the
 * DownloadStatistics measured for it, the heuristics in use, the retry count and the content type.
 * The throughput, bandwidth, size, latency and total time getters read straight from the
 * statistics object, and the percentage is computed from the chunk index and chunk count.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.playback.ContentType;
import com.google.common.base.Preconditions;

/**
 * This is a message being sent for each fragment that has been
 * successfully downloaded.
 */
public class ContentEventFragmentDownloaded extends ContentEventBase {
    
    private final FragmentInformationHolder mFragmentInformationHolder;
    private final DownloadStatistics mDownloadStatistics;
    private final Heuristics mHeuristics;
    private final int mNumberOfRetries;
    private final ContentType mContentType;

    public ContentEventFragmentDownloaded(final PlayableContent content,
                                          final ContentSessionType sessionType,
                                          final FragmentInformationHolder fragmentInformationHolder,
                                          final DownloadStatistics downloadStatistics,
                                          final Heuristics heuristics,
                                          final int numberOfRetries,
                                          final ContentType contentType) {
        super(content, sessionType);
        mFragmentInformationHolder = Preconditions.checkNotNull(fragmentInformationHolder, "fragmentInformationHolder");
        mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
        // Heuristics is the only object argument left unchecked, so getHeuristics may return null.
        mHeuristics = heuristics;
        mNumberOfRetries = numberOfRetries;
        mContentType = Preconditions.checkNotNull(contentType, "contentType");
    }

    /**
     * The averaged figure comes from the statistics' throughput, while getBandwidthBitsPerSecond
     * reads its bandwidth.
     */
    public long getAveragedBandwidthBitsPerSecond() {
        return mDownloadStatistics.getThroughput();
    }

    public long getBandwidthBitsPerSecond() {
        return mDownloadStatistics.getBandwidth();
    }

    public ContentType getContentType() {
        return mContentType;
    }

    /**
     * Return the approximate download percentage (for the current content type only)
     */
    public int getDownloadPercentage() {
        // Integer math with the multiplication first: index 4 of 10 chunks gives 100*5/10 = 50,
        // index 0 of 3 gives 33 after truncation, and the last index gives 100. A chunk count of
        // zero throws ArithmeticException.
        return 100 * (mFragmentInformationHolder.getChunkIndex() + 1) / (mFragmentInformationHolder.getNumChunks());
    }

    public long getDownloadTimeInNanos() {
        return mDownloadStatistics.getTotalTimeInNanos();
    }
    
    public FragmentInformationHolder getFragmentInformationHolder() {
        return mFragmentInformationHolder;
    }

    public long getFragmentSizeBytes() {
        return mDownloadStatistics.getBytesProcessed();
    }

    public Heuristics getHeuristics() {
        return mHeuristics;
    }
    
    public int getNumberOfRetries() {
        return mNumberOfRetries;
    }

    /**
     * Latency from the statistics, reported here as time to the first byte.
     */
    public long getTimeToTheFirstByteInNanos() {
        return mDownloadStatistics.getLatencyInNanos();
    }
    
}
