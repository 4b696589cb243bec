package com.amazon.digitalmusicplayback.internal;

/**
 * Captures every argument at construction so the report can run later on another thread; the
 * fields are final, so later changes to the caller's variables are not seen.
 */
public final class AsyncReportMetricRunnable implements Runnable {
    public final DriverEventReporter reporter;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final String arg4;
    public final Double arg5;
    public final Double arg6;
    public final Double arg7;
    public final double arg8;

    /**
     * Constructor.
     * @param reporter DriverEventReporter
     * @param s1 String
     * @param s2 String
     * @param s3 String
     * @param s4 String
     * @param d1 Double
     * @param d2 Double
     * @param d3 Double
     * @param d4 double
     */
    public AsyncReportMetricRunnable(
            final DriverEventReporter reporter,
            final String s1,
            final String s2,
            final String s3,
            final String s4,
            final Double d1,
            final Double d2,
            final Double d3,
            final double d4) {
        this.reporter = reporter;
        this.arg1 = s1;
        this.arg2 = s2;
        this.arg3 = s3;
        this.arg4 = s4;
        this.arg5 = d1;
        this.arg6 = d2;
        this.arg7 = d3;
        this.arg8 = d4;
    }

    @Override
    public void run() {
        // Passes the arguments in the order they were captured; the first seven may be null, while
        // the eighth is a primitive and never null.
        this.reporter._lambda$asyncReportMetric$2$DriverEventReporter(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
    }
}
