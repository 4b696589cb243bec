/*
 * Publishes ad-related UI metrics. The two tap handlers, for the ad image and for the skip
 * control, build UserInteractionAppEvent records, while the two impression handlers send
 * UiContentViewEvent records through MetricsLogger. The impression records are tagged with the
 * mini transport or now-playing container and stamped with the current time. Every method reads
 * the block ref from the given AdMediaItem, and callers share one instance obtained through get().
 */
package com.amazon.mp3.cloudqueue.metrics;

import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;

public class CloudQueueUIMetricsManager {
    /**
     * Created lazily on the first get() call and returned unchanged after that, since the class
     * holds no other state.
     */
    private static volatile CloudQueueUIMetricsManager instance;

    public static CloudQueueUIMetricsManager get() {
        if (instance == null) {
            instance = new CloudQueueUIMetricsManager();
        }
        return instance;
    }

    public void sendAdClickingEvent(AdMediaItem adMediaItem) {
        UserInteractionAppEvent.builder("clickAdImage")
                .withInteractionType(InteractionType.TAP)
                .withBlockRef(adMediaItem.getAdBlockRef())
                .publish();
    }

    public void sendAdSkipClickingEvent(AdMediaItem adMediaItem) {
        UserInteractionAppEvent.builder("clickSkipInAd")
                .withBlockRef(adMediaItem.getAdBlockRef())
                .withInteractionType(InteractionType.TAP)
                .publish();
    }

    public void sendMiniPlayerAdUIContentViewEvent(AdMediaItem adMediaItem) {
        // The impression timestamp is taken at send time, so this should be called when the ad
        // actually appears in the mini player.
        MetricsLogger.sendEvent(UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.MINI_TRANSPORT)
                .withBlockRef(adMediaItem.getAdBlockRef())
                .withImpressionTimestamp(System.currentTimeMillis())
                .build());
    }

    public void sendNowPlayingAdUIContentViewEvent(AdMediaItem adMediaItem) {
        MetricsLogger.sendEvent(UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.NOW_PLAYING)
                .withBlockRef(adMediaItem.getAdBlockRef())
                .withImpressionTimestamp(System.currentTimeMillis())
                .build());
    }
}
