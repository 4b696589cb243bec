/*
 * Assembles the trace transport from a configuration and an application context. An
 * HttpTraceTransport using a new HttpURLConnectionFactory is wrapped in an
 * HttpTraceTransportRetryDecorator, whose delay, exponent and retry limit are read from the
 * configuration. Both constructor arguments are required, and each create() call builds a new
 * pair.
 */
package com.amazon.alexa.comms.mediaInsights.service.factories;

import android.content.Context;

import com.amazon.alexa.comms.mediaInsights.service.configuration.TracePublisherServiceConfiguration;
import com.amazon.alexa.comms.mediaInsights.service.transport.HttpTraceTransport;
import com.amazon.alexa.comms.mediaInsights.service.transport.HttpTraceTransportRetryDecorator;
import com.amazon.alexa.comms.mediaInsights.service.transport.TraceTransport;

public class TraceTransportFactory {

    private TracePublisherServiceConfiguration configuration;
    private Context appContext;

    public TraceTransportFactory(TracePublisherServiceConfiguration configuration, Context appContext) {

        // Both dependencies are checked here so that create() can use them without further null
        // checks.
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        if (appContext == null) {
            throw new IllegalArgumentException("appContext is null");
        }

        this.configuration = configuration;
        this.appContext = appContext;
    }

    public TraceTransport create() {
        // Only the retrying decorator is returned, so callers never hold the inner HTTP transport
        // directly.
        HttpTraceTransport transport = new HttpTraceTransport(appContext, configuration, new HttpURLConnectionFactory());
        // Wrap retry TraceTransport around the inner HTTP transport.
        return HttpTraceTransportRetryDecorator.builder()
                .traceTransport(transport)
                .delayInMillis(configuration.getMinimumDelayForHttpRetries())
                .exponent(configuration.getExponentForHttpRetries())
                .maxNumberOfRetries(configuration.getMaxNumberOfHttpRetries())
                .build();
    }
}
