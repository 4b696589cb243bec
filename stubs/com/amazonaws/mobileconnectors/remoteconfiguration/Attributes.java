// Stand-in for the AWS remote configuration (Arcus) client, com.amazonaws.mobileconnectors.remoteconfiguration,
// which no registry serves. The attributes of this app and device that the
// remote configuration service picks a configuration by; sent with each sync.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Attributes {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public synchronized void addAttribute(final String name, final String value) {
        put(name, value);
    }

    public synchronized void addAttribute(final String name, final Long value) {
        put(name, value);
    }

    public synchronized void addAttribute(final String name, final Integer value) {
        put(name, value);
    }

    public synchronized void addAttribute(final String name, final Boolean value) {
        put(name, value);
    }

    public synchronized void addAttribute(final String name, final Double value) {
        put(name, value);
    }

    public synchronized void remove(final String name) {
        attributes.remove(name);
    }

    public synchronized Map<String, Object> getAllAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    private void put(final String name, final Object value) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("attribute name is required");
        }
        attributes.put(name, value);
    }
}
