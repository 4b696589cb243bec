package com.amazon.video.sdk;

import java.util.Map;

/**
 * Supplies the authentication headers the player adds to its service calls.
 */
public interface AuthContext {
    /**
     * @param sessionContext the session context of the call the headers are for
     * @return the headers to add to the call
     * @throws InvalidSessionContextException when the session context names no session the headers
     *                                        can be made for
     */
    Map<String, String> getHeaders(Map<String, String> sessionContext) throws InvalidSessionContextException;

    /**
     * The session context of a call names no session that can be authenticated.
     */
    class InvalidSessionContextException extends Exception {
        /**
         * A checked exception, so every caller of getHeaders must handle a session context that
         * cannot be authenticated. The message is the only detail it carries.
         */
        public InvalidSessionContextException(final String message) {
            super(message);
        }
    }
}
