/*
 * Clears expired entries from the CTA Prime cache on a persisted schedule. The next clear time is
 * kept in a private shared preferences file, loaded once in the constructor and rewritten after
 * each clear, so the schedule survives restarts. Each clear sets the next one at least an hour
 * ahead.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.util.Log;

/**
 * This sync operation deletes the CTA prime cache local db records based on time.
 */
public class CtaSyncOperation extends SyncOperation {
    private static final String TAG = CtaSyncOperation.class.getSimpleName();
    /**
     * Loaded from preferences in the constructor, where a missing value becomes 0, which is always
     * in the past and so triggers a clear on the first sync.
     */
    private long mNextCacheClearTime = Long.MIN_VALUE;
    private CTAPrimeCache mCtaPrimeCache;
    private SharedPreferences mSharedPreferences;

    CtaSyncOperation(Context context, SQLiteDatabase db) {
        super(context, db);
        mCtaPrimeCache = new CTAPrimeCache(getContext());
        mSharedPreferences = context.getSharedPreferences("com.amazon.mp3_cta", Context.MODE_PRIVATE);
        mNextCacheClearTime = mSharedPreferences.getLong("next_clear_time", 0);
    }

    @Override
    int sync() throws AccountStatusException {
        long currentTime = System.currentTimeMillis();
        Log.debug(TAG, "Next clear in " + (mNextCacheClearTime - currentTime) + "ms");
        // Clear when the scheduled time has passed or lies further ahead than a cache item can live
        if (mNextCacheClearTime - currentTime < 0
            || mNextCacheClearTime - currentTime >= mCtaPrimeCache.getCacheItemMaxLifetime()) {
            // E.g. if clearExpiredTracks returns a time 10 minutes ahead, the next clear is still
            // pushed to now plus one hour; a later returned time is kept as is.
            mNextCacheClearTime = Math.max(
                    mCtaPrimeCache.clearExpiredTracks("album_asin"),
                    currentTime + DateUtils.HOUR_IN_MILLIS);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong("next_clear_time", mNextCacheClearTime);
            // Written synchronously so the schedule is stored before sync returns.
            editor.commit();
            Log.debug(TAG, "Scheduling next cache clear in " + (mNextCacheClearTime - currentTime) + "ms");
        }
        // Always succeeds, whether or not a clear ran.
        return 0;
    }

}
