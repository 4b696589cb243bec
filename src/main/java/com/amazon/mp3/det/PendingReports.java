/*
 * Stores DET report JSON in files named by report tag under the app's files directory, and keeps
 * the pending tags as a string set in shared preferences. saveReport writes the file and adds the
 * tag, and deleteSavedReport removes both. submitPendingReports runs only when some internet
 * connection exists, and passes each pending tag with its file to DetUploader as a
 * PendingDetReport.
 */
package com.amazon.mp3.det;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.det.report.DetReport;
import com.amazon.mp3.det.report.PendingDetReport;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Saves DET reports to files and uploads the pending ones later.
 */
public class PendingReports {
    private static final String TAG = PendingReports.class.getSimpleName();

    // deletes the saved report file and removes its tag from the pending reports
    static void deleteSavedReport(Context context, DetReport detReport) {
        FileUtil.deleteFile(getSavedReportFile(context, detReport.getReportTag()));
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.amazon.mp3_PendingReports", Context.MODE_PRIVATE);
        Set<String> pendingReports = sharedPrefs.getStringSet("pending_reports", new LinkedHashSet<>());
        // The set from getStringSet must not be modified in place, so a copy is edited and then
        // written back whole.
        pendingReports = new LinkedHashSet<>(pendingReports);
        pendingReports.remove(detReport.getReportTag());
        sharedPrefs.edit()
                .putStringSet("pending_reports", pendingReports)
                .apply();
    }

    static private File getSavedReportFile(Context context, String reportTag) {
        // The report tag is used as the file name as it is, so saving, deleting and submitting all
        // reach the same file for a given tag.
        return new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + reportTag);
    }

    // persists the report to a file and records its tag as pending
    static void saveReport(Context context, String reportAsJson, DetReport detReport) {

        FileUtil.saveToFile(reportAsJson, getSavedReportFile(context, detReport.getReportTag()));
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.amazon.mp3_PendingReports", Context.MODE_PRIVATE);
        Set<String> pendingReports = sharedPrefs.getStringSet("pending_reports", new LinkedHashSet<>());
        // Because the set is a LinkedHashSet, adding a tag that is already pending changes
        // nothing, so saving the same report twice leaves one entry.
        pendingReports = new LinkedHashSet<>(pendingReports);
        pendingReports.add(detReport.getReportTag());
        sharedPrefs.edit()
                .putStringSet("pending_reports", pendingReports)
                .apply();
    }

    /**
     * Attempts to upload all saved pending reports.
     *
     * @param context The current context
     */
    public static void submitPendingReports(Context context) {
        // Without a connection nothing is attempted, and the tags stay pending for a later call.
        if (ConnectivityUtil.hasAnyInternetConnection()) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("com.amazon.mp3_PendingReports", Context.MODE_PRIVATE);
            Set<String> pendingReports = sharedPrefs.getStringSet("pending_reports", new LinkedHashSet<>());
            for (String reportTag : pendingReports) {
                Log.debug(TAG, "uploading pending report: " + reportTag);
                DetUploader.submitReport(context, new PendingDetReport(reportTag, getSavedReportFile(context, reportTag)));
            }
        }
    }
}
