/*
 * Holds one named metric event for MTS. It stores a name, a creation timestamp in epoch
 * milliseconds, string attributes, groups of content-info attributes and a metrics context map.
 * The attribute adders turn values into strings, reject blank keys and skip null or empty values.
 * addData, setSpecificEventVersion and the constructor instead write straight into the attribute
 * map. specificEventVersion is set at construction and can be replaced later.
 */
package com.amazon.music.metrics.mts;

import com.amazon.music.metrics.event.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MTSEvent extends Event<MTSEvent> {
    private static final Logger LOG = LoggerFactory.getLogger(MTSEvent.class.getSimpleName());
    private List<Map<String, String>> mContentInfoAttributes;
    private Map<String, String> mEventAttributes;
    private String mEventName;
    private Map<String, String> mMetricsContext;
    private long mTimestamp;

    /**
     * The version defaults to 0, stored as specificEventVersion "0".
     */
    @Deprecated
    public MTSEvent(String eventName) {
        this(eventName, 0L);
    }

    public MTSEvent(String eventName, long version) {
        this(eventName, version, new HashMap());
    }

    /**
     * A null, empty or whitespace-only name throws IllegalArgumentException. Otherwise the given
     * map becomes the live attribute map, and the timestamp is taken at construction time.
     */
    private MTSEvent(String eventName, long version, Map<String, String> eventAttributes) {
        super(MTSEvent.class);
        this.mEventAttributes = new HashMap();
        this.mMetricsContext = new HashMap();
        this.mContentInfoAttributes = new ArrayList();
        if (!isNullOrWhiteSpace(eventName)) {
            this.mEventName = eventName;
            this.mEventAttributes = eventAttributes;
            this.mTimestamp = getEpochTimeMilliseconds();
            setSpecificEventVersion(version);
            return;
        }
        throw new IllegalArgumentException("Cannot create event with null or empty name");
    }

    /**
     * Current wall-clock time in milliseconds since the epoch.
     */
    private static long getEpochTimeMilliseconds() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private static boolean isNullOrWhiteSpace(String s) {
        // Because of trimming, a name or key such as "   " counts as empty.
        return s == null || s.trim().length() == 0;
    }

    private void validateKey(String key) {
        if (isNullOrWhiteSpace(key)) {
            throw new IllegalArgumentException("Cannot add an attribute with a null or empty Key");
        }
    }

    public void addAttribute(String key, int value) {
        addAttribute(key, String.valueOf(value));
    }

    public void addAttribute(String key, long value) {
        addAttribute(key, String.valueOf(value));
    }

    /**
     * A null object is skipped; any other object is stored as its String.valueOf form.
     */
    public void addAttribute(String key, Object value) {
        if (value != null) {
            addAttribute(key, String.valueOf(value));
        }
    }

    public void addAttribute(String key, String value) {
        validateKey(key);
        // An empty value is ignored, but a whitespace-only value such as " " is kept, unlike a
        // key. Adding an existing key overwrites its value.
        if (value != null && value.length() != 0) {
            this.mEventAttributes.put(key, value);
        }
    }

    public void addAttribute(String key, boolean value) {
        addAttribute(key, String.valueOf(value));
    }

    /**
     * Each entry goes through addAttribute, so a blank key throws partway through and leaves the
     * earlier entries already added.
     */
    public void addAttributes(Map<String, String> attributes) {
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            addAttribute(attribute.getKey(), attribute.getValue());
        }
    }

    /**
     * Each group becomes a new map without null or empty values, appended in order; a group whose
     * values are all empty still adds an empty map. A blank key throws, and groups processed
     * before it stay added.
     */
    public void addContentInfoAttributes(List<Map<String, String>> contentInfoAttributes) {
        for (Map<String, String> group : contentInfoAttributes) {
            Map<String, String> cleanedContentInfoItem = new HashMap();
            for (Map.Entry<String, String> attribute : group.entrySet()) {
                String key = attribute.getKey();
                validateKey(key);
                String value = attribute.getValue();
                if (!(value == null || value.length() == 0)) {
                    cleanedContentInfoItem.put(key, value);
                }
            }
            this.mContentInfoAttributes.add(cleanedContentInfoItem);
        }
    }

    public void addData(MTSEventDataProvider mtsEventDataProvider) {
        // Base version fixed at "4". These puts bypass addAttribute, so provider values go in
        // unchanged, even when null, and overwrite existing keys.
        this.mEventAttributes.put("baseEventVersion", Long.toString(4));
        this.mEventAttributes.put("appVersion", mtsEventDataProvider.getAppVersion());
        this.mEventAttributes.put("platformName", mtsEventDataProvider.getPlatformName());
        this.mEventAttributes.put("locale", mtsEventDataProvider.getLocale());
        this.mEventAttributes.put("musicTerritory", mtsEventDataProvider.getMusicTerritory());
        String subDeviceId = mtsEventDataProvider.getSubDeviceId();
        // Compares by reference with NO_SUB_DEVICE, which is null, so the attribute is skipped
        // only when the provider returns null.
        if (subDeviceId != MTSEventDataProvider.NO_SUB_DEVICE) {
            this.mEventAttributes.put("subDeviceId", subDeviceId);
        }
        String streamMedium = mtsEventDataProvider.getSubDeviceStreamMedium();
        if (streamMedium != MTSEventDataProvider.NO_SUB_DEVICE) {
            this.mEventAttributes.put("subDeviceStreamMedium", streamMedium);
        }
        this.mEventAttributes.put("deviceTimeZone", mtsEventDataProvider.getDeviceTimeZone());
    }

    public List<Map<String, String>> getContentInfoAttributes() {
        return this.mContentInfoAttributes;
    }

    public Map<String, String> getEventAttributes() {
        return this.mEventAttributes;
    }

    public String getEventName() {
        return this.mEventName;
    }

    public Map<String, String> getMetricsContext() {
        return this.mMetricsContext;
    }

    public long getTimestamp() {
        return this.mTimestamp;
    }

    /**
     * Stores the reference, so later changes to the caller's map show up in this event.
     */
    public void setMetricsContext(Map<String, String> metricsContext) {
        this.mMetricsContext = metricsContext;
    }

    public void setSpecificEventVersion(long version) {
        // Stored as a decimal string, for example version 3 becomes "3", replacing any earlier
        // value.
        this.mEventAttributes.put("specificEventVersion", Long.toString(version));
    }

    public void setTimestamp(long timestamp) {
        // A negative timestamp is logged and clamped, so -5 becomes 0; zero and positive values
        // are kept as given.
        if (timestamp < 0) {
            LOG.warn("Invalid timestamp passed for metric, resetting to 0");
            this.mTimestamp = 0;
            return;
        }
        this.mTimestamp = timestamp;
    }
}
