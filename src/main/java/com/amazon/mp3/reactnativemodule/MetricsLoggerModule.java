/*
 * Lets React Native JavaScript emit three kinds of metrics events by passing every field as a
 * string to an injected MetricsLoggerProvider, which builds and sends the event. Parameters are
 * forwarded by position and unchanged, so the argument order in JavaScript calls must match these
 * signatures exactly.
 */
package com.amazon.mp3.reactnativemodule;

import com.amazon.mp3.reactnativemodule.provider.MetricsLoggerProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MetricsLoggerModule extends ReactContextBaseJavaModule {
    private final MetricsLoggerProvider metricsLoggerProvider;

    MetricsLoggerModule(MetricsLoggerProvider metricsProvider, ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.metricsLoggerProvider = metricsProvider;
    }

    /**
     * Numeric flex values arrive as strings and are converted by the provider, so JavaScript may
     * pass null for any field it does not set.
     */
    @ReactMethod
    void emitFlexEvent(String eventName, String flexStr1, String flexStr2, String flexStr3, String flexStr4,
                       String flexNum1, String flexNum2, String flexNum3, String flexNum4) {
        metricsLoggerProvider.emitFlexEvent(eventName, flexStr1, flexStr2, flexStr3,flexStr4, flexNum1, flexNum2,
                flexNum3, flexNum4);
    }

    @ReactMethod
    void emitUIClickEvent(String eventName, String entityId, String customEntityIdType, String customEntityType,
                          String refMarker, String customPageType, String pageSubType, String pageEntityId, String customPageEntityIdType,
                          String customPageEntityType) {
        metricsLoggerProvider.emitUIClickEvent(eventName, entityId, customEntityIdType, customEntityType, refMarker,
                customPageType, pageSubType, pageEntityId,customPageEntityIdType, customPageEntityType);
    }

    /**
     * loadTime is also a string here; the default provider parses it as a long and leaves it unset
     * when it is null or cannot be parsed.
     */
    @ReactMethod
    void emitUIPageViewEvent(String eventName, String pageSubType, String detailPageItemId, String detailPageItemIdType,
                             String externalReference, String associateTag, String loadTime, String blockRef) {
        metricsLoggerProvider.emitUIPageViewEvent(eventName, pageSubType, detailPageItemId, detailPageItemIdType,
                externalReference, associateTag, loadTime, blockRef);
    }

    @Override
    public String getName() {
        return "MetricsLoggerModule";
    }
}
