/*
 * Lets test hooks drive a running Sye playback through intents whose "action" extra names a fake
 * event. One shared instance is created lazily through a holder class. prepare must first store
 * the event forwarder, retry handler and notification handler of the current playback. After that,
 * handleIntent turns each supported action into a call on one of them, simulating a stall, its
 * end, a retried communication error or a quit notification. Unknown actions are logged as errors,
 * and an intent with no action is ignored.
 */
package com.amazon.avod.playback.sye;

import android.content.Intent;

import com.amazon.avod.playback.sye.listeners.NotificationHandler;
import com.amazon.avod.playback.sye.listeners.SyeErrorRetryHandler;
import com.amazon.avod.playback.sye.listeners.SyeEventForwarder;
import com.amazon.avod.qahooks.QATestFeature;
import com.amazon.avod.util.DLog;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState;
import com.valvovik.sye.syeClient.notification.ISyeNotificationMessage;

import java.util.Locale;

import javax.annotation.Nonnull;

public class QATriggerSyePlayer implements QATestFeature {

    /**
     * The holder class is only initialized on the first getInstance call, and the JVM's class
     * initialization creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        static final QATriggerSyePlayer INSTANCE = new QATriggerSyePlayer();
    }

    private SyeEventForwarder mSyeEventForwarder;
    private SyeErrorRetryHandler mSyeErrorRetryHandler;
    private NotificationHandler mNotificationHandler;

    private QATriggerSyePlayer() {}

    public static QATriggerSyePlayer getInstance() { return SingletonHolder.INSTANCE; }

    @Override
    public void handleIntent(final Intent intent) {
        final String action = intent.getStringExtra("action");
        DLog.logf("Received %s intent", action);

        if (action != null) {
            // Matching ignores case: with Locale.US, "ENABLE_BUFFER" hits the first case on any
            // device locale.
            switch(action.toLowerCase(Locale.US)) {
                // Reports a Playing to Stalled transition to fake rebuffering; this does nothing
                // until prepare has stored a forwarder.
                case "enable_buffer":
                    if (mSyeEventForwarder != null) {
                        mSyeEventForwarder.onStateChange(SyePlayerState.Playing, SyePlayerState.Stalled);
                    }
                    return;

                // Reports the opposite transition, Stalled back to Playing, to end a faked stall.
                case "disable_buffer":
                    if (mSyeEventForwarder != null) {
                        mSyeEventForwarder.onStateChange(SyePlayerState.Stalled, SyePlayerState.Playing);
                    }
                    return;
                case "induce_mid_stream_failover":
                    // Feeds a CommunicationTimeout error into the retry handler, as a real
                    // mid-stream failure would.
                    mSyeErrorRetryHandler.onErrorRetry(SyePlayerError.CommunicationTimeout, "test failed", 50000);
                    return;
                case "induce_quit":
                    if (mNotificationHandler != null) {
                        // Builds a notification whose data is the JSON object with signal "quit"
                        // and hands it to the handler as if it came from the stream.
                        ISyeNotificationMessage message = new ISyeNotificationMessage() {
                            @Override
                            public String getMessageType() {
                                return "";
                            }

                            @Override
                            public String getData() {
                                return "{\"signal\":\"quit\"}";
                            }

                            @Override
                            public long getPresentationTimeMicros() {
                                return 0;
                            }
                        };
                        mNotificationHandler.onNotificationMessage(message);
                    }
                    return;
                default:
                    DLog.errorf("Unsupported intent action: %s", action);
            }
        }
    }

    /**
     * Each call replaces the stored handlers, so intents always act on the playback prepared most
     * recently.
     */
    public void prepare(@Nonnull final SyeEventForwarder syeEventForwarder, @Nonnull final SyeErrorRetryHandler syeErrorRetryHandler,
                        @Nonnull final NotificationHandler notificationHandler) {
        mSyeEventForwarder = syeEventForwarder;
        mSyeErrorRetryHandler = syeErrorRetryHandler;
        mNotificationHandler = notificationHandler;
    }
}
