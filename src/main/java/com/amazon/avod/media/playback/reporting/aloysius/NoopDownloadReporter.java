/*
 * A download event reporter that queues nothing and only writes the action name to the developer
 * log.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.metrics.aloysius.AloysiusDownloadEventReporter;
import com.amazon.avod.util.DLog;

/**
 * No OP variants for download reporting.
 */
public class NoopDownloadReporter extends AloysiusDownloadEventReporter {
    @Override
    public void initialize() {

    }

    @Override
    public void reportDownloadEvent(final Action action, final int result, final String errorMessage) {
        // Calls action.name(), so action must be non-null. result and errorMessage are ignored.
        DLog.devf("Reported download event:%s for no op", action.name());
    }

    @Override
    public void terminate() {

    }
}
