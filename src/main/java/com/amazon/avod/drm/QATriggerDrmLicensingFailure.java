/*
 * Process-wide test switch. handleIntent sets or clears a flag based on the intent's "action"
 * extra, and triggerFailureIfEnabled throws DrmLicensingException for as long as the flag is set.
 * The flag is volatile, so a change made on the intent-handling thread is visible to other
 * threads.
 */
package com.amazon.avod.drm;

import android.content.Intent;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Once enabled through an intent, throws DrmLicensingException
 * when {@link #triggerFailureIfEnabled} gets called.
 */
public class QATriggerDrmLicensingFailure implements QATestFeature {
    private volatile boolean mShouldTriggerFailure = false;

    private QATriggerDrmLicensingFailure() { }

    public static QATriggerDrmLicensingFailure getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void handleIntent(@Nonnull final Intent intent) {
        final String action = intent.getStringExtra("action");
        DLog.logf("Received %s intent", action);
        if (action != null) {
            // Matching ignores case and uses the US locale, so "ENABLE" and "Enable" both turn the
            // failure on. A missing action is ignored, and any other value is logged and leaves
            // the flag unchanged.
            switch (action.toLowerCase(Locale.US)) {
                case "enable":
                    mShouldTriggerFailure = true;
                    break;
                case "disable":
                    mShouldTriggerFailure = false;
                    break;
                default:
                    DLog.errorf("Unsupported intent action: %s", action);
            }
        }
    }

    public void triggerFailureIfEnabled() throws DrmLicensingException {
        if (mShouldTriggerFailure) {
            throw new DrmLicensingException("QA hook initiated failure");
        }
    }

    /**
     * The holder class delays creating the instance until getInstance is first called, and JVM
     * class initialization ensures the instance is created only once.
     */
    private static class SingletonHolder {
        private static final QATriggerDrmLicensingFailure INSTANCE = new QATriggerDrmLicensingFailure();
    }
}
