/*
 * Exposes facts about the installed application package (last update time, version name, version
 * code and a major.minor short version) plus a fixed platform name, read through the
 * PackageManager of the stored Context. One lazily created instance is shared through
 * double-checked locking, and the Context passed by the first caller is the one kept. Each getter
 * looks up the package's own PackageInfo afresh on every call. On RuntimeException or
 * NameNotFoundException it logs a warning and returns a fallback: 0, an empty string or "unknown".
 * toString calls three of these getters, so it does three package lookups.
 */
package com.amazon.mp3.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.mp3.util.Log;

import java.util.Locale;

/**
 * Manages the presence of application attributes
 */
public final class ApplicationAttributes {
    private static final String TAG = "ApplicationAttributes";
    /**
     * Volatile so that a thread reading a non-null reference outside the lock sees a fully built
     * instance.
     */
    private static volatile ApplicationAttributes sInstance;
    private final Context mContext;

    private ApplicationAttributes(Context context) {
        mContext = context;
    }

    /**
     * Initializes the single instance of ApplicationAttributes
     */
    public static ApplicationAttributes getInstance(Context context) {
        // This first check avoids taking the lock once the instance exists. Context arguments from
        // later calls are ignored.
        if (sInstance == null) {
            synchronized (ApplicationAttributes.class) {
                // Checked again under the lock so that two threads that both saw null do not each
                // build an instance.
                if (sInstance == null) {
                    sInstance = new ApplicationAttributes(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Gets the time the apk package was last updated
     */
    public long getLastUpdateTime() {
        PackageManager packageMgr = mContext.getPackageManager();
        try {
            // Flags of 0 ask for no optional sections, because only the basic lastUpdateTime,
            // versionName and versionCode fields are read.
            PackageInfo packageInfo = packageMgr.getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.lastUpdateTime;
        } catch (RuntimeException re) {
            Log.warning(TAG, "getLastUpdateTime threw random RuntimeException", re);
        } catch (PackageManager.NameNotFoundException e) {
            Log.warning(TAG, "getLastUpdateTime threw NameNotFoundException", e);
        }
        // Fallback when the lookup fails. Since lastUpdateTime is in milliseconds since the epoch,
        // 0 reads as the epoch itself rather than as an error.
        return 0;
    }

    /**
     * Gets the application's platform name
     */
    public String getPlatformName() {
        return "Android Market";
    }

    /**
     * Gets the version of this apk package
     */
    public String getVersion() {
        PackageManager packageMgr = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (RuntimeException re) {
            Log.warning(TAG, "getVersion threw random RuntimeException", re);
        } catch (PackageManager.NameNotFoundException e) {
            Log.warning(TAG, "getVersion threw NameNotFoundException", e);
        }
        // An empty string is returned on failure, not null, so string concatenation in toString
        // stays safe.
        return "";
    }

    /**
     * Gets the version code of this apk package
     */
    public int getVersionCode() {
        PackageManager packageMgr = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (RuntimeException re) {
            Log.warning(TAG, "getVersionCode threw random RuntimeException", re);
        } catch (PackageManager.NameNotFoundException e) {
            Log.warning(TAG, "getVersionCode threw NameNotFoundException", e);
        }
        return 0;
    }

    /**
     * Gets a short version number for this apk package, in the format of major.minor.
     *
     * For example, if apk version is 3.22.1.0, getVersionShort() will return 3.22.
     */
    public String getVersionShort() {
        PackageManager packageMgr = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(mContext.getPackageName(), 0);
            UpdateCheck.Version version = UpdateCheck.Version.parse(packageInfo.versionName);
            // Locale.US keeps the digits ASCII whatever the device locale is. Any RuntimeException
            // raised in this block, including one from parsing, falls to the handler below and
            // yields "unknown".
            return String.format(Locale.US, "%d.%d", version.getMajor(), version.getMinor());
        } catch (RuntimeException re) {
            Log.warning(TAG, "getVersionShort threw random RuntimeException");
        } catch (PackageManager.NameNotFoundException e) {
            Log.warning(TAG, "getVersionShort threw NameNotFoundException", e);
        }
        return "unknown";
    }

    /**
     * Gets the string representation of this application attributes instance.
     */
    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append(" {")
                .append(" version: ").append(getVersion())
                .append(", ")
                .append(" versionCode: ").append(getVersionCode())
                .append(", ")
                .append(" versionShort: ").append(getVersionShort())
                .append(", ")
                .append(" platformName: ").append(getPlatformName())
                .append(" }")
                .toString();
    }
}
