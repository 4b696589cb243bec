package com.amazon.mp3.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.mp3.AmazonApplication;

public final class AmazonDevice {
    private AmazonDevice() {} // Constructor preventing instantiation

    /**
     * Whether this package is installed on a Canary device
     */
    private static boolean sIsCanary;

    /**
     * Whether this package is installed on a Grover device
     */
    private static boolean sIsGrover;

    /**
     * A flag to indicate whether check whether the device is Grover or Canary
     * is already performed.
     */
    private static boolean sIsGroverCanarySet;

    /**
     * Returns true if this device is Canary build.
     * This does not check which device is running, instead it checks the installed packages.
     *
     * @return true if this device is Canary build.
     */
    public static boolean isCanary() {
        setCanaryOrGrover();
        return sIsCanary;
    }

    /**
     * Returns true if this device is Grover build.
     * This does not check which device is running, instead it checks the installed packages.
     *
     * @return true if this device is Grover build.
     */
    public static boolean isGrover() {
        setCanaryOrGrover();
        return sIsGrover;
    }

    /**
     * Results are computed once per process and cached; the method is not synchronized, so
     * concurrent first calls may both query.
     */
    private static void setCanaryOrGrover() {
        // Query only if necessary:
        if (sIsGroverCanarySet) {
            return;
        }
        final PackageManager pm = AmazonApplication.getContext().getPackageManager();

        // First check for the Grover package and its version

        try {
            PackageInfo pi = pm.getPackageInfo("com.amazon.fv", 0);
            // A Grover package below versionCode 2 does not count as Grover.
            if (pi.versionCode < 2) {
                sIsGrover = false;
            } else {
                sIsGrover = true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            sIsGrover = false;
        }
        // Canary is only checked when not Grover, so the two flags are never both true.
        if (!sIsGrover) {
            // Then check for the Canary package
            try {
                PackageInfo pi = pm.getPackageInfo("com.amazon.canary", 0);
                sIsCanary = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                sIsCanary = false;
            }
        }

        sIsGroverCanarySet = true;
    }
}
