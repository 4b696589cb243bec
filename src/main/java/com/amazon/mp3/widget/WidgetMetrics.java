/*
 * Reports widget usage to the metrics services in two ways. sendWidgetMetricEvent builds a tap
 * click event naming the widget element that was used. checkIfShouldSendFlexEvent sends a named
 * flex event carrying a boolean as text. Each type is limited to once every 24 hours through
 * timestamps stored in preferences. The ENABLED type also sends whenever its value differs from
 * the last one sent. The preferences file is the one PlayerWidgetController reads its enabled flag
 * from, under different keys.
 */
package com.amazon.mp3.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WidgetMetrics {

    /**
     * Compared against the milliseconds elapsed since a type's last send; 24 hours is 86,400,000
     * ms.
     */
    private static final long WIDGET_METRIC_INTERVAL = TimeUnit.HOURS.toMillis(24);

    private Context mContext;

    /**
     * Each constant carries the name placed in the click event's contentName field.
     */
    public enum WidgetClickEvent {
        PLAYER("widgetPlayer"),
        NOW_PLAYING("widgetNowPlaying"),
        ALEXA("widgetAlexa");

        private String desc;

        WidgetClickEvent(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return this.desc;
        }
    }

    public enum WidgetMetricsType {
        ENABLED,
        SUPPORTED
    }


    /**
     * Any context works here, because preferences are always opened through its application
     * context.
     */
    public WidgetMetrics(Context context) {
        mContext = context;
    }


    private SharedPreferences getSharedPrefs() {
        return mContext.getApplicationContext().getSharedPreferences("com.amazon.mp3.try_our_widget", Context.MODE_PRIVATE);
    }

    /**
     * Builds a one-entry list holding a map with a fixed client source and the event's name. For
     * example, NOW_PLAYING gives contentSrc client and contentName widgetNowPlaying.
     */
    private List<Map<String, String>> getWidgetContentInfo(WidgetClickEvent event) {
        List<Map<String, String>> list = new ArrayList<>();

        Map<String, String> contentInfo = new HashMap<>();
        contentInfo.put("contentSrc", "client");
        contentInfo.put("contentName", event.getDesc());
        list.add(contentInfo);

        return list;
    }

    public void sendWidgetMetricEvent(WidgetClickEvent event) {
        // A null event sends nothing.
        if (event == null) {
            return;
        }

        UiClickEvent widgetEvent = UiClickEvent.builder(ActionType.WIDGET_INTERACTION)
                .withContentInfo(getWidgetContentInfo(event))
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(widgetEvent);
    }


    private boolean shouldSendWidgetMetrics(String key) {
        // A key never written reads as -1, so the difference is roughly the current epoch time,
        // far above 24 hours, and the first check sends. Otherwise, a send 25 hours ago gives
        // 90,000,000 ms, which is above 86,400,000, so true; a send 23 hours ago gives false.
        long lastSentTime = getSharedPrefs().getLong(key, -1);
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastSentTime) > WIDGET_METRIC_INTERVAL;
    }

    private void sendWidgetFlexEvent(String eventname, String value) {
        MetricsLogger.sendEvent(FlexEvent.builder(eventname)
                .withFlexStr1(value)
                .build());
    }

    private void setWidgetMetricLastSentTime(String key) {
        SharedPreferences.Editor edit = getSharedPrefs().edit();
        edit.putLong(key, System.currentTimeMillis());
        edit.apply();
    }

    public void checkIfShouldSendFlexEvent(WidgetMetricsType type, boolean condition) {
        switch (type) {
            case ENABLED:
                // Either reason triggers a send. Both the time and the value are then stored, so
                // the next change or the next 24-hour mark triggers again.
                if (shouldSendWidgetMetrics("enabled last sent time") || changedWidgetEnabled(condition)) {
                    sendWidgetFlexEvent("widgetIsEnabled", String.valueOf(condition));
                    setWidgetMetricLastSentTime("enabled last sent time");
                    setWidgetEnabledLastSentValue(condition);
                }
                break;
            case SUPPORTED:
                // SUPPORTED has no stored value, so only the 24-hour interval applies.
                if (shouldSendWidgetMetrics("supported last sent time")) {
                    sendWidgetFlexEvent("widgetIsSupported", String.valueOf(condition));
                    setWidgetMetricLastSentTime("supported last sent time");
                }
                break;
        }

    }

    private void setWidgetEnabledLastSentValue(boolean enabled) {
        SharedPreferences.Editor edit = getSharedPrefs().edit();
        edit.putBoolean("enabled last sent value", enabled);
        edit.apply();
    }

    private boolean changedWidgetEnabled(boolean enabled) {
        // An unstored value reads as false, so the first report of true counts as a change even
        // inside the interval.
        boolean lastEnabled = getSharedPrefs().getBoolean("enabled last sent value", false);
        return lastEnabled != enabled;
    }
}
