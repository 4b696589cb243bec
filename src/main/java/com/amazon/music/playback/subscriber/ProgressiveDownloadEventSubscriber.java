/*
 * Stores the transfer speed of each progressive download in ProgressivePlaybackData, keyed by the
 * track content URI, where the rebuffering and streaming end subscribers look it up. Nothing is
 * reported to metrics here.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.playback.data.ProgressivePlaybackData;
import com.amazon.music.playback.event.ProgressiveDownloadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressiveDownloadEventSubscriber {

    private static String TAG = ProgressiveDownloadEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    @Subscribe
    public void onEvent(ProgressiveDownloadEvent progressiveDownloadEvent) {
        ProgressivePlaybackData.addTrack(progressiveDownloadEvent.trackContentUri, progressiveDownloadEvent.transferSpeed);
    }

}
