/*
 * Holds a process-wide flag, starting true, that the backup uploader service sets back to true
 * when nothing is left to upload.
 */
package com.amazon.mls.config.internal.sushi.uploader;

public class BackupUploaderScheduler {
    private static boolean shouldScheduleBackupUploader = true;

    public synchronized static void setShouldScheduleBackupUploader(boolean shouldScheduleBackupUploader) {
        BackupUploaderScheduler.shouldScheduleBackupUploader = shouldScheduleBackupUploader;
    }
}
