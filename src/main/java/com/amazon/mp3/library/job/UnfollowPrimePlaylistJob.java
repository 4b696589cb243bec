package com.amazon.mp3.library.job;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.PrimePlaylistFollowState;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

/**
 * Unfollows a prime playlist by ASIN, optionally deleting its remote copy by LUID first; run
 * returns 1 on success and 3 when the remote delete fails.
 */
public class UnfollowPrimePlaylistJob extends Job {
    private static final String TAG = UnfollowPrimePlaylistJob.class.getSimpleName();

    private final String mPrimePlaylistAsin;
    private String mPrimePlaylistLuid;
    private int mErrorCode;
    private String mErrorLog;
    private PrimePlaylistFollowState mFollowState;
    private boolean mBypassRemoteDelete;

    @Override
    public int run() throws Exception {
        final Context context = getContext();
        return unfollowPlaylist(context);
    }

    public int run(Context context) throws Exception {
        return unfollowPlaylist(context);
    }

    /**
     * Job to unfollow a prime playlist
     * @param primePlaylistAsin (required) Used to reference the playlist in our db.
     * @param primePlaylistLuid (optional) Pass in the LUID if you wish to unfollow and delete a
     *                          mp3 playlist.
     * @param bypassRemoteDelete skip deleting the playlist remotely.
     */
    public UnfollowPrimePlaylistJob(final String primePlaylistAsin, final String primePlaylistLuid, boolean bypassRemoteDelete) {
        mPrimePlaylistAsin = primePlaylistAsin;
        mPrimePlaylistLuid = primePlaylistLuid;
        mBypassRemoteDelete = bypassRemoteDelete;
    }

    private int unfollowPlaylist(Context context) throws ServiceException, AbstractHttpClient.HttpClientException {
        // The ASIN keys every local cleanup step, so a missing one fails before any remote call,
        // with error code -1 kept for getErrorCode.
        if (TextUtils.isEmpty(mPrimePlaylistAsin)) {
            mErrorCode = -1;
            mErrorLog = "prime playlist asin is null or empty!";
            throw new IllegalStateException(mErrorLog);
        }

        boolean result = false;
        // The remote delete is attempted only when a LUID was given and remote deletion is not
        // bypassed; otherwise the local cleanup runs as if it had succeeded.
        if (!TextUtils.isEmpty(mPrimePlaylistLuid) && !mBypassRemoteDelete) {
            result = new MC2PlaylistApi().deletePlaylist(context, mPrimePlaylistLuid);
        }else{
            result = true;
        }

        if (result) {
            mFollowState = PrimePlaylistFollowState.UNFOLLOWED;
            PrimePlaylistDatabaseManager dbManager = new PrimePlaylistDatabaseManager(context);
            // Remove from db, even if the playlist was already unfollowed
            dbManager.unfollow(mPrimePlaylistAsin);
            // Cancel any pending download of the playlist
            PrimePlaylistUtil.cancelPrimePlaylistDownload(context, mPrimePlaylistAsin);
            //Removing offline playlist info on unfollow 
            PrimePlaylistUtil.deleteOfflinePrimePlaylist(context, "localPrimePlaylist-" + mPrimePlaylistLuid);
            // Record whether any prime playlists are still followed
            boolean hasSubscriptions = new PrimePlaylistDatabaseManager().hasPrimePlaylists("cirrus");
            SettingsUtil.setHasFollowedPrimePlaylists(context, hasSubscriptions);
        } else {
            Log.error(TAG, "Error unfollowing playlist (API call)");
            // A failed remote delete leaves the database, downloads and settings untouched and
            // sends no change notification.
            return 3;
        }
        // Sent only after a successful unfollow, so observers of the cirrus source reload the
        // playlist list.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        return 1;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorLog() {
        return mErrorLog;
    }

    public String getPrimePlaylistLuid(){
        return mPrimePlaylistLuid;
    }
}
