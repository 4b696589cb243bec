/*
 * Builds a lyrics database for the account's home marketplace ID, hands it to a lyrics manager and
 * asks the manager to refresh the stored lyrics as one sync step.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.lyrics.LyricsDatabase;
import com.amazon.mp3.lyrics.LyricsManager;
import com.amazon.mp3.lyrics.exception.NetworkException;
import com.amazon.mp3.util.Log;

public class LyricsSyncOperation extends SyncOperation {
    private static final String TAG = LyricsSyncOperation.class.getSimpleName();

    public LyricsSyncOperation(Context context) {
        super(context, null);
    }

    @Override
    int sync() throws AccountStatusException {
        Log.info(TAG, "Starting lyrics sync");

        Context context = getContext();

        AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context);
        String marketPlaceId = accountDetailUtil.getHomeMarketPlaceId();
        LyricsDatabase database = new LyricsDatabase(context, marketPlaceId);

        LyricsManager lyricsManager =
            new LyricsManager(context.getApplicationContext(), database);

        try {
            lyricsManager.updateLyrics();

            Log.info(TAG, "Lyrics sync is now complete");
        } catch (NetworkException networkException) {
            Log.info(TAG, "Lyrics sync failed.");
        }

        return 0;
    }
}
