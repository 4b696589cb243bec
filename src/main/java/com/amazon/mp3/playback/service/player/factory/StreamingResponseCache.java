package com.amazon.mp3.playback.service.player.factory;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.ContentResponse;
import com.amazon.mp3.net.dmls.StreamingBitrate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide cache of streaming content responses keyed by content id. An entry is dropped on
 * lookup once it nears URL expiry or no longer matches the bitrate setting.
 */
public class StreamingResponseCache {
    private static final String TAG = StreamingResponseCache.class.getSimpleName();

    // Singleton instance
    private static StreamingResponseCache sInstance;

    // Service handler thread for prefetching info
    private final ExecutorService mPrefetchRequests = Executors.newSingleThreadExecutor();

    // Map containing cached content responses
    private Map<ContentId, ContentResponse> mCache;

    // Time in advance of an urls expiration before
    // considered not useable
    private final int mCacheExpirationThreshold;

    private StreamingResponseCache(int expirationThreshold) {
        mCache = new ConcurrentHashMap<ContentId, ContentResponse>();
        mCacheExpirationThreshold = expirationThreshold;
    }

    /**
     * The bitrate preference is read fresh on each check, so a setting change invalidates older
     * entries on their next lookup.
     */
    private boolean bitrateValid(ContentResponse response) {
        String streamingBitrate = SettingsUtil.getMultiBitrateStreamingPreferenceForDMLS(
                AmazonApplication.getContext());
        StreamingBitrate bitrate = StreamingBitrate.fromEntryValueForDMLS(streamingBitrate);

        return response.getBitrate().equals(bitrate);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static StreamingResponseCache getCache() {
        if(sInstance == null) {
            // Cache is currently configured to invalidate itself ~20
            // minutes before the URL expires
            sInstance = new StreamingResponseCache(20 * 60 * 1000);
        }
        return sInstance;
    }

    private boolean validEntry(ContentResponse response) {
        return withinThreshold(response)
                && bitrateValid(response);
    }

    /**
     *
     * Return true if the element expires more than mCacheExpirationThreshold from now.
     *
     * @param response the response we want to check the expiration date for
     * @return true if it is still valid, false otherwise
     */
    private boolean withinThreshold(ContentResponse response) {
        // Example: an expiration at T + 30 minutes gives a threshold of T + 10 minutes. The entry
        // stays valid until then.
        long expirationThreshold = response.getExpiration() - mCacheExpirationThreshold;
        return System.currentTimeMillis() <= expirationThreshold;
    }

    /**
     * Returns null both when nothing is cached and when a stale entry is evicted, so callers
     * cannot tell the two apart.
     */
    public ContentResponse getResponse(ContentId contentId) {
        ContentResponse response = mCache.get(contentId);
        if(response != null && !validEntry(response)) {
            // Flush cache
            mCache.remove(contentId);
            response = null;
        }

        return response;
    }

    /**
     *
     * Add an element to the cache
     *
     * @param contentId id of the track
     * @param response content response corresponding to the track with given id
     */
    public void putResponse(ContentId contentId, ContentResponse response) {
        // Stored unchecked; validity is checked only on read.
        mCache.put(contentId, response);
    }
}
