/*
 * Routes event-bus events to two collaborators. Download events pass their size and response time
 * straight to the bitrate monitor. Rebuffer events notify the blackout manager once per run of the
 * same content id. That check rests on currentContentId, the only mutable state, which holds the
 * id of the last rebuffer that was passed on.
 */
package com.amazon.music.playback.bitrateswitching.events;

import com.amazon.music.playback.bitrateswitching.BlackoutManager;
import com.amazon.music.playback.bitrateswitching.PlaybackBitrateMonitor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface implementation for receiving {@link ReportDownloadEvent}s and {@link ReportRebufferEvent}s emitted by a publisher.
 * "Received" downloadEvents are reported to a {@link PlaybackBitrateMonitor}.
 * "Received" rebufferEvents are reported to a {@link BlackoutManager}.
 */
public final class EventManager {

    private static String TAG = "EventManager";

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    private final PlaybackBitrateMonitor playbackBitrateMonitor;
    private final BlackoutManager blackoutManager;
    /**
     * Null until the first rebuffer is reported, and can itself be set to null or an empty id.
     */
    private String currentContentId;

    public EventManager(PlaybackBitrateMonitor monitor, BlackoutManager blackoutManager) {
        this.playbackBitrateMonitor = Validate.notNull(monitor);
        this.blackoutManager = Validate.notNull(blackoutManager);
    }

    @Subscribe
    public void onEvent(ReportDownloadEvent event) {
        Validate.notNull(event);
        int contentSizeInBits = event.getContentSizeInBits();
        long networkResponseTime = event.getNetworkResponseTime();
        slf4jLogger.trace("received reportDownloadEvents:" + event.toString());
        playbackBitrateMonitor.reportDownloadEvent(contentSizeInBits, networkResponseTime);
    }

    @Subscribe
    public void onEvent(ReportRebufferEvent event) {
        Validate.notNull(event);
        // repeated rebuffer events for the same content are only reported once
        String contentId = event.getContentId();
        // Only a non-empty id equal to the previous one is dropped, so a null or empty id always
        // notifies, and ids A, A, B, A notify three times.
        if (StringUtils.isNotEmpty(contentId) && contentId.equals(currentContentId)) {
            slf4jLogger.debug("multiple reportRebufferEvents received for content {}", contentId);
            return;
        }
        if (StringUtils.isEmpty(contentId)){
            slf4jLogger.warn("contentId is null or empty");
        }
        currentContentId = contentId;
        slf4jLogger.trace("notify blackout manager: " + event.toString());
        blackoutManager.notifyRebuffer();
    }
}
