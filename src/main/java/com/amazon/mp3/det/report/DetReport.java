package com.amazon.mp3.det.report;

/**
 * Defines the interface for classes that provide the contents of a DET report.
 */
public interface DetReport {

    /**
     * Constructs the body for Det report (plain text file).
     * @return a DET report body.
     */
    String buildReport();

    /**
     * Gets the reportTag for this report.
     * @return the reportTag for this report
     */
    String getReportTag();

    /**
     * Gets the report type for this report.
     * @return the report type
     */
    ReportType getReportType();
}
