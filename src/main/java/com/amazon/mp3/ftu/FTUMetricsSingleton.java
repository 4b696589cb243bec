/*
 * A lazily created shared holder that sends two metrics events through MetricsLogger:
 * userLaunchedApp on every call, and userEnteredMusicStore at most once per instance.
 */
package com.amazon.mp3.ftu;

import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

public class FTUMetricsSingleton {
    private static volatile FTUMetricsSingleton instance;
    private int numMusicStoreEventsSent = 0;

    public static FTUMetricsSingleton get() {
        if (instance == null) {
            instance = new FTUMetricsSingleton();
        }
        return instance;
    }

    private void sendFlexEvent(FlexEvent flexEvent) {
        MetricsLogger.sendEvent(flexEvent);
    }

    public void sendFlexEventUserEnteredMusicStore() {
        // The counter stops at 1, so repeated store entries during the instance's life send a
        // single event; a second call finds 1 and sends nothing.
        if (numMusicStoreEventsSent < 1) {
            FlexEvent flexEventUserEnteredMusicStore = FlexEvent.builder("userEnteredMusicStore").build();
            sendFlexEvent(flexEventUserEnteredMusicStore);
            numMusicStoreEventsSent++;
        }
    }

    public void sendFlexEventUserLaunchedApp() {
        FlexEvent flexEventUserLaunchedApp = FlexEvent.builder("userLaunchedApp").build();
        sendFlexEvent(flexEventUserLaunchedApp);
    }

}
