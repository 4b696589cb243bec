package com.amazon.avod.playback.player;

import android.content.Intent;

import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;

import java.util.Locale;

/**
 * QATestFeature for triggering a playback fatal error.
 */
public class QATriggerPlaybackFatal implements QATestFeature {
    /**
     * Volatile because the flag is set from an intent handler and read on the playback thread
     * without locking.
     */
    private volatile boolean mShouldTriggerFatal = false;

    /**
      * Get the singleton instance.
      */
    public static QATriggerPlaybackFatal getInstance() {
        return SingletonHolder.INSTANCE;
    }
        
    @Override
    public void handleIntent(final Intent intent) {
        final String actionText = intent.getStringExtra("action");
        DLog.logf("Received %s intent", actionText);
        // A missing "action" extra changes nothing; only the log line records it.
        if (actionText != null) {
            // Locale.US keeps lower-casing stable regardless of device locale, so "ENABLE" always
            // matches "enable".
            final String action = actionText.toLowerCase(Locale.US);
            switch (action) {
                case "enable":
                    mShouldTriggerFatal = true;
                    break;
                case "disable":
                    mShouldTriggerFatal = false;
                    break;
                default:
                    DLog.errorf("Unsupported intent action: %s", actionText);
                    break;
            }
        }
    }

    /**
     * Throws a PlaybackException if the feature is enabled.
     */
    void triggerFatalIfEnabled() throws PlaybackException {
        // Called after every submitted sample, so enabling fails playback on the next sample.
        if (mShouldTriggerFatal) {
            throw new PlaybackException("QA triggered fatal!");
        }
    }

    /**
      * Uses Initialization-on-demand holder idiom to create a thread-safe singleton
      * without needing to synchronize.
      */
    private static class SingletonHolder {
        /**
         * Created on first getInstance call; the JVM's class init guarantees one instance across
         * threads.
         */
        private static final QATriggerPlaybackFatal INSTANCE = new QATriggerPlaybackFatal();
    }

    // Private Constructor prevents instantiation
    private QATriggerPlaybackFatal() {
    }
}
