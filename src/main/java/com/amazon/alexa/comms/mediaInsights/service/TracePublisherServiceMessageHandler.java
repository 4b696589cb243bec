package com.amazon.alexa.comms.mediaInsights.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The trace publisher service's handler: hands each incoming message to the service logic. */
public class TracePublisherServiceMessageHandler extends Handler {
    private final TracePublisherServiceLogic serviceLogic;

    public TracePublisherServiceMessageHandler(TracePublisherServiceLogic serviceLogic) {
        // Messages are handled on the main thread, so the logic must keep work off it.
        super(Looper.getMainLooper());
        this.serviceLogic = serviceLogic;
    }

    @Override
    public void handleMessage(Message msg) {
        serviceLogic.handleMessage(msg);
    }
}
