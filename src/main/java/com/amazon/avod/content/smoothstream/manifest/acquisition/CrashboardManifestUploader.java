package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.util.DLog;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Uploads captured manifests to Crashboards through the device crash manager: each payload is
 * reported as a caught exception that carries the payload's JSON.
 */
public class CrashboardManifestUploader implements ManifestUploader {

    @Override
    public void upload(@Nonnull final List<PostManifestPayload> payloads) {
        Preconditions.checkNotNull(payloads, "payloads");
        final CrashDetectionHelper crashDetectionHelper = CrashDetectionHelper.getInstance();
        // When no crash manager instance exists, the payloads are only logged as dropped. They are
        // neither kept nor retried.
        if (crashDetectionHelper == null) {
            DLog.warnf("Crash detection is not set up, dropping %d captured manifests", payloads.size());
            return;
        }
        for (final PostManifestPayload payload : payloads) {
            // One report per payload, so each manifest arrives as its own caught exception.
            crashDetectionHelper.caughtException(new CapturedManifestReport(payload));
        }
    }

    /**
     * Crash report of one captured manifest.
     */
    static final class CapturedManifestReport extends Exception {
        private static final long serialVersionUID = 1L;

        CapturedManifestReport(@Nonnull final PostManifestPayload payload) {
            // The exception message is the payload's JSON, which is what carries the manifest into
            // the report.
            super(payload.toJSON());
        }
    }
}
