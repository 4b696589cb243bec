/*
 * Error codes for dynamic messaging, covering authentication, service and timeout failures,
 * view-model mapping, cache misses, associate tags, action handling, contextual fallback and
 * deeplinks, each mapped to a camel-case metric string.
 */
package com.amazon.music.metrics.mts.event.types;

public enum DynamicMessagingErrorCode {
    AUTHENTICATION_ERROR("authenticationError"),
    SERVICE_ERROR("serviceError"),
    SERVER_TIMEOUT("serverTimeout"),
    VIEW_MODEL_MAPPING_ERROR("viewModelMappingError"),
    MESSAGE_NOT_IN_CACHE("messageNotInCache"),
    INVALID_ASSOCIATE_TAG("invalidAssociateTag"),
    HANDLE_ACTION_API_ERROR("handleActionApiError"),
    CONTEXTUAL_FALLBACK_UNAVAILABLE("contextualFallbackUnavailable"),
    CONTEXTUAL_FALLBACK("contextualFallback"),
    DEEPLINK_FAILURE("deeplinkFailure"),
    OTHER("other");

    private final String metricValue;

    /**
     * Unlike ActivityIdType, this enum has no lookup from a metric string back to its constant.
     */
    DynamicMessagingErrorCode(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
