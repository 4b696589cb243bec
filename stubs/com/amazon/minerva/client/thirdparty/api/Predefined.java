// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. Device facts an event can carry
// without the app supplying them.
package com.amazon.minerva.client.thirdparty.api;

public enum Predefined {
    PLATFORM,
    BUILD_TYPE,
    SOFTWARE_VERSION,
    MODEL,
    HARDWARE,
    DEVICE_TYPE,
    TIME_ZONE,
    MARKETPLACE_ID,
    COUNTRY_OF_RESIDENCE,
    DEVICE_LANGUAGE,
}
