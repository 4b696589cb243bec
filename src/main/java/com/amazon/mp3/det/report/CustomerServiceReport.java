package com.amazon.mp3.det.report;

import android.content.Context;

/**
 * A concrete subclass of DetReport that builds a support report from the application logs.
 */
public class CustomerServiceReport extends AbstractNewDetReport {

    public CustomerServiceReport(Context context) {
        super(context, ReportType.CUSTOMER_SUPPORT);
    }

   @Override
    public StringBuilder createReportBody() {
       // Customer support reports include event logs.
       return readLogs(true);
    }

}
