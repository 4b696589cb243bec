package com.amazon.mp3.prime.upsell;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.service.job.Job;

public class GetCloudTrackCountJob extends Job {

    private static final String TAG = "GetCloudTrackCountJob";

    /**
     * The number of tracks in the user's cloud library, -1 until counted.
     */
    private int mLibraryTrackCount = -1;

    public GetCloudTrackCountJob() {
    }

    /**
     * Gets the number of tracks in the user's cloud library.
     * @return int
     */
    public int getCloudTrackCount() {
        return mLibraryTrackCount;
    }

    @Override
    public int run() {
        // Stays -1 if run has not completed, letting callers tell "not counted" from an empty
        // library.
        mLibraryTrackCount = AccountRequestUtil.getCirrusTrackCount();
        return 1;
    }
}
