package com.amazon.avod.qos.listeners.fragmentreporter;

import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * This class is responsible for buffering {@link ContentEventFragmentDownloaded} events and reconciling them
 * with {@link ContentEventFragmentConsumed} events. An internal buffer is maintained to manage the timing of reporting.
 */
public class SubmittedToRendererVideoFragmentReporter extends FragmentReporterBase {
    /**
     * Holds pending downloads keyed by chunk index. A later download with the same index replaces
     * the earlier one, and entries stay here until a consumption with that index arrives. The
     * plain HashMap has no locking.
     */
    private final Map<Integer, ContentEventFragmentDownloaded> downloadedFragments = Maps.newHashMap();
    
    public SubmittedToRendererVideoFragmentReporter(final SmoothStreamingReporter smoothStreamingReporter) {
        super(smoothStreamingReporter);
    }
    
    /**
     * This is called every time a fragment is consumed. For video fragments, the corresponding downloaded
     * fragment, if one exists, will be reported.
     */
    @Override
    public void onFragmentConsumed(final ContentEventFragmentConsumed consumedFragment) {
        Preconditions.checkNotNull(consumedFragment, "consumedFragment");

        // Only video consumptions are matched. Downloads are buffered whatever their type, so
        // anything other than video is never removed from the buffer.
        if (consumedFragment.getURI().isVideo()) {
            final int fragmentIndex = consumedFragment.getURI().getChunkIndex();

            // Removing the entry makes each download report at most once, so a repeated
            // consumption of the same index falls through to the warning.
            final ContentEventFragmentDownloaded downloadedFragment = downloadedFragments.remove(fragmentIndex);
            if (downloadedFragment != null) {
                reportFragment(downloadedFragment);
            } else {
                // The fragment is not reported at all in this case. Only the warning is logged.
                DLog.warnf("Consumed fragment index %s which is not in downloaded indices", fragmentIndex);
            }
        }
    }

    /**
     * Called every time a fragment is downloaded. It may take some time for the fragment to be consumed so it is
     * buffered for now.
     */
    @Override
    public void onFragmentDownloaded(final ContentEventFragmentDownloaded downloadedFragment) {
        Preconditions.checkNotNull(downloadedFragment, "fragment");
        // The key must match the chunk index that the consumed URI later gives.
        downloadedFragments.put(downloadedFragment.getFragmentInformationHolder().getChunkIndex(), downloadedFragment);
    }
}
