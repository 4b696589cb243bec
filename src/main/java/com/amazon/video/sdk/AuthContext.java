package com.amazon.video.sdk;

import java.util.Map;

/**
 * Supplies the authentication headers the player adds to its service calls.
 */
public interface AuthContext {
    /**
     * @param sessionContext the session context of the call the headers are for
     * @return the headers to add to the call
     */
    Map<String, String> getHeaders(Map<String, String> sessionContext);
}
