/*
 * Keys for deeplink intent extras; toString returns the key string itself, such as "refMarker".
 */
package com.amazon.mp3.navigation;

public enum DeeplinkIntentKey {
    KEY_REF_MARKER("refMarker"),
    KEY_ASSOCIATE_TAG("associateTag");

    private final String keyName;

    DeeplinkIntentKey(String keyName){
        this.keyName = keyName;
    }

    @Override
    public String toString() {
        return keyName;
    }
}
