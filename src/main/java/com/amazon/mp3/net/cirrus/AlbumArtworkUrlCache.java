/*
 * Caches album artwork metadata by album id in up to two timeout caches, held by one process-wide
 * instance from getCache. A LIGHT put keeps AlbumMetadata objects in memory, while a HEAVY put
 * stores them as JSON text in SQLite; each cache is created only on the first put of its type.
 * Lookups try the in-memory cache first and fall back to parsing the SQLite JSON, so before any
 * put, get returns null.
 */
package com.amazon.mp3.net.cirrus;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.net.cache.MapTimeoutCache;
import com.amazon.mp3.net.cache.SQLiteTimeoutCache;
import com.amazon.mp3.net.cirrus.AlbumArtworkUrlRequest.AlbumMetadata;
import com.amazon.mp3.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache for AlbumArtworkUrls, backed by an in-memory or an SQLite cache.
 */
public class AlbumArtworkUrlCache {
    private static final String TAG = AlbumArtworkUrlCache.class.getSimpleName();

    /**
     * Entries expire 600000 ms after being put: an entry put at uptime 1000000 is returned until
     * 1599999 and dropped on the first get at or after 1600000.
     */
    private final static long ALBUM_CACHE_TIMEOUT_MS = 300000L * 2;  //10 minutes

    private static AlbumArtworkUrlCache sCache;

    public enum AlbumArtworkUrlCacheType {
        LIGHT,
        HEAVY,
    }

    private final Context mContext;
    private MapTimeoutCache<String, AlbumMetadata> mLightCache;
    private SQLiteTimeoutCache mHeavyCache;

    private AlbumArtworkUrlCache(Context context) {
        mContext = context.getApplicationContext();
    }

    private void createCacheIfNecessary(AlbumArtworkUrlCacheType cacheType) {
        switch (cacheType) {
            case HEAVY: {
                if (mHeavyCache == null) {
                    // Passing true wipes any earlier database file when this cache is first
                    // created in the process.
                    mHeavyCache = new SQLiteTimeoutCache(mContext, "AlbumArtworkUrlCache.db", "Urls", true, ALBUM_CACHE_TIMEOUT_MS);
                }
                break;
            }
            case LIGHT: {
                if (mLightCache == null) {
                    mLightCache = new MapTimeoutCache<String, AlbumMetadata>(ALBUM_CACHE_TIMEOUT_MS);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown Cache Type");
        }
    }

    /**
     * Only the context from the first call is used; later calls return the same instance.
     */
    public static synchronized AlbumArtworkUrlCache getCache(Context context) {
        if (sCache == null) {
            sCache = new AlbumArtworkUrlCache(context);
        }
        return sCache;
    }

    public AlbumMetadata get(String albumId) {
        if (albumId == null) {
            Log.error(TAG, "Failed to retrieve AlbumMetadata as albumId is null");
            return null;
        }

        AlbumMetadata metadata = null;
        if (mLightCache != null) {
            metadata = mLightCache.get(albumId);
        }
        if (metadata == null && mHeavyCache != null) {
            // A JSON parse failure is logged and leaves the result null instead of throwing to the
            // caller.
            try {
                String json = mHeavyCache.get(albumId);
                if (!TextUtils.isEmpty(json)) {
                    metadata = AlbumMetadata.fromJSON(new JSONObject(json));
                }
            } catch (JSONException e) {
                Log.warning(TAG, "Unable to retrieve album from url cache", e);
            }
        }
        return metadata;
    }

    public void put(AlbumArtworkUrlCacheType type, String albumId, AlbumMetadata metadata) {
        createCacheIfNecessary(type);

        String json = null;
        switch (type) {
            case HEAVY:
                try {
                    // Serialized with the same keys that fromJSON reads, so the heavy entry parses
                    // back to the same URLs.
                    json = metadata.toJSON().toString();
                    mHeavyCache.put(albumId, json);
                } catch (JSONException e) {
                    Log.warning(TAG, "Unable to add album to url cache", e);
                }
                break;
            case LIGHT:
                mLightCache.put(albumId, metadata);
                break;
        }
    }
}
