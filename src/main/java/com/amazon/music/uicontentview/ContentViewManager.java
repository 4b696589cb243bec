package com.amazon.music.uicontentview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class ContentViewManager implements ContentViewedListener {

    /**
     * Insertion order is kept, so events list items in the order they were first rendered. Keys
     * are element ids, which are used to drop repeat renders.
     */
    private LinkedHashMap<String, Map<String, String>> contentViewedMap = new LinkedHashMap<>();

    // Clears currently stored content-viewed events
    synchronized void clearContentViewed() {
        contentViewedMap = new LinkedHashMap<String, Map<String, String>>();
    }

    // Gets a single ContentViewEvent containing the latest content view metrics, or null if nothing has been logged
    synchronized UiContentViewEvent getSingleUiContentViewEvent() {

        // If no elements were recorded, don't send an empty event
        if (contentViewedMap.isEmpty()) {
            // A null return is how callers know there is nothing to send.
            return null;
        }

        List<Map<String, String>> contentViewedList = new ArrayList<>();

        // Get all unique metric-sets in the form of key:value pairs
        for (Map.Entry<String, Map<String, String>> entry : contentViewedMap.entrySet()) {
            contentViewedList.add(entry.getValue());
        }

        return UiContentViewEvent.builder()
                .withContentInfo(contentViewedList)
                .withEventTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Record the time at which an 'element/item' was rendered
     * @param elementId         String uniquely identifying an element/item within a stream of content
     * @param contentMetrics    Map<String, String>  Objects as key:value pairs that should be recorded as
     *                          attributes in addition to impression timestamp. Local identifiers such
     *                          as ppi/blockId must be converted to a recognizable Type and Id, preferably
     *                          as a single attribute. Impression timestamp is set by this method
     */
    @Override
    public synchronized void onItemRendered(String elementId, Map<String, String> contentMetrics) {
        // If we don't already have a view count stored for this metric-set...
        if (!contentViewedMap.containsKey(elementId)) {
            // Then set impression time
            DateTime impressionTs = new DateTime(DateTimeZone.UTC);
            // Writes into the caller's map and keeps that same map, so later changes by the caller
            // show up in the stored metrics.
            contentMetrics.put("impressionTimestamp", ISODateTimeFormat.dateTime().print(impressionTs));

            // And add an entry in the 'viewed' queue
            contentViewedMap.put(elementId, contentMetrics);
        }
    }

    /**
     * Record the time at which an 'element/item' in a sequence was rendered. Method also records the
     * minimum viewable item in sequence, the maximum viewable item in sequence, and the impression timestamp.
     * @param elementId         String uniquely identifying an element/item within a stream of content
     * @param stateIndex        State index, preferably derived from an index numeric parameter in the list
     *                          context. Index is used to keep track of the max/min item rendered in sequence
     * @param contentMetrics    Map<String, String>  Objects as key:value pairs that should be recorded as
     *                          attributes in addition to impression timestamp. Local identifiers such
     *                          as ppi/blockId must be converted to a recognizable Type and Id, preferably
     *                          as a single attribute. Impression timestamp is set by this method
     */
    @Override
    public synchronized void onItemRenderedInSequence(String elementId, int stateIndex, Map<String, String> contentMetrics) {
        // If we already have a view count stored for this metric-set...
        if (contentViewedMap.containsKey(elementId)) {
            Map<String, String> metricMap = contentViewedMap.get(elementId);

            // Update min/max viewable items from context...
            if (metricMap.containsKey("firstViewableIndex") && metricMap.containsKey("lastViewableIndex")) {
                String firstViewableStr = metricMap.get("firstViewableIndex");
                String lastViewableStr = metricMap.get("lastViewableIndex");

                if (!StringUtil.isNullOrEmpty(firstViewableStr) && !StringUtil.isNullOrEmpty(lastViewableStr)) {
                    // Update min and max viewable from state Index if need be
                    if (stateIndex >= 0 && Integer.parseInt(firstViewableStr) > stateIndex) {
                        metricMap.put("firstViewableIndex", Integer.toString(stateIndex));
                    } else if (stateIndex >= 0 && Integer.parseInt(lastViewableStr) < stateIndex) {
                        metricMap.put("lastViewableIndex", Integer.toString(stateIndex));
                    }
                }
            }

            // Update total number of items ever toggled in sequence, in case it's been expanded since initial view
            if (metricMap.containsKey("numItemsAccessible") &&
                contentMetrics.containsKey("numItemsAccessible")) {
                // Both values must parse as integers. The count only grows and is never lowered.
                int currentTotalAccessible = Integer.parseInt(metricMap.get("numItemsAccessible"));
                int newTotalAccessible = Integer.parseInt(contentMetrics.get("numItemsAccessible"));

                if (currentTotalAccessible < newTotalAccessible) {
                    metricMap.put("numItemsAccessible", Integer.toString(newTotalAccessible));
                }
            }
        } else {    // Otherwise, initialize elementId as a viewed item
            // On first sight both bounds start at this index, even if it is negative.
            String index = Integer.toString(stateIndex);

            // Set impression time
            DateTime impressionTs = new DateTime(DateTimeZone.UTC);
            // The impression timestamp is UTC, and these keys overwrite any values the caller
            // already put under the same names.
            contentMetrics.put("impressionTimestamp", ISODateTimeFormat.dateTime().print(impressionTs));

            // Set min/max viewable items based on context
            contentMetrics.put("firstViewableIndex", index);
            contentMetrics.put("lastViewableIndex", index);

            // Add this elementId to the view count map
            contentViewedMap.put(elementId, contentMetrics);
        }
    }

    // Triggers to send off any stored content-view metrics
    public void sendUiContentViewEvent() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Builds the event once and clears the map under the same lock the render
                // callbacks use, so no entry is lost between reading and clearing.
                UiContentViewEvent event;
                synchronized (ContentViewManager.this) {
                    event = getSingleUiContentViewEvent();
                    if (event == null) {
                        return; // don't record empty events
                    }
                    clearContentViewed();
                }

                MetricsHolder.getManager().handleEvent(event);
            }
        };

        // Every call starts a new background thread, which quits once the posted work has run.
        HandlerThread handlerThread = new HandlerThread("ContentView Module handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(r);
        handlerThread.quitSafely();
    }
}
