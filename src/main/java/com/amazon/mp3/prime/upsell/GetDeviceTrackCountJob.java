/*
 * Background job that counts the rows under the local tracks URI through the content resolver, or
 * records zero when the local-sync permissions are not all granted.
 */
package com.amazon.mp3.prime.upsell;

import android.app.Application;
import android.database.Cursor;

import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.library.provider.source.local.LocalMediaSource;
import com.amazon.mp3.library.service.sync.LocalTrackSyncOperation;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

public class GetDeviceTrackCountJob extends Job {

    private static final String TAG = "GetDeviceTrackCountJob";

    // Number of tracks stored on the device, -1 until counted
    private volatile int mDeviceTrackCount = -1;

    public GetDeviceTrackCountJob() {

    }

    /**
     * Returns -1 if run has not finished or the query returned no cursor.
     */
    public int getDeviceTrackCount() {
        return mDeviceTrackCount;
    }

    @Override
    public int run() {
        Application application = getContext();

        if (GrantPermissionActivity.areAllGranted(application, LocalTrackSyncOperation.PERMISSIONS_FOR_LOCAL_SYNC)) {
            // Only the _id column is projected, since just the row count is read.
            final Cursor trackCursor = application.getContentResolver().query(LocalMediaSource.LOCAL_TRACKS_URI,
                    new String[]{"_id"}, null, null, null);

            if (trackCursor != null) {
                mDeviceTrackCount = trackCursor.getCount();
                trackCursor.close();
            }
        } else {
            // Zero, not -1, so callers can tell a missing permission from a pending or failed
            // count.
            mDeviceTrackCount = 0;
            Log.info(TAG, "Do not have permission to count tracks on device");
        }

        return 1;
    }
}
