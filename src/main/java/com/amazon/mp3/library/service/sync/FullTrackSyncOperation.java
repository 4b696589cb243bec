/*
 * Requests the whole track library from the Cirrus sync endpoint in CSV_1_0 format and hands the
 * response to FullSyncResponseProcessor, which writes it into the database and returns how many
 * resources changed. The stored sync checkpoint is cleared first unless the caller disables that.
 * Does nothing when cloud is not supported.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.sync.FullSyncResponseProcessor;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

class FullTrackSyncOperation extends TrackSyncOperation {

    private static final String TAG = FullTrackSyncOperation.class.getSimpleName();

    private int mUpdatedResourceCount = 0;
    /**
     * True by default; only the three-argument constructor can keep the old checkpoint.
     */
    private boolean mShouldClearCheckpoint = true;

    FullTrackSyncOperation(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    FullTrackSyncOperation(Context context, SQLiteDatabase db, boolean shouldClearCheckpoint) {
        super(context, db);
        mShouldClearCheckpoint = shouldClearCheckpoint;
    }

    private int syncTracks() throws AccountStatusException {
        try {
            if (mShouldClearCheckpoint) {
                // With the checkpoint null, IncrementalTrackSyncOperation returns straight away,
                // so no incremental sync runs from the old position until a new checkpoint is
                // stored.
                SyncService.setSyncLastCheckpoint(getContext(), null);
            }
            JSONObject postArgs = new JSONObject();
            postArgs.put("format", "CSV_1_0");
            JSONObject response = CirrusV3Request.Sync.execute(postArgs);
            FullSyncResponseProcessor processor = new FullSyncResponseProcessor(getContext(), getDatabase());
            // Kept as the result of getUpdatedResourceCount; it stays 0 if the request or
            // processing throws.
            mUpdatedResourceCount = processor.process(response);
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Caught http client exception", e);
            // Network failures return 2, any other exception 3.
            return 2;
        } catch (Exception e) {
            Log.error(TAG, "Sync. Cannot execute Full Sync operation. Exception:", e);
            return 3;
        }
        return 0;
    }

    @Override
    int getUpdatedResourceCount() {
        return mUpdatedResourceCount;
    }

    @Override
    int sync() throws AccountStatusException {
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            Log.info(TAG, "Sync. Cloud is not supported. Finished.");
            // Unsupported cloud counts as success, not as an error.
            return 0;
        }
        return syncTracks();
    }
}
