/*
 * Music resource kinds, the store, the cloud player, and the Unlimited, Prime and AMF catalogs,
 * each reported under its own constant name.
 */
package com.amazon.music.metrics.mts.event.types;

public enum ResourceType {
    STORE("STORE"),
    CLOUD_PLAYER("CLOUD_PLAYER"),
    UNLIMITED_MUSIC("UNLIMITED_MUSIC"),
    PRIME_MUSIC("PRIME_MUSIC"),
    AMF_MUSIC("AMF_MUSIC");

    private String mName;

    ResourceType(String aName) {
        mName = aName;
    }

    public String getMetricValue() {
        return mName;
    }
}
