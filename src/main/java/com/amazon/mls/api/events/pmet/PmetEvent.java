/*
 * Builds a metric event whose JSON body is built lazily. The constructor stores only the metric
 * name and value. The first getJsonContent call combines them with a fixed unit and weight, adds
 * fields read from the configured event metadata, and caches the result. toString serializes that
 * cached body. equals and hashCode compare only schema id, producer id, name and value, not the
 * JSON body.
 */
package com.amazon.mls.api.events.pmet;

import com.amazon.mls.api.events.json.BaseJsonEvent;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.core.util.Objects;
import com.amazon.mls.config.metadata.CommonMetadataKeys;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A PMET Event. Include metric data about your application.
 */
public class PmetEvent extends BaseJsonEvent {
    private final String metricName;
    private final double metricValue;
    /**
     * Null until getJsonContent first runs. After that it holds the body built from the metadata
     * available at that moment.
     */
    private JSONObject jsonContent;

    /**
     * Initializes a new instance of a <c>PmetEvent</c>.
     * @param producerId the producer identifier for the event.
     * @param metricName the metric name for the event.
     * @param metricValue the metric value for the event.
     */
    public PmetEvent(final String producerId, final String metricName, final double metricValue) {
        // Every PmetEvent uses this fixed schema id, which is passed to the base class with the
        // producer id.
        super("nexus.GenericMetric.4", producerId);
        this.metricName = metricName;
        this.metricValue = metricValue;
    }

    /**
     * Gets the metric value of the PmetEvent.
     * @return A double representing the metric value.
     */
    public double getMetricValue() {
        return metricValue;
    }

    private JSONObject buildJsonContent() {
        final JSONObject result = new JSONObject();
        final EventMetadata eventMetadata;
        try {
            result.put("metricKey", metricName);
            result.put("value", metricValue);
            result.put("unit", "Count");
            result.put("weight", 1);

            // Each of these stays null, and falls back to the defaults below, when configuration
            // is not complete (getEventMetadata returns null) or no snapshot has been set.
            String serviceName = null;
            String marketplace = null;
            String deviceType = null;
            String appVersion = null;
            eventMetadata = ConfigurationApi.getInstance().getEventMetadata();
            if (eventMetadata != null && eventMetadata.getMetadataSnapshot() != null) {
                final EventMetadataSnapshot snapshot = eventMetadata.getMetadataSnapshot();
                final Map<String, String> metadata = snapshot.getMetadata();
                serviceName = metadata.get(CommonMetadataKeys.ApplicationName.getKeyValue());
                marketplace = metadata.get(CommonMetadataKeys.ObfuscatedMarketplaceId.getKeyValue());
                deviceType = metadata.get(CommonMetadataKeys.OperatingSystemName.getKeyValue());
                appVersion = metadata.get(CommonMetadataKeys.ApplicationVersion.getKeyValue());
            }

            // If we have a service name, use it. Otherwise set an 'unknown' string
            result.put("serviceName", (serviceName == null) ? "Unknown" : serviceName);

            // The marketplace id is sent boxed as {"string": id}:
            if (marketplace == null) {
                // Without a marketplace the key is still written, with a JSON null value, so the
                // field is always present.
                result.put("obfuscatedMarketplaceId", JSONObject.NULL);
            } else {
                final JSONObject boxed = new JSONObject();
                boxed.put("string", marketplace);
                result.put("obfuscatedMarketplaceId", boxed);
            }

            // With no metadata this yields {"map": {"os": "GenericAndroid"}}. The app-version
            // entry is added only when the metadata holds a version.
            final Map<String, String> dimensions = new HashMap<>();
            dimensions.put("os", (deviceType == null) ? "GenericAndroid" : deviceType);
            if (appVersion != null) {
                dimensions.put("app-version", appVersion);
            }
            final JSONObject dimensionBoxed = new JSONObject();
            dimensionBoxed.put("map", new JSONObject(dimensions));
            result.put("dimensions", dimensionBoxed);

            return result;
        } catch (final JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked to let
            // getJsonContent and toString be called without handling it.
            throw new IllegalArgumentException("Failed to create JSONObject for PmetEvent!", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PmetEvent pmetEvent = (PmetEvent) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
        return Objects.equals(super.getSchemaId(), pmetEvent.getSchemaId())
                && Objects.equals(super.getProducerId(), pmetEvent.getProducerId())
                && Objects.equals(metricName, pmetEvent.metricName)
                && Double.compare(pmetEvent.metricValue, metricValue) == 0;
    }

    @Override
    public JSONObject getJsonContent() {
        // The body is built once and reused. Later calls return the same object even if the
        // metadata has changed since.
        if (jsonContent == null) {
            jsonContent = buildJsonContent();
        }
        return jsonContent;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.getSchemaId(), super.getProducerId(), metricName, metricValue);
    }

    @Override
    public String toString() {
        // Calls getJsonContent, so printing an event before it is logged also fixes its cached
        // body from the current metadata.
        return getJsonContent().toString();
    }
}
