/*
 * Runs one download-related sync step, chosen by the mode given at construction, and reports the
 * outcome as a status code. Mode 0 updates downloaded content metadata inside a transaction opened
 * by the base class. Mode 1 asks UpdateTracksAction to re-download updated ASIN content.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.asinupdate.UpdateTracksAction;

/**
 * Updates attributes related to downloaded content.
 */
public class UpdateDownloadedContentOperation extends SyncOperation {
    private static final String TAG = UpdateDownloadedContentOperation.class.getSimpleName();
    private final int mode;

    /**
     * Create and initialize an operation.
     * @param context   Context.
     * @param db        Database.
     * @param mode      0 to update downloaded content metadata, 1 to re-download updated content.
     */
    UpdateDownloadedContentOperation(Context context, SQLiteDatabase db, int mode) {
        super(context, db);
        this.mode = mode;
    }

    @Override
    int sync() throws AccountStatusException {
        boolean onSuccess = false;
        // A mode other than 0 or 1 matches no case, so onSuccess stays false and the result is 5.
        switch (mode) {
            case 0:
                beginTransaction(TAG);
                onSuccess = TrackSyncUtil.updateDownloadedContentMetadata(
                        getContext(),
                        getDatabase()
                );
                // endTransaction receives the metadata update's result, so the base class can tell
                // a failed update from a successful one.
                endTransaction(TAG, onSuccess);
                break;
            case 1:
                UpdateTracksAction tracksAction = new UpdateTracksAction(
                        getContext(),
                        MusicDownloader.getInstance(getContext()),
                        new CirrusSourceLibraryItemFactory(getContext())
                );
                tracksAction.reDownloadUpdatedAsinContent();
                // Mode 1 counts as success whenever reDownloadUpdatedAsinContent returns without
                // throwing.
                onSuccess = true;
                break;
        }

        // The result is 0 on success and 5 otherwise.
        return onSuccess ? 0 : 5;
    }
}
