/*
 * Holds one metric's fields as public finals, set once by the constructor, while subclasses supply
 * send(). A subclass's builder fills the public fields of MinervaMetricEventBuilder, and its
 * build() turns them into the event. toString lists every field in declaration order.
 */
package com.amazon.identity.auth.device;

/**
 * Immutable metric record; every field may be null, and subclasses decide how send() delivers it.
 */
public abstract class BaseMetricEvent {
    public final String eventName;
    public final String subEventName;
    public final String reasonCode;
    public final String url;
    public final String configKey;
    public final String configValue;
    /**
     * Boxed types let count, durationMs and success be absent, which primitives could not express.
     */
    public final Long count;
    public final Double durationMs;
    public final Boolean success;
    public final String mapVersion;
    public final String clientIdentifier;

    /**
     * Stores each argument unchanged and checks none of them. The parameter order matches the
     * field order, so swapping two String arguments compiles without error.
     */
    public BaseMetricEvent(String eventName, String subEventName, String reasonCode, String url, String configKey,
            String configValue, Long count, Double durationMs, Boolean success, String mapVersion,
            String clientIdentifier) {
        this.eventName = eventName;
        this.subEventName = subEventName;
        this.reasonCode = reasonCode;
        this.url = url;
        this.configKey = configKey;
        this.configValue = configValue;
        this.count = count;
        this.durationMs = durationMs;
        this.success = success;
        this.mapVersion = mapVersion;
        this.clientIdentifier = clientIdentifier;
    }

    public abstract void send();

    @Override
    public String toString() {
        // Nulls print as the text null, and the string fields are wrapped in quotes while count,
        // durationMs and success are not.
        return "MinervaMetricEvent{eventName='" + this.eventName + "', subEventName='" + this.subEventName + "', reasonCode='" + this.reasonCode + "', url='" + this.url + "', configKey='" + this.configKey + "', configValue='" + this.configValue + "', count=" + this.count + ", durationMs=" + this.durationMs + ", success=" + this.success + ", mapVersion='" + this.mapVersion + "', clientIdentifier='" + this.clientIdentifier + "'}";
    }

    /**
     * A marker with no methods that ties a builder to the event type T it produces.
     */
    public interface Buildable<T extends BaseMetricEvent> {
    }

    /**
     * Mutable holder for the fields a subclass passes to the event constructor; configKey,
     * configValue, mapVersion and clientIdentifier have no field here, so build() must supply them
     * some other way.
     */
    public abstract static class MinervaMetricEventBuilder<T extends BaseMetricEvent> implements Buildable<T> {
        public String eventName;
        public String subEventName;
        public String reasonCode;
        public String url;
        public Long count;
        public Double durationMs;
        public Boolean success;

        /**
         * Returns the event of type T made from the fields above.
         */
        public abstract T build();
    }
}
