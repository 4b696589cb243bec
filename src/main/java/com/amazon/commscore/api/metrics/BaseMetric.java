package com.amazon.commscore.api.metrics;

/**
 * A metric recorded by the comms core: where it is reported (namespace), its name, the key it is
 * stored under and its unit (null when it has none). T is the concrete metric type.
 */
public abstract class BaseMetric<T extends BaseMetric<T>> {
    private final String namespace;
    private final String name;
    private final String stringKey;
    private final String unit;

    protected BaseMetric(String namespace, String name, String stringKey) {
        this(namespace, name, stringKey, null);
    }

    protected BaseMetric(String namespace, String name, String stringKey, String unit) {
        this.namespace = namespace;
        this.name = name;
        this.stringKey = stringKey;
        this.unit = unit;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getStringKey() {
        return stringKey;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + namespace + "/" + name + (unit == null ? "" : " [" + unit + "]") + "}";
    }
}
