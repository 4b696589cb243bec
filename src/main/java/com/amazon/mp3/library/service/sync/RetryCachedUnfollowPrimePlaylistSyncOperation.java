/*
 * Runs one sync step that asks PrimePlaylistUtil to retry prime playlist unfollows that failed
 * earlier, logging before and after.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;

public class RetryCachedUnfollowPrimePlaylistSyncOperation extends SyncOperation {

    private static final String TAG = RetryCachedUnfollowPrimePlaylistSyncOperation.class.getSimpleName();

    public RetryCachedUnfollowPrimePlaylistSyncOperation(final Context context,
                                                         final SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    int sync() throws AccountStatusException {
        Log.debug(TAG, "Starting UnfollowPrimePlaylistSyncOperation");
        PrimePlaylistUtil.retryFailedUnfollowPrimePlaylists(mContext);
        Log.debug(TAG, "End of UnfollowPrimePlaylistSyncOperation");
        // The result is 0 whatever the retry did, unless the retry throws.
        return 0;
    }
}
