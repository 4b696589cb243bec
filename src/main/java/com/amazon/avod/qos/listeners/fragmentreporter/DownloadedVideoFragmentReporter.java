/*
 * Hooks reporting onto the download callback alone, so nothing is buffered or paired against
 * consume events. All unit conversion and the reporter call happen in FragmentReporterBase.
 */
package com.amazon.avod.qos.listeners.fragmentreporter;

import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.qos.reporter.SmoothStreamingReporter;
import com.google.common.base.Preconditions;

/**
 * Reports each video fragment as soon as it has been downloaded; consumed fragments are ignored.
 */
public class DownloadedVideoFragmentReporter extends FragmentReporterBase {
    
    public DownloadedVideoFragmentReporter(final SmoothStreamingReporter smoothStreamingReporter) {
        super(smoothStreamingReporter);
    }
    
    @Override
    public void onFragmentConsumed(final ContentEventFragmentConsumed consumedFragment) {
        // noop
    }
    
    @Override
    public void onFragmentDownloaded(final ContentEventFragmentDownloaded downloadedFragment) {
        // Fails fast with a NullPointerException before reportFragment, which would otherwise fail
        // later when it dereferences the event.
        Preconditions.checkNotNull(downloadedFragment);
        super.reportFragment(downloadedFragment);
    }
}
