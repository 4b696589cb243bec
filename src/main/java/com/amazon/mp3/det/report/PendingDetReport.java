package com.amazon.mp3.det.report;

import com.amazon.mp3.util.FileUtil;

import java.io.File;

/**
 * A DetReport instance that carries the tag and location of a previously
 * saved report.
 */
public class PendingDetReport implements DetReport {

    /** File used for saving the report */
    private final File mSavedReport;
    /** The identification tag for this report */
    private final String mReportTag;
    /** The report type. */
    private final ReportType mReportType;

    /**
     * Constructs a PendingDetReport with a tag and an existing file name.
     * @param reportTag the tag corresponding to the saved file
     * @param file the File containing the saved Det report
     */
    public PendingDetReport(final String reportTag, final File file) {
        mReportTag = reportTag;
        mReportType = reportTypeFromReportTag(reportTag);
        mSavedReport = file;
    }

    private static ReportType reportTypeFromReportTag(final String reportTag) {
        // Used when no type name appears in the tag.
        ReportType rv = ReportType.CUSTOMER_SUPPORT;
        // Search through the enum in declaration order and take the first type whose
        // name is contained in the tag.
        final ReportType[] reportTypes = ReportType.values();
        for (int i = 0; i < reportTypes.length; i++) {
            final ReportType current = reportTypes[i];
            // First match wins, so a type name that contains another type's name must be declared
            // before it.
            if (reportTag.contains(current.name())) {
                rv = current;
                break;
            }
        }
        return rv;
    }

    @Override
    public String buildReport() {
        String contents = FileUtil.loadFromFile(mSavedReport);
        // An unreadable saved file yields an empty report rather than null.
        if (contents == null) {
            contents = "";
        }
        return contents;
    }

    @Override
    public String getReportTag() {
        return mReportTag;
    }

    @Override
    public ReportType getReportType() {
        return mReportType;
    }
}
