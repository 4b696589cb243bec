package com.amazon.avod.playback.subtitles;

import java.nio.ByteBuffer;

/**
 * Receives the subtitle fragments of a streaming subtitle track as they become due.
 */
public interface SubtitlesListener {
    /**
     * Called with a fragment of subtitle data for the span from {@code timeMs} to {@code endTimeMs} (content time,
     * shifted by {@code timeOffsetMs}) in {@code language}.
     */
    void onRenderSubtitles(ByteBuffer data, long timeMs, long endTimeMs, long timeOffsetMs, String language);
}
