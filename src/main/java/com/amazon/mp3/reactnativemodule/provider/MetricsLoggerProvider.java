/*
 * Builds and sends metrics events for MetricsLoggerModule; every field arrives as a string,
 * numeric ones included.
 */
package com.amazon.mp3.reactnativemodule.provider;

public interface MetricsLoggerProvider {
    /**
     * flexNum1 to flexNum4 and loadTime hold numeric text; the default implementation parses them
     * and treats null as unset.
     */
    void emitFlexEvent(String eventName, String flexStr1, String flexStr2, String flexStr3, String flexStr4,
                       String flexNum1, String flexNum2, String flexNum3, String flexNum4);

    void emitUIClickEvent(String eventName, String entityId, String customEntityIdType, String customEntityType,
                          String refMarker, String customPageType, String pageSubType, String pageEntityId,
                          String customPageEntityIdType, String customPageEntityType);

    void emitUIPageViewEvent(String eventName, String pageSubType, String detailPageItemId,
                             String detailPageItemIdType, String externalReference, String associateTag,
                             String loadTime, String blockRef);
}
