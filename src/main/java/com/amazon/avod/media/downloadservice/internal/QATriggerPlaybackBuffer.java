package com.amazon.avod.media.downloadservice.internal;

import android.content.Intent;

import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;

import java.util.Locale;

/**
 * QA only feature that allows for triggering failures in manifest and fragment requests.
 */
public class QATriggerPlaybackBuffer implements QATestFeature {
    private QATriggerPlaybackBuffer() { }

    public static QATriggerPlaybackBuffer getInstance() {
        // The holder class is loaded on first call, so the instance is created lazily and once,
        // with the JVM's class initialization providing thread safety.
        return QATriggerPlaybackBuffer.SingletonHolder.INSTANCE;
    }

    /**
     * @param asset fragment | manifest | null (all requests)
     * @param enable true to fail the requests, false to stop failing them
     * @param fallbackResponseCode response code used for the failed requests
     */
    private void setIntentAction(String asset, boolean enable, final int fallbackResponseCode) {
        if ("manifest".equals(asset)) {
            DLog.logf("QATriggerPlaybackBuffer %s manifest request failure with response code %d",
                    (enable) ? "enable" : "disable", fallbackResponseCode);
            QAHttpRequestThrottlingInterceptor.setShouldFailManifestRequests(enable, fallbackResponseCode);
        } else if ("fragment".equals(asset)) {
            DLog.logf("QATriggerPlaybackBuffer %s fragment request failure with response code %d",
                    (enable) ? "enable" : "disable", fallbackResponseCode);
            QAHttpRequestThrottlingInterceptor.setShouldFailFragmentsRequests(enable, fallbackResponseCode);
        } else if (asset == null) {
            DLog.logf("QATriggerPlaybackBuffer %s all request failure with response code %d",
                    (enable) ? "enable" : "disable", fallbackResponseCode);
            QAHttpRequestThrottlingInterceptor.setShouldFailAllRequests(enable, fallbackResponseCode);
        } else {
            DLog.errorf("QATriggerPlaybackBuffer unsupported intent asset: %s", asset);
        }
    }

    @Override
    public void handleIntent(final Intent intent) {
        final String action = intent.getStringExtra("action");
        final String asset = intent.getStringExtra("asset");
        // When no code is supplied, enabling fails requests with 404.
        final int responseCode = intent.getIntExtra("responseCode", 404);
        DLog.logf("QATriggerPlaybackBuffer received %s intent action, with response code: %s", action, responseCode);

        // Without an action nothing changes; the log above still records the intent.
        if (action == null) {
            return;
        }

        // Locale.US keeps the match stable on devices whose default locale changes case mapping
        // for "enable" or "disable".
        switch (action.toLowerCase(Locale.US)) {
            case "enable":
                setIntentAction(asset, true, responseCode);
                break;
            case "disable":
                // Disabling always passes 200, ignoring any responseCode extra sent with the
                // intent.
                setIntentAction(asset, false, 200);
                break;
            default:
                DLog.errorf("QATriggerPlaybackBuffer unsupported intent action: %s", action);
        }
    }

    /*
     * Private static initializer idiom. Delays static initialization until the Singleton
     * instance is implicitly retrieved. Ensures that nothing about this class is initialized
     * until an instance is initialized.
     *
     * Not synonymous with classloading or class verification.
     */
    private static class SingletonHolder {
        private static final QATriggerPlaybackBuffer INSTANCE = new QATriggerPlaybackBuffer();
    }
}
