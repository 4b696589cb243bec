package com.amazon.music.playback.data;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Temporary data container for track playback data.
 */
public final class ProgressivePlaybackData {
    private static String TAG = "ProgressivePlaybackData";

    private static final Logger slf4jLogger = LoggerFactory.getLogger(ProgressivePlaybackData.class.getSimpleName());

    // track cache, LinkedHashMap with a limit of 2 slots
    private static int CACHED_OWNED_TRACKS_THRESHOLD = 2;

    // Capped LinkedHashMap, no cache expiration mechanism.
    private static LinkedHashMap<Uri, ProgressData> ownedTracks = new LinkedHashMap<Uri, ProgressData>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Uri, ProgressData> eldest) {
            // Evicts the oldest inserted uri once a third one is added. Re-putting an existing uri
            // does not move it.
            return ownedTracks.size() > CACHED_OWNED_TRACKS_THRESHOLD;
        }
    };

    /**
     * Caches asset data for current track.
     * @param uri
     * @param transferSpeed
     */
    public static synchronized void addTrack(Uri uri, long transferSpeed) {
        // Any exception is logged and swallowed, and the track is simply not cached.
        try {
            ownedTracks.put(uri, new ProgressData(uri, transferSpeed));
        } catch (Exception e) {
            slf4jLogger.error(e.getMessage());
        }
    }

    /**
     * Returns progress data (e.g., speed) for a progressive track.
     *
     * @param uri the uri
     * @return An instance of {@link ProgressData}
     */
    public static synchronized ProgressData getProgressData(Uri uri) {
        // Returns null for unknown or evicted uris.
        return ownedTracks.get(uri);
    }
}
