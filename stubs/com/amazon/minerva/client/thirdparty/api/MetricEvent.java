// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. One event of a metric group and
// schema, with its typed key/value pairs.
package com.amazon.minerva.client.thirdparty.api;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MetricEvent {
    private final String metricGroupId;
    private final String schemaId;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Set<Predefined> predefined = EnumSet.noneOf(Predefined.class);

    public MetricEvent(final String metricGroupId, final String schemaId) {
        if (metricGroupId == null || metricGroupId.isEmpty() || schemaId == null || schemaId.isEmpty()) {
            throw new IllegalArgumentException("metric group id and schema id are required");
        }
        this.metricGroupId = metricGroupId;
        this.schemaId = schemaId;
    }

    public void addString(final String key, final String value) {
        values.put(key, value);
    }

    public void addLong(final String key, final long value) {
        values.put(key, value);
    }

    public void addDouble(final String key, final double value) {
        values.put(key, value);
    }

    public void addBoolean(final String key, final boolean value) {
        values.put(key, value);
    }

    public void addTimestamp(final String key, final Date value) {
        values.put(key, value);
    }

    public void addPredefined(final Predefined key) {
        predefined.add(key);
    }

    public String getMetricGroupId() {
        return metricGroupId;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public Set<Predefined> getPredefined() {
        return Collections.unmodifiableSet(predefined);
    }

    @Override
    public String toString() {
        return metricGroupId + "/" + schemaId + " " + values + " " + predefined;
    }
}
