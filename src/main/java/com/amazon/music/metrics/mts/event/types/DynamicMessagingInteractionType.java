/*
 * Kinds of dynamic messaging interaction recorded in metrics: requests and receipts of messages,
 * errors, and API and render latencies, each with a camel-case metric string.
 */
package com.amazon.music.metrics.mts.event.types;

public enum DynamicMessagingInteractionType {
    DYNAMIC_MESSAGES_REQUESTED("dynamicMessagesRequested"),
    DYNAMIC_MESSAGES_RECEIVED("dynamicMessagesReceived"),
    DYNAMIC_MESSAGING_ERROR("dynamicMessagingError"),
    DYNAMIC_MESSAGING_API_LATENCY("dynamicMessagingApiLatency"),
    DYNAMIC_MESSAGING_RENDER_LATENCY("dynamicMessagingRenderLatency");

    private final String metricValue;

    DynamicMessagingInteractionType(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
