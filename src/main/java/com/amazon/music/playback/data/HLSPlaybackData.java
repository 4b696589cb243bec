package com.amazon.music.playback.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Temporary data container for track playback data.
 */
public final class HLSPlaybackData {
    private static String TAG = "HLSPlaybackData";

    private static final Logger slf4jLogger = LoggerFactory.getLogger(HLSPlaybackData.class.getSimpleName());

    // Capped LinkedHashMap, no cache expiration mechanism.
    private static LinkedHashMap<String, ProgressData> tracks = new LinkedHashMap<String, ProgressData>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ProgressData> eldest) {
            // Keeps at most two tracks. Insertion order applies, so the track added earliest is
            // evicted even if it was just updated.
            return tracks.size() > 2;
        }
    };

    /**
     * Accumulates the contentSizeInBits and networkResponseTime. Updates the transfer speed for current track.
     * @param contentId
     * @param contentSizeInBits
     * @param networkResponseTime
     */
    public static synchronized void addOrUpdateTrack(String contentId, int contentSizeInBits, long networkResponseTime) {
        // The first segment of a track creates its entry, and later segments add to the same
        // totals.
        ProgressData track = tracks.get(contentId);
        if (track == null) {
            track = new ProgressData(contentId);
            tracks.put(contentId, track);
            slf4jLogger.debug("cached a new HLS track, asin = {}, segmentSize = {}, networkResponseTime = {} ",
                    contentId, contentSizeInBits, networkResponseTime);
        }
        // Runs for new entries too, so the first segment is counted.
        track.accumulate(contentSizeInBits, networkResponseTime);
        slf4jLogger.debug("updated a cached HLS track, asin = {}, totalBytesRead = {}, totalNetworkResponseTime = {}",
                contentId, track.getTotalBytesRead(), track.getTotalNetworkResponseTime());
    }

    /**
     * Returns progress data (e.g., speed) for a HLS track.
     *
     * @param contentId the asin
     * @return An instance of {@link ProgressData}
     */
    public static synchronized ProgressData getProgressData(String contentId) {
        // Returns null if the track was never added or has been evicted.
        return tracks.get(contentId);
    }
}
