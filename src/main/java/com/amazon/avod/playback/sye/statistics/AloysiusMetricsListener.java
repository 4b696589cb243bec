/*
 * Turns each metrics sample into a bitstream event and posts it on the event dispatcher, tagged
 * with whatever domain is current when the sample arrives. A single event factory is created with
 * the listener and reused for every sample.
 */
package com.amazon.avod.playback.sye.statistics;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.playback.sye.SyeDomainVendingMachine;
import com.amazon.avod.playback.sye.events.BitstreamEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyeMetrics;

public class AloysiusMetricsListener implements MetricsListener {

    private final EventDispatcher mEventBus;
    private final BitstreamEvent.Factory mBitstreamFactory = new BitstreamEvent.Factory();
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;

    public AloysiusMetricsListener(final EventDispatcher eventBus,
                                   final SyeDomainVendingMachine syeDomainVendingMachine) {
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
    }

    @Override
    public void onMetricsAvailable(final ISyeMetrics metrics,
                                   final int bitrate,
                                   final int intervalMillis,
                                   final VideoResolution videoResolution) {
        // Any exception from looking up the domain, building the event or posting it is logged as
        // a warning and dropped. That sample goes unreported, but nothing reaches the caller,
        // which matters when the caller is a periodic executor task.
        try {
            mEventBus.postEvent(mBitstreamFactory.fromMetrics(metrics,
                    mSyeDomainVendingMachine.currentSyeDomain(), bitrate, intervalMillis, videoResolution));
        } catch (final Exception e) {
            DLog.warnf("Skip reporting and swallow error %s", e.getMessage());
        }
    }
}
