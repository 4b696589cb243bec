package com.amazon.podcast.bootstrap;

/**
 * Whenever a user adjusts an attribute, display a confirmation via this messaging bus.
 */
public interface DynamicMessagingProvider {

    /**
     * Display a confirmation message string to the user
     */
    void showDynamicMessage(String uiSessionToken, String title, String imageURL);
}
