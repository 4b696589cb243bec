/*
 * Logs at error level, with the stack trace, each SubscriberExceptionEvent that EventBus posts for
 * exceptions thrown by subscriber methods, such as the collection load checks in
 * StreamingTerminatedEventSubscriber.
 */
package com.amazon.music.playback.subscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberExceptionEventSubscriber {

    private static String TAG = SubscriberExceptionEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    @Subscribe
    public void onEvent(SubscriberExceptionEvent subscriberExceptionEvent) {
        slf4jLogger.error("SubscriberExceptionEvent", subscriberExceptionEvent.throwable);
    }

}
