/*
 * Logs each load event of a media source through an slf4j logger. Completed loads go out at debug
 * level with their size and time, and failed loads at error level with the exception.
 */
package com.amazon.music.playback.player;

import androidx.annotation.Nullable;

import com.amazon.music.playback.errors.LogHelper;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

import org.slf4j.LoggerFactory;

/**
 * Logs the loads of a media source: what was loaded, how long it took, and load failures.
 */
public class ExoPlayerAdaptiveMediaSourceEventListener implements AdaptiveMediaSourceEventListener {
    /**
     * The logger is named after the class's simple name, not its fully qualified name.
     */
    private final LogHelper logger =
            new LogHelper(LoggerFactory.getLogger(ExoPlayerAdaptiveMediaSourceEventListener.class.getSimpleName()));

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Only the uri, the bytes loaded and the load duration are logged; the window index,
        // period id and media data are ignored.
        logger.debug("load completed: {} ({} bytes in {} ms)", loadEventInfo.uri,
                loadEventInfo.bytesLoaded, loadEventInfo.loadDurationMs);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // The two placeholders take uri and wasCanceled; error is the extra trailing argument
        // after them.
        logger.error("load error: {} (canceled: {})", loadEventInfo.uri, wasCanceled, error);
    }
}
