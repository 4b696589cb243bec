package com.amazon.commscore.api.metrics;

import java.util.Map;

/**
 * A metric recorded by the comms core: its name, the component and sub component (null when it
 * has none) it is reported for, the owner it is attributed to (null when none is given), and the
 * custom entries attached to it. T is the concrete metric type.
 */
public abstract class BaseMetric<T extends BaseMetric<T>> {
    private final String name;
    private final String component;
    private final String subComponent;
    private final String ownerIdentifier;
    /**
     * The only mutable field. It stays null until setCustomEntries is called, and the map is kept
     * as passed, not copied.
     */
    private Map<String, Object> customEntries;

    /**
     * This form leaves ownerIdentifier null.
     */
    protected BaseMetric(String name, String component, String subComponent) {
        this(name, component, subComponent, null);
    }

    protected BaseMetric(String name, String component, String subComponent, String ownerIdentifier) {
        this.name = name;
        this.component = component;
        this.subComponent = subComponent;
        this.ownerIdentifier = ownerIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getComponent() {
        return component;
    }

    public String getSubComponent() {
        return subComponent;
    }

    public String getOwnerIdentifier() {
        return ownerIdentifier;
    }

    public Map<String, Object> getCustomEntries() {
        return customEntries;
    }

    public void setCustomEntries(Map<String, Object> customEntries) {
        this.customEntries = customEntries;
    }

    @Override
    public String toString() {
        // A missing component or sub component prints as "null". With component "call" and no sub
        // component, name "start" gives SimpleName{call.null/start}.
        return getClass().getSimpleName() + "{" + component + "." + subComponent + "/" + name + "}";
    }
}
