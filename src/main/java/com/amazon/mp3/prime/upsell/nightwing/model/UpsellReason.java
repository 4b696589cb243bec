/*
 * Lists why an upsell is shown, with each constant carrying a string returned by getValue.
 * UpsellInformation gives TRACK_SKIP_LIMIT its own dialog title and body and handles all other
 * reasons alike.
 */
package com.amazon.mp3.prime.upsell.nightwing.model;

public enum UpsellReason {

    CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION("CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION"),
    CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION("CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION"),
    DEEPLINK_SIGNUP("DEEPLINK_SIGNUP"),
    BROWSE_ALBUM("BROWSE_ALBUM"),
    PLAY("PLAY"),
    VIDEO_PLAY("VIDEO_PLAY"),
    DOWNLOAD_CONTENT("DOWNLOAD_CONTENT"),
    /**
     * Its value differs from its name, so code that needs the string must call getValue rather
     * than name().
     */
    ADD_TO_LIBRARY("ADD_TO_LIBRARY_OR_PLAYLIST"),
    TRACK_SKIP_LIMIT("TRACK_SKIP_LIMIT"),
    AD_SKIP("AD_SKIP"),
    SHUFFLE_ALL("SHUFFLE_ALL"),
    TRACK_SEEK("TRACK_SEEK"),
    TRACK_PREVIOUS("TRACK_PREVIOUS"),
    TRACK_REPEAT("TRACK_PREVIOUS"),
    TRACK_SHUFFLE_PLAY("TRACK_SHUFFLE_PLAY"),
    TRACK_NEXT("TRACK_NEXT"),
    ADD_TO_PLAY_QUEUE("ADD_TO_PLAY_QUEUE"),
    PERSISTENT_UPSELL("PERSISTENT_UPSELL"),
    STREAM_UPSELL("STREAM_UPSELL"),
    OTHER("OTHER");

    private final String value;

    private UpsellReason(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
