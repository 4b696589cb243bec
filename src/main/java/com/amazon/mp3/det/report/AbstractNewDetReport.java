package com.amazon.mp3.det.report;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.LogFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AbstractNewDetReport implements DetReport {

    private static final String TAG = AbstractNewDetReport.class.getSimpleName();

    /** The context used to build the application logs */
    protected final Context mContext;
    /** The report type. */
    private final ReportType mReportType;
    /** The identification tag for this report */
    private final String mReportTag;

    /**
     * Creates a new report with headers defined for the
     * specified report type.
     * @param context The context used to build the application logs.
     * @param reportType The report type.
     */
    protected AbstractNewDetReport(final Context context, final ReportType reportType) {
        mContext = context;
        mReportType = reportType;
        mReportTag = createUploadTag(context, reportType);
    }

    /**
     * Generates a tag for a report from the device type, report type and current time.
     * @param context The context used to retrieve the device type.
     * @param reportType The report type.
     * @return A tag for a report
     */
    private static String createUploadTag(final Context context, final ReportType reportType) {
        // Fixed locale and UTC make the month name and time the same on every device, e.g.
        // Mar_05_2024_1432.07_UTC.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM'_'dd'_'yyyy'_'HHmm'.'ss'_'z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String deviceType = AccountCredentialStorage.get(context).getDeviceType();
        // The report type's enum name is embedded so PendingDetReport can recover the type from
        // the tag.
        return deviceType + '-' + reportType + '-' + dateFormat.format(new Date());
    }

    @Override
    public final String buildReport() {
        final StringBuilder reportBuilder = createReportBody();
        // An empty body yields an empty report with no header.
        if (reportBuilder.length() == 0) {
            return "";
        }
        // Content-Length is taken before the header is inserted, so it counts only the body
        // characters, not bytes.
        return reportBuilder.insert(0, "MFBS/1.0 1\n" +
                "Content-Encoding: text\n" +
                "Content-Type: Text/Plain\n" +
                "Content-Length: " + reportBuilder.length() + "\n" +
                "[filecontent]\n").toString();
    }

    protected abstract StringBuilder createReportBody();

    @Override
    public String getReportTag() {
        return mReportTag;
    }

    @Override
    public ReportType getReportType() {
        return mReportType;
    }

    protected StringBuilder readLogs(boolean includeEvents) {
        final StringBuilder reportBuilder = new StringBuilder();

        // Load logs
        File logcatLog = LogFiles.getLogcatFile(mContext);
        // Class-level lock so only one report at a time creates and reads the log files.
        synchronized (AbstractNewDetReport.class) {
            for (File logFile : LogFiles.createLogs(mContext, includeEvents)) {
                Log.debug(TAG, "adding: " + logFile.getName());

                boolean isLogcat = logFile.equals(logcatLog);

                if (isLogcat) {
                    reportBuilder.append("\n")
                            .append("======= Begin logcat =======\n");
                }
                String log = FileUtil.loadFromFile(logFile);
                // A log that cannot be loaded is skipped; the logcat markers are still written.
                if (log != null) {
                    reportBuilder.append(log);
                }

                if (isLogcat) {
                    reportBuilder.append("======== End logcat ========\n");
                }
            }
        }

        return reportBuilder;
    }
}
