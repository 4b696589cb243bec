/*
 * Records each cached HLS segment into HLSPlaybackData under the track's asin, with its size and
 * network response time, so later rebuffer and end-of-stream events can read the accumulated
 * progress. It reports no metrics itself and, unlike most subscribers here, holds no
 * MetricsManager.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.playback.data.HLSPlaybackData;
import com.amazon.music.playback.event.HLSTrackSegmentCachedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HLSTrackSegmentCachedEventSubscriber {

    private static String TAG = HLSTrackSegmentCachedEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    @Subscribe
    public void onEvent(HLSTrackSegmentCachedEvent hlsTrackSegmentCachedEvent) {
        String asin = hlsTrackSegmentCachedEvent.asin;
        HLSPlaybackData.addOrUpdateTrack(asin, hlsTrackSegmentCachedEvent.segmentSize,
                hlsTrackSegmentCachedEvent.networkResponseTime);
        slf4jLogger.debug("track segment asin = {}, segment index = {}, segment size = {}, networkResponseTime = {}",
                asin, hlsTrackSegmentCachedEvent.index,
                hlsTrackSegmentCachedEvent.segmentSize, hlsTrackSegmentCachedEvent.networkResponseTime);
    }
}
