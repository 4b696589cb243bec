/*
 * Turns one downloaded-fragment event into a single SmoothStreamingReporter call, converting units
 * and serializing heuristics to JSON on the way. Subclasses only choose when to call
 * reportFragment: either on download, or after the matching video chunk is consumed.
 */
package com.amazon.avod.qos.listeners.fragmentreporter;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicQosMetrics;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;
import com.amazon.avod.util.DataUnit;

import java.util.concurrent.TimeUnit;

public abstract class FragmentReporterBase implements FragmentReporter {
    private final SmoothStreamingReporter mSmoothStreamingReporter;

    public FragmentReporterBase(final SmoothStreamingReporter smoothStreamingReporter) {
        this.mSmoothStreamingReporter = smoothStreamingReporter;
    }

    protected void reportFragment(final ContentEventFragmentDownloaded downloadedFragment) {
        final FragmentInformationHolder fragmentInformationHolder = downloadedFragment.getFragmentInformationHolder();
        // The cast truncates toward zero, so a converted value of 4999.9 is reported as 4999. The
        // same applies to bitRate on the next line.
        int bandwidthInKbps = (int)DataUnit.BITS.toKiloBits(downloadedFragment.getBandwidthBitsPerSecond());
        int bitRate = (int)DataUnit.BITS.toKiloBits(fragmentInformationHolder.getBitrate());
        HeuristicQosMetrics heuristicMetrics = new HeuristicQosMetrics();
        heuristicMetrics.initialize(downloadedFragment.getHeuristics());
        // TimeUnit.toMillis truncates, so 2,999,999 ns of download time is reported as 2 ms. The
        // fragment size is passed through in bytes, unconverted.
        mSmoothStreamingReporter.reportFragment(fragmentInformationHolder.getChunkIndex(),
                bandwidthInKbps,
                bitRate,
                downloadedFragment.getFragmentSizeBytes(),
                TimeUnit.NANOSECONDS.toMillis(downloadedFragment.getDownloadTimeInNanos()),
                new TimeSpan(downloadedFragment.getEpochTimeInNanos()),
                heuristicMetrics.toJsonString());
    }

}
