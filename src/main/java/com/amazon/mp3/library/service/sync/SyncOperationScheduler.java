/*
 * Records, per named operation, when it last ran, using a shared preferences file, and answers
 * whether the configured interval has passed since then. Callers check isTimeToRun before running
 * the operation and call updateLastCheckCheckpoint afterwards.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.apache.commons.lang3.Validate;

@SuppressWarnings("UnusedDeclaration")
final class SyncOperationScheduler {

    private final Context context;
    private final String operationName;
    private final long operationFrequencyMs;

    /**
     * A null context, a blank name or a frequency of zero or less is rejected at construction.
     */
    SyncOperationScheduler(Context context, String checkPointName, long operationFrequencyMs) {
        Validate.notNull(context, "Context should not be null");
        Validate.notBlank(checkPointName, "The operation name should not be null or empty.");
        Validate.isTrue(operationFrequencyMs > 0, "The operation frequency should be more than 0", operationFrequencyMs);
        this.context = context;
        this.operationName = checkPointName;
        this.operationFrequencyMs = operationFrequencyMs;
    }

    private SharedPreferences getSharedPreference() {
        return context.getSharedPreferences("com.amazon.mp3_sync_scheduler",
                Context.MODE_MULTI_PROCESS);
    }

    long getCurrentTime() {
        return new Date().getTime();
    }

    /**
     * Returns 0 when the operation has never been checkpointed, so the first check passes once the
     * clock exceeds the frequency.
     */
    synchronized long getLastCheckCheckpoint() {
        SharedPreferences prefs = getSharedPreference();
        return prefs.getLong(operationName, 0);
    }

    /**
     * The comparison is strict. With a frequency of 3600000 and a checkpoint of 1000, a current
     * time of 3601000 gives a difference of 3600000, which returns false.
     */
    boolean isTimeToRun() {
        long lastCheckCheckpoint = getLastCheckCheckpoint();
        return getCurrentTime() - lastCheckCheckpoint > operationFrequencyMs;
    }

    /**
     * apply writes to disk asynchronously, but later reads through the same preferences see the
     * new value at once.
     */
    synchronized void setLastCheckCheckpoint(long checkPointTime) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(operationName, checkPointTime);
        editor.apply();
    }

    synchronized void updateLastCheckCheckpoint() {
        setLastCheckCheckpoint(getCurrentTime());
    }
}
