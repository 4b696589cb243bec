package com.amazon.mp3.det.report;

import android.content.Context;
import android.os.Build;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.util.Log;
import com.amazon.music.marketplace.Marketplace;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UnexpectedEventReport extends AbstractNewDetReport {

    private static final String TAG = UnexpectedEventReport.class.getSimpleName();

    /** The exception/crash to report */
    private final Throwable mException;

    /** The hash code of the stack trace, tagged with the report type */
    private String mCrashDescriptor;

    /**
     * Constructs a new report with data pulled from the specified throwable.
     * @param context the context associated with the report
     * @param throwable the object containing the details of the uncaught event
     * @param reportType the report type
     */
    public UnexpectedEventReport(final Context context, final Throwable throwable, final ReportType reportType) {
        super(context, reportType);
        mException = throwable;
        mCrashDescriptor = buildCrashDescriptor();
    }

    private String buildCrashDescriptor() {
        final StringWriter sw = new StringWriter();
        try (final PrintWriter pw = new PrintWriter(sw)) {
            mException.printStackTrace(pw);
            // String hashCode of the full stack trace, so identical traces share a descriptor; the
            // value may be negative.
            final int hashCode = sw.toString().hashCode();
            String descriptor = Integer.toString(hashCode);
            switch (getReportType()) {
                case CAUGHT_EXCEPTION:
                    descriptor = descriptor + "-exception";
                    break;
                case UNCAUGHT_EXCEPTION:
                    descriptor = descriptor + "-crash";
                    break;
                // Other types get the bare hash with no suffix.
                default:
                    break;
            }
            return descriptor;
        }
    }

    /**
     * Given the report attributes, builds the crash log header.
     *
     * @return A crash log header based on the report attributes.
     */
    private String getCrashLogHeader() {
        // If the marketplace can't be obtained for any reason, it is
        // left out of the header.
        Marketplace marketplaceId = null;
        try {
            final AccountDetailUtil accountDetails = AccountDetailUtil.get(mContext);
            marketplaceId = accountDetails.getHomeMarketPlace();
        } catch (Exception ex) {
            Log.error(TAG, "Unable to obtain marketplace.  Not including marketplace information in crash log header.");
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("[Metadata]\n");
        sb.append("Process: ").append(mContext.getPackageName()).append('\n');
        sb.append("Version: ").append(ApplicationAttributes.getInstance(mContext).getVersion()).append('\n');
        sb.append("OsBuildNumber: ").append(Build.VERSION.RELEASE).append('\n');
        // Epoch milliseconds of when the report body is built, not when the exception was thrown.
        sb.append("CrashTimeUtc: ").append(System.currentTimeMillis()).append('\n');
        sb.append("CrashType: ").append(mException.getClass().getSimpleName()).append('\n');
        sb.append("CrashDescriptor: ").append(mCrashDescriptor).append('\n');

        sb.append("MarketplaceID: ").append(marketplaceId != null ? marketplaceId.getObfuscatedId() : "unknown").append('\n');
        sb.append("countryOfResidence: ").append(AccountDetailUtil.getMusicTerritoryOfResidence()).append('\n');

        sb.append("\n[Events]\n");
        return sb.toString();
    }

    @Override
    public StringBuilder createReportBody() {
        // The header ends with the [Events] section marker, so the stack trace lands under it.
        final StringBuilder reportBuilder = new StringBuilder(getCrashLogHeader());
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        mException.printStackTrace(pw);
        pw.close();
        reportBuilder.append(sw.toString());
        return reportBuilder;
    }

    public String getCrashDescriptor() {
        return mCrashDescriptor;
    }
}
