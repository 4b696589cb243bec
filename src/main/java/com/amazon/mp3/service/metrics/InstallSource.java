/*
 * Builds a single install-source tag for metrics from the app's system flags, the carrier, a
 * runtime class probe and the package manager. A preloaded app comes first and reports PRELOAD-
 * followed by the upper-cased carrier name, or by the device manufacturer when the carrier lookup
 * answers unknown. Otherwise, if a specific class can be loaded, the tag is AMAZON. In every other
 * case the tag is the installer package name, or an empty string when none is recorded.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;

import java.util.Locale;

public final class InstallSource {

    private static final String TAG = InstallSource.class.getSimpleName();

    public static String determineSource(Context context) {
        // Preloaded apps report the carrier or the manufacturer, Appstore apps report "AMAZON",
        // everything else reports the installer package.
        String deviceSource = getInstallerPackage(context);
        // The preload check comes before the class probe, so a preloaded app reports PRELOAD- even
        // when that probe would succeed.
        if (isAppPreloaded(context)) {
            // Check if we can get a carrier name, returns unknown if no carrier on Tablet device.
            String carrierName = ConnectivityUtil.getCarrierName();
            // Example: carrier xyz gives PRELOAD-XYZ. Locale.US keeps the upper-casing the same
            // whatever the device language is.
            if (!"unknown".equals(carrierName)) {
                deviceSource = "PRELOAD-" + carrierName.toUpperCase(Locale.US);
            } else {
                deviceSource = "PRELOAD-" + Build.MANUFACTURER.toUpperCase(Locale.US);
            }
        } else if (isAmazonAppstoreApp()) {
            deviceSource = "AMAZON";
        } else if (deviceSource.length() == 0) {
            deviceSource = "";
        }

        Log.debug(TAG, "Installation source: %s", deviceSource);
        return deviceSource;
    }

    /**
     * PackageManager returns null when no installer is recorded. Mapping null to an empty string
     * lets determineSource call length() without a null check.
     */
    private static String getInstallerPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        String installerPackage = pm.getInstallerPackageName(context.getPackageName());
        return (installerPackage != null) ? installerPackage : "";
    }

    /**
     * Returns true only if the named class can be loaded in this process. A ClassNotFoundException
     * means the class is absent.
     */
    private static boolean isAmazonAppstoreApp() {
        try {
            Class.forName("com.amazon.venezia.command.Command");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * An app counts as preloaded if it is part of the system image or is an update to one.
     * FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests that bit.
     */
    public static boolean isAppPreloaded(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        boolean isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) ? true :  false;
        boolean isUpdatedSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) ? true :  false;
        return (isSystemApp || isUpdatedSystemApp);
    }

}
