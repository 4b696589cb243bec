/*
 * Creates a TracePublisherServiceMessageHandler around a service logic instance, rejecting null
 * with IllegalArgumentException before any handler is constructed.
 */
package com.amazon.alexa.comms.mediaInsights.service.factories;

import com.amazon.alexa.comms.mediaInsights.service.TracePublisherServiceLogic;
import com.amazon.alexa.comms.mediaInsights.service.TracePublisherServiceMessageHandler;

public class TracePublisherServiceMessageHandlerFactory {

    public static TracePublisherServiceMessageHandler create(TracePublisherServiceLogic serviceLogic) {

        if (serviceLogic == null) {
            throw new IllegalArgumentException("serviceLogic is null");
        }

        return new TracePublisherServiceMessageHandler(serviceLogic);
    }
}
