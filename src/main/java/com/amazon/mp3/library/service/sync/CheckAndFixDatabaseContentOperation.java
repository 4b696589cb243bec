/*
 * Runs a database integrity check and repair at most about once a day, gated by a
 * SyncOperationScheduler keyed on this class's tag. A failed repair returns 5 without moving the
 * checkpoint, so the check is attempted again on the next sync.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.dbutils.DbDiagnostic;

import java.util.concurrent.TimeUnit;

/**
 * This sync operation checks DB for integrity and fixes the issues it finds.
 **/
final class CheckAndFixDatabaseContentOperation extends SyncOperation {

    private static final String TAG = CheckAndFixDatabaseContentOperation.class.getSimpleName();
    private static final long CHECK_FREQUENCY_MS = TimeUnit.DAYS.toMillis(1); // Once a day
    /**
     * Tracks when the check last succeeded and whether a day has passed since.
     */
    private final SyncOperationScheduler operationScheduler;

    CheckAndFixDatabaseContentOperation(final Context context, final SQLiteDatabase db) {
        super(context, db);
        this.operationScheduler = new SyncOperationScheduler(context, TAG, CHECK_FREQUENCY_MS);
    }

    @Override
    int sync() throws AccountStatusException {
        if (operationScheduler.isTimeToRun()) {
            if (new DbDiagnostic(getDatabase()).performDiagnosticAndFixFoundIssues()) {
                // The checkpoint only moves on success, so a failed run leaves it due again.
                operationScheduler.updateLastCheckCheckpoint();
                return 0;
            } else {
                return 5;
            }
        }
        // Not due yet, so nothing to do counts as success.
        return 0;
    }
}
