/*
 * Read-only holder of one owner preference with key, namespace, target and value strings; the
 * class itself never assigns them.
 */
package com.dalbera.app.contacts.common.models.server;

public class PreferenceForOwner {
    private String key;
    private String namespace;
    private String target;
    private String value;

    public String getKey() {
        return key;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getTarget() {
        return target;
    }

    public String getValue() {
        return value;
    }
}
