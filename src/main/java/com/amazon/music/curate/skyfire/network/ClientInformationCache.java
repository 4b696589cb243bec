/*
 * Enum singleton with two lookups, by query key and to a query key, and each of them returns null.
 */
package com.amazon.music.curate.skyfire.network;

import CoreInterface.v1_0.ClientInformation;

public enum  ClientInformationCache {
    INSTANCE;
    private ClientInformationCache() {
    }

    public ClientInformation get(final String queryKey) {
        return null;
    }

    public String queryKey(final ClientInformation clientInformation) {
        return null;
    }
}
