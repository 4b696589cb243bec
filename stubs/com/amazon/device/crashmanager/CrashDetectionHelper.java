// Stand-in for the device crash manager library's CrashDetectionHelper (com.amazon.device.crashmanager),
// which no registry serves and whose crash-report service is not reachable here. Crashes (uncaught
// exceptions) and caught exceptions reported by the app are written as text reports to the app's
// private files, folder "crash_reports"; nothing is uploaded.
package com.amazon.device.crashmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.metrics.common.MetricsFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public final class CrashDetectionHelper {
    private static final String TAG = "CrashDetectionHelper";
    static final String REPORT_FOLDER = "crash_reports";
    private static volatile CrashDetectionHelper instance;

    public enum CrashTypeCaughtException {
        CRASH_TYPE_CAUGHT_EXCEPTION,
        CRASH_TYPE_NATIVE_EXCEPTION,
    }

    /** Adds details to a report before it is written; returns the extra details, or null for none. */
    public interface ReportDetailsProvider {
        Bundle provideDetails(Bundle details);
    }

    private final String deviceType;
    private final String deviceId;
    private final Domain domain;
    private final File reportFolder;
    private volatile String marketPlaceId;
    private volatile String countryOfResidence;

    private CrashDetectionHelper(final String deviceType, final String deviceId, final Domain domain,
            final Context context) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.domain = domain;
        this.reportFolder = new File(context.getFilesDir(), REPORT_FOLDER);
    }

    /**
     * Starts crash detection: uncaught exceptions are reported, then passed on to the handler that
     * was installed before.
     */
    public static synchronized CrashDetectionHelper setUpCrashDetection(final String deviceType,
            final String deviceId, final MetricsFactory metricsFactory, final DomainChooser domainChooser,
            final Context context, final boolean enableUncaughtExceptionHandler) {
        instance = new CrashDetectionHelper(deviceType, deviceId, domainChooser.chooseDomain(),
                context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (enableUncaughtExceptionHandler) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            final CrashDetectionHelper helper = instance;
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                helper.writeReport("crash", throwable, null);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        return instance;
    }

    /** Native crashes need the crash manager's native library, which is not here: only logged. */
    public static void enableNDKCrashDetection(final Context context) {
        Log.i(TAG, "Native crash detection is not available on this machine");
    }

    /** @throws IllegalStateException before setUpCrashDetection */
    public static CrashDetectionHelper getInstance() {
        final CrashDetectionHelper helper = instance;
        if (helper == null) {
            throw new IllegalStateException("setUpCrashDetection has not been called");
        }
        return helper;
    }

    public void setMarketPlaceId(final String marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public void setCountryOfResidence(final String countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public void caughtException(final Throwable throwable) {
        writeReport(CrashTypeCaughtException.CRASH_TYPE_CAUGHT_EXCEPTION.name(), throwable, null);
    }

    public void caughtException(final Throwable throwable, final CrashTypeCaughtException type,
            final ReportDetailsProvider detailsProvider) {
        writeReport(type.name(), throwable, detailsProvider);
    }

    private synchronized void writeReport(final String type, final Throwable throwable,
            final ReportDetailsProvider detailsProvider) {
        final StringBuilder report = new StringBuilder();
        report.append("Type: ").append(type).append('\n')
                .append("Domain: ").append(domain).append('\n')
                .append("DeviceType: ").append(deviceType).append('\n')
                .append("DeviceId: ").append(deviceId).append('\n')
                .append("MarketplaceId: ").append(marketPlaceId).append('\n')
                .append("CountryOfResidence: ").append(countryOfResidence).append('\n');
        if (detailsProvider != null) {
            final Bundle extra = detailsProvider.provideDetails(new Bundle());
            if (extra != null) {
                for (final String key : extra.keySet()) {
                    report.append(key).append(": ").append(extra.get(key)).append('\n');
                }
            }
        }
        final StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        report.append('\n').append(trace);
        if (!reportFolder.isDirectory() && !reportFolder.mkdirs()) {
            Log.w(TAG, "Cannot create " + reportFolder);
            return;
        }
        final File file = new File(reportFolder, type + "-" + System.currentTimeMillis() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "Cannot write crash report " + file, e);
        }
    }
}
