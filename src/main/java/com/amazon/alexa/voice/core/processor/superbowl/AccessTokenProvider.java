package com.amazon.alexa.voice.core.processor.superbowl;

/**
 * Supplies the signed-in customer's access token for each request to the voice service; null
 * when there is none.
 */
public interface AccessTokenProvider {
    /**
     * Asked for every request, so a token refreshed meanwhile is used by the next one.
     */
    String getAccessToken();
}
