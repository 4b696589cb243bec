/*
 * Holds a process-wide "not authorized" streaming flag and the id of its notification; reset
 * clears the flag and cancels that notification together.
 */
package com.amazon.mp3.playback.service.streaming;

import android.app.NotificationManager;
import android.content.Context;

import com.amazon.mp3.util.UniqueCodeUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the streaming "not authorized" error state and its notification.
 */
public class StreamingNotAuthorizedErrorHandler
{
    private static final int NOTIFICATION_ID = UniqueCodeUtil.nextUniqueCode();

    private static AtomicBoolean sTriggered = new AtomicBoolean(false);

    public static void hideNotification(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NOTIFICATION_ID);
    }

    public static boolean isTriggered() {
        return sTriggered.get();
    }

    /**
     * A Context is needed only to cancel the notification by its fixed id.
     */
    public static void reset(Context context) {
        sTriggered.set(false);

        hideNotification(context);
    }
}
