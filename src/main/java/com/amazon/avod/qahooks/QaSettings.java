package com.amazon.avod.qahooks;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.avod.core.Framework;
import com.amazon.avod.util.DLog;

/**
 * Stores general QA settings, relevant to various types of QA Hooks.
 */
public class QaSettings {

    /**
     * Mode the app runs in, and whether that mode supports QA hooks.
     */
    public enum AppMode {
        /** Default value, before the mode is known. */
        UNKNOWN(false),
        PROD(false),
        QA(true),
        DEBUG(true);

        private final boolean mSupportsQa;

        AppMode(boolean supportsQa) {
            this.mSupportsQa = supportsQa;
        }

        public boolean supportsQa() {
            return mSupportsQa;
        }
    }

    private AppMode mAppMode;

    private QaSettings() {
        mAppMode = AppMode.UNKNOWN;
    }

    /**
     * Get singleton instance.
     */
    public static QaSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return the previously set {@link AppMode}. Defaults to {@link AppMode#UNKNOWN}.
     */
    public AppMode getAppMode() {
        return mAppMode;
    }

    /**
     * Attempts to infer and set {@link QaSettings.AppMode} based on apk signing certificate and debug mode.
     */
    public void inferAppMode(final Context context) {
        // Set-once: a known mode is never re-inferred, though setAppMode can still overwrite it.
        if (!AppMode.UNKNOWN.equals(mAppMode)) {
            DLog.logf("App mode is already set and known.");
            return;
        }

        // QA mode is detected when a companion package named "<app package>.test" is signed with
        // the same certificate.
        final String accutSignaturePackage = context.getPackageName() + ".test";
        final PackageManager packageManager = context.getPackageManager();

        // The debug configuration wins over the signature check.
        if (Framework.isDebugConfigurationEnabled()) {
            setAppMode(AppMode.DEBUG);
        } else if (packageManager.checkSignatures(context.getPackageName(), accutSignaturePackage) == PackageManager.SIGNATURE_MATCH) {
            setAppMode(AppMode.QA);
        } else {
            setAppMode(AppMode.PROD);
        }
    }

    /**
     * Explicitly sets {@link QaSettings.AppMode}.
     */
    public void setAppMode(final AppMode mode) {
        // Accepts any value including UNKNOWN, which lets inferAppMode run again.
        this.mAppMode = mode;
    }

    /**
     * Singleton holder.
     */
    private static class SingletonHolder {
        private static final QaSettings INSTANCE = new QaSettings();
    }
}
