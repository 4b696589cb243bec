/*
 * Turns string fields from the metrics bridge module into typed flex, UI click and UI page-view
 * events using their builders, then hands each finished event to the manager from MetricsHolder.
 * String fields are set on the builder as given, while numeric fields are parsed here. A parse
 * failure is logged and does not stop the event from being sent.
 */
package com.amazon.mp3.reactnativemodule.provider;

import android.util.Log;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;

public class DefaultMetricsLoggerProvider implements MetricsLoggerProvider {
    private static final String TAG = DefaultMetricsLoggerProvider.class.getSimpleName();

    @Override
    public void emitFlexEvent(String eventName, String flexStr1, String flexStr2, String flexStr3, String flexStr4,
                              String flexNum1, String flexNum2, String flexNum3, String flexNum4) {
        FlexEvent.Builder builder = FlexEvent.builder(eventName).
                withFlexStr1(flexStr1).
                withFlexStr2(flexStr2).
                withFlexStr3(flexStr3).
                withFlexStr4(flexStr4);

        // One try covers all four numbers, so parsing stops at the first bad value: with flexNum1
        // "1.5", flexNum2 "abc" and flexNum3 "2", only flexNum1 is set and flexNum3 is skipped.
        try {
            // A null string leaves that number unset on the builder; without the check
            // Float.parseFloat would throw NullPointerException, which the catch below does not
            // handle.
            if (flexNum1 != null) {
                builder.withFlexNum1(Float.parseFloat(flexNum1));
            }

            if (flexNum2 != null) {
                builder.withFlexNum2(Float.parseFloat(flexNum2));
            }

            if (flexNum3 != null) {
                builder.withFlexNum3(Float.parseFloat(flexNum3));
            }

            if (flexNum4 != null) {
                builder.withFlexNum4(Float.parseFloat(flexNum4));
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, String.format("Could not parse flexNumbers to floats: %s, %s, %s, %s",
                    flexNum1, flexNum2, flexNum3, flexNum4));
        }

        // Also runs after the catch, so the event is still emitted with whatever numbers were set
        // before any failure.
        MetricsHolder.getManager().handleEvent(builder.build());
    }

    @Override
    public void emitUIClickEvent(String eventName, String entityId, String customEntityIdType, String customEntityType,
                                 String refMarker, String customPageType, String pageSubType, String pageEntityId,
                                 String customPageEntityIdType, String customPageEntityType) {
        // Every field is passed to the builder directly, with no parsing or null checks on this
        // path.
        UiClickEvent uiClickEvent = UiClickEvent.builder(eventName).
                withEntityId(entityId).
                withCustomEntityIdType(customEntityIdType).
                withCustomEntityType(customEntityType).
                withRefMarker(refMarker).
                withCustomPageType(customPageType).
                withPageSubType(pageSubType).
                withPageEntityId(pageEntityId).
                withCustomPageEntityIdType(customPageEntityIdType).
                withCustomPageEntityType(customPageEntityType).
                build();

        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    @Override
    public void emitUIPageViewEvent(String eventName, String pageSubType, String detailPageItemId,
                                    String detailPageItemIdType, String externalReference, String associateTag,
                                    String loadTime, String blockRef) {
        UiPageViewEvent.Builder builder = UiPageViewEvent.builder(eventName).
                withPageSubType(pageSubType).
                withDetailPageItemId(detailPageItemId).
                withDetailPageItemIdType(detailPageItemIdType).
                withExternalReference(externalReference).
                withAssociateTag(associateTag).
                withBlockRef(blockRef);

        // Unlike the flex numbers, loadTime has its own try, so a value like "12.5" is logged and
        // dropped while the rest of the page-view event is still sent.
        if (loadTime != null) {
            try {
                builder.withLoadTime(Long.parseLong(loadTime));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Could not parse loadTimeMilliseonds: " + loadTime);
            }
        }

        MetricsHolder.getManager().handleEvent(builder.build());
    }
}
