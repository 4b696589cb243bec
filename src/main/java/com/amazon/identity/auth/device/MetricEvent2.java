/*
 * Builds one metric event for the Minerva client and records it when send is called. The
 * constructor passes the common fields to BaseMetricEvent and copies them into a MetricEvent,
 * along with predefined device attributes, a fixed occurrence of 1, and each optional field that
 * is set. Factory2 builds instances from its builder fields and passes null for the config key and
 * value. send takes the shared static client from MinervaClientHolder and initializes it under
 * that class's lock when it is missing.
 */
package com.amazon.identity.auth.device;

import com.amazon.minerva.client.thirdparty.api.AmazonMinerva;
import com.amazon.minerva.client.thirdparty.api.MetricEvent;
import com.amazon.minerva.client.thirdparty.api.Predefined;

public class MetricEvent2 extends BaseMetricEvent {
    public static class Factory2 extends BaseMetricEvent.MinervaMetricEventBuilder {
        @Override
        public BaseMetricEvent build() {
            // The two nulls fill the configKey and configValue slots, which the constructor does
            // not read in any case.
            return new MetricEvent2(this.eventName, this.subEventName, this.reasonCode, this.url, null, null, this.count, this.durationMs, this.success);
        }
    }

    /**
     * Holds every attribute added in the constructor, and send records this same object each time
     * it is called.
     */
    public final MetricEvent metricEvent;

    public MetricEvent2(String eventName, String subEventName, String reasonCode, String url, String configKey, String configValue, Long count, Double durationMs, Boolean success) {
        // The config fields reach the superclass as null whatever configKey and configValue hold;
        // the map version and client identifier match the strings added below.
        super(eventName, subEventName, reasonCode, url, null, null, count, durationMs, success, "20220722N", LogHelper.clientIdentifier());
        this.metricEvent = new MetricEvent("sxayqhri", "6fb2/2/03330410");
        this.metricEvent.addPredefined(Predefined.PLATFORM);
        this.metricEvent.addPredefined(Predefined.BUILD_TYPE);
        this.metricEvent.addPredefined(Predefined.SOFTWARE_VERSION);
        this.metricEvent.addPredefined(Predefined.MODEL);
        this.metricEvent.addPredefined(Predefined.HARDWARE);
        this.metricEvent.addPredefined(Predefined.DEVICE_TYPE);
        this.metricEvent.addPredefined(Predefined.TIME_ZONE);
        this.metricEvent.addPredefined(Predefined.MARKETPLACE_ID);
        this.metricEvent.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
        this.metricEvent.addPredefined(Predefined.DEVICE_LANGUAGE);
        this.metricEvent.addString("map_version", "20220722N");
        this.metricEvent.addString("client_identifier", LogHelper.clientIdentifier());
        // Each event counts as one occurrence, separate from the optional count field below.
        this.metricEvent.addLong("occurrence", (long) 1);
        // Strings are checked with isNullOrEmpty, so an empty event name is left out rather than
        // recorded as an empty value. The boxed fields below are skipped only when they are null,
        // so a count of 0 or a success of false is still recorded.
        if (!IntentFactory.isNullOrEmpty(eventName)) {
            this.metricEvent.addString("event_name", eventName);
        }
        if (!IntentFactory.isNullOrEmpty(subEventName)) {
            this.metricEvent.addString("subevent_name", subEventName);
        }
        if (success != null) {
            this.metricEvent.addBoolean("success", success.booleanValue());
        }
        if (count != null) {
            this.metricEvent.addLong("count", count.longValue());
        }
        if (durationMs != null) {
            this.metricEvent.addDouble("duration_ms", durationMs.doubleValue());
        }
        if (!IntentFactory.isNullOrEmpty(reasonCode)) {
            this.metricEvent.addString("reason_code", reasonCode);
        }
        if (!IntentFactory.isNullOrEmpty(url)) {
            this.metricEvent.addString("url", url);
        }
        // The argument is a literal null, so whether this field is added depends only on how
        // IntentFactory.isNullOrEmpty treats null.
        if (!IntentFactory.isNullOrEmpty(null)) {
            this.metricEvent.addString("config_key", null);
        }
        if (!IntentFactory.isNullOrEmpty(null)) {
            this.metricEvent.addString("config_value", null);
        }
    }

    @Override
    public void send() {
        AmazonMinerva amazonMinerva;
        // The Minerva client is created lazily on first access
        synchronized (MinervaClientHolder.class) {
            // Initialization is attempted only while the holder's field is null, and if the field
            // is still null afterwards, send records nothing.
            if (MinervaClientHolder.minervaClient == null) {
                MinervaClientInitializer.initialize();
            }
            amazonMinerva = MinervaClientHolder.minervaClient;
        }
        if (amazonMinerva != null) {
            // The field is read again under the same lock, and initialization runs again if the
            // field has become null; the event is recorded through this second value.
            synchronized (MinervaClientHolder.class) {
                if (MinervaClientHolder.minervaClient == null) {
                    MinervaClientInitializer.initialize();
                }
                amazonMinerva = MinervaClientHolder.minervaClient;
            }
            // record receives the MetricEvent built in the constructor, not this BaseMetricEvent
            // instance.
            amazonMinerva.record(this.metricEvent);
        }
    }
}
