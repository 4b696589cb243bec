/*
 * Follows a prime playlist by ASIN through MC2PlaylistApi. It records the follow and the returned
 * LUID in the prime playlist database, sets the settings flag and notifies observers. run
 * delegates to followPlaylist and posts an error toast when the result is 3. The error code, error
 * text, follow state and LUID are kept in fields, which callers read through the getters after
 * run.
 */
package com.amazon.mp3.library.job;

import android.text.TextUtils;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.PrimePlaylistFollowState;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;

public class FollowPrimePlaylistJob extends Job {
    private static final String TAG = "FollowPrimePlaylistJob";

    private final String mPrimePlaylistAsin;
    private final PrimePlaylistDatabaseManager mDbHandler;

    // error handling related
    private int mErrorCode;
    /**
     * Holds the exception message or the missing-ASIN text; it stays null after a successful
     * follow.
     */
    private String mErrorLog;

    // Following information
    private PrimePlaylistFollowState mFollowState;
    /**
     * Assigned as soon as the API returns, before the database write, so the getter reflects the
     * server's LUID even if a later step throws.
     */
    private String mPrimePlaylistLuid;


    public FollowPrimePlaylistJob(String primePlaylistAsin) {
        super();

        mPrimePlaylistAsin = primePlaylistAsin;
        mDbHandler = new PrimePlaylistDatabaseManager(AmazonApplication.getContext());
    }

    /**
     * A null or empty ASIN sets the error fields and throws instead of returning 3, so no toast is
     * shown in that case.
     */
    private int followPlaylist() {
        if (TextUtils.isEmpty(mPrimePlaylistAsin)) {
            mErrorCode = -1;
            mErrorLog = "prime playlist asin not available!";
            throw new IllegalStateException(mErrorLog);
        }

        String luid;

        try {
            MC2PlaylistApi mc2Api = new MC2PlaylistApi();
            // Every exception from the API call, from the specific HTTP client ones to any other
            // Exception, ends the same way: error code -1, its message kept, and a return of 3.
            luid = mPrimePlaylistLuid = mc2Api.followPlaylistByAsin(AmazonApplication.getContext(),
                    mPrimePlaylistAsin);
        } catch (AbstractHttpClient.CanceledException e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        } catch (AbstractHttpClient.FailedException e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        } catch (AbstractHttpClient.UnexpectedHttpStatusException e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        } catch (AbstractHttpClient.IncompleteResultException e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        } catch (ServiceException e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        } catch (Exception e) {
            mErrorCode = -1;
            mErrorLog = e.getMessage();
            return 3;
        }

        // Reached only after a LUID came back; on any failure the local follow, the state and the
        // settings flag are left unchanged.
        mDbHandler.follow(mPrimePlaylistAsin, luid);

        mFollowState = PrimePlaylistFollowState.FOLLOWING;

        SettingsUtil.setHasFollowedPrimePlaylists(getContext(), true);

        getContext().getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

        return 1;
    }

    private void showErrorToast() {
        final String errorMsg = getContext().getString(R.string.dmusic_unable_to_add_prime_playlist);
        // The toast is posted to the application's default handler rather than shown from the
        // job's own thread.
        AmazonApplication.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                BauhausToastUtils.showDefaultToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorLog() {
        return mErrorLog;
    }

    /**
     * Null until a follow succeeds; no other state is ever assigned here.
     */
    public PrimePlaylistFollowState getFollowState() {
        return mFollowState;
    }

    public String getPrimePlaylistLuid() {
        return mPrimePlaylistLuid;
    }

    @Override
    public int run() throws Exception {
        int returnStatus = followPlaylist();
        if (returnStatus == 3) {
            showErrorToast();
        }

        return returnStatus;
    }
}
