/*
 * Runs a scheduled background upload of stored events. onStartJob reads the parent directory,
 * source group, storage limit and scheduling time from the job extras. It cancels the job when any
 * of the first three is missing or invalid, and it skips runs that come within 30 minutes of
 * scheduling. Otherwise a new thread gets a SushiRecorder for those settings and either uploads
 * or, when nothing is ready, cancels the job and re-enables scheduling through
 * BackupUploaderScheduler.
 */
package com.amazon.mls.config.internal.sushi.uploader;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.SystemClock;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.core.weblab.MlsWeblabs;
import com.amazon.mls.config.internal.sushi.SushiRecorder;

import java.io.File;

public class BackupUploaderService extends JobService {

    private void cancelJob(int jobId) {
        // A null JobScheduler leaves the job scheduled.
        final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(jobId);
        }
    }

    private void cancelJob(int jobId, String message) {
        LogcatProxy.log(LogLevel.ERROR, message);
        InternalMetrics.logCounter("sushi_backup_uploader_illegal_argument_exception_e");
        cancelJob(jobId);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        LogcatProxy.logForAutomation("MLS backup uploader job started");

        final String parentDir = jobParameters.getExtras().getString("PARENT_DIR");
        final String sourceGroup = jobParameters.getExtras().getString("SOURCE_GROUP");
        // Bundle.getLong returns 0 for a missing key. An absent limit therefore fails the check
        // below, and an absent scheduling time lets the wait check pass once uptime exceeds 30
        // minutes.
        final long maxStorageBytes = jobParameters.getExtras().getLong("MAX_STORAGE_BYTES");
        final long schedulingTime = jobParameters.getExtras().getLong("SCHEDULING_TIME");
        final int jobId = jobParameters.getJobId();

        if (parentDir == null) {
            cancelJob(jobId, "Cannot execute backup upload because parentDir is null");
            return false;
        }

        if (sourceGroup == null) {
            cancelJob(jobId, "Cannot execute backup upload because sourceGroup is null");
            return false;
        }

        if (maxStorageBytes <= 0) {
            cancelJob(jobId, "Cannot execute backup upload because maxStorageBytes is <= 0");
            return false;
        }

        // Skip runs that come less than 30 minutes after scheduling.
        if (SystemClock.elapsedRealtime() - schedulingTime < 1800000L) {
            // Unlike the checks above, this path returns without cancelling the job.
            LogcatProxy.logForAutomation("Not executing backup job because it was called to soon after it was scheduled");
            return false;
        }

        final Context androidContext = getApplicationContext();
        // Called on the calling thread before the worker starts; its return value is not kept.
        MlsWeblabs.getInstance(androidContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File appStorageDir = new File(parentDir);
                    SushiRecorder sushi = SushiRecorder.getSushiRecorderInstance(appStorageDir, sourceGroup, maxStorageBytes, androidContext);

                    // Stop the job if there aren't more events to upload.
                    if (!sushi.hasEventsReadyForUpload()) {
                        LogcatProxy.log("Stopping MLS backup uploader because there are no more events to upload.");
                        cancelJob(jobId);
                        // Allow the backup uploader to be scheduled again.
                        BackupUploaderScheduler.setShouldScheduleBackupUploader(true);
                    } else {
                        sushi.upload();
                    }
                } finally {
                    LogcatProxy.logForAutomation("MLS backup uploader upload finished");
                    // Runs even if upload throws, telling the system the work is done without
                    // asking for a reschedule.
                    jobFinished(jobParameters, false);
                }
            }
        }).start();

        // True tells JobScheduler the work continues on the thread until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means the system does not reschedule this run when it stops it; this method does
        // not stop the worker thread.
        return false;
    }


}
