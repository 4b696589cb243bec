package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.QOSCommunicationService;

import java.util.concurrent.ExecutorService;

/**
 * The server inserted ad plan.
 */
public class ServerInsertedAdManagerBasedAdPlan extends AdManagerBasedAdPlan {
    /**
     * Constructor for ServerInsertedAdManagerBasedAdPlan to take an AdManagerBasedFactory, an Executor,
     * the release url, whether the stream is configured for ads, and the QoS Communication Service.
     *
     * @param adFactory              the ad plan factory
     * @param executor               the executor
     * @param releaseUrl             the release's url
     * @param streamConfiguredForAds whether this playback session should have ads
     * @param qosCommunicationService QoS communication service to report QoS events to VCS
     */
    public ServerInsertedAdManagerBasedAdPlan(final AdManagerBasedFactory adFactory, final ExecutorService executor,
                                              final String releaseUrl, final boolean streamConfiguredForAds,
                                              final QOSCommunicationService qosCommunicationService) {
        super(adFactory, executor, releaseUrl, streamConfiguredForAds, qosCommunicationService);
    }

    /**
     * The ad breaks are stitched into the stream, so the playable video covers both the content
     * and every ad break. For example, 40 minutes of content with 3 minutes of ads gives a
     * 43-minute video.
     */
    @Override
    protected TimeSpan getAbsoluteVideoDuration(final TimeSpan absoluteContentDuration,
                                                final TimeSpan totalAdBreakDuration) {
        return TimeSpan.add(absoluteContentDuration, totalAdBreakDuration);
    }
}
