package com.amazon.avod.media.service;

import android.content.Intent;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * QA hook that makes manifest acquisition fail while enabled via intent.
 */
public class QATriggerManifestAcquisitionFailure implements QATestFeature {
    private volatile boolean mShouldBlockManifestAcquisition = false;

    /**
     * The following implements a thread-safe singleton
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily and once, with the JVM's class initialization guaranteeing visibility.
         */
        private static final QATriggerManifestAcquisitionFailure INSTANCE = new QATriggerManifestAcquisitionFailure();
    }

    private QATriggerManifestAcquisitionFailure() { }

    public static QATriggerManifestAcquisitionFailure getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This method will be called during the manifest acquisition step of playback. It will throw
     * a {@code ContentException} when manifest acquisition is blocked. Otherwise exception doesn't
     * get thrown.
     */
    public void blockManifestAcquisitionIfEnabled() throws ContentException {
        // The flag is volatile so a toggle from the intent thread is seen by the playback thread
        // without locking.
        if (mShouldBlockManifestAcquisition) {
            throw new ContentException(ContentException.ContentError.NETWORK_ERROR, "QA triggered manifest acquisition failure");
        }
    }

    @Override
    public void handleIntent(@Nonnull final Intent intent) {
        final String action = intent.getStringExtra("action");
        DLog.logf("Received %s intent", action);

        if (action != null) {
            // Matching ignores case, so "ENABLE" and "Enable" both turn blocking on. A missing
            // action extra does nothing and leaves the current state.
            switch (action.toLowerCase(Locale.US)) {
                case "enable":
                    mShouldBlockManifestAcquisition = true;
                    break;
                case "disable":
                    mShouldBlockManifestAcquisition = false;
                    break;
                default:
                    DLog.errorf("Unsupported intent action %s", action);
                    break;
            }
        }
    }
}
