package com.amazon.avod.http;

import com.amazon.avod.http.internal.TokenKey;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Authenticates the player's requests for the app it plays in: the headers that carry the signed-in user's
 * credentials, and the key of the user's token for reporting.
 */
public interface PlaybackAuthProvider {
    /**
     * @param contextHint the session context of the request (account and profile ids and such).
     * @return the authentication headers to add to the request.
     * @throws InvalidSessionContextException when the context names no session that can be authenticated.
     */
    Map<String, String> getHeaders(Map<String, String> contextHint) throws InvalidSessionContextException;

    /**
     * @return the token key of the user signed in now, or null when there is none.
     */
    @Nullable
    TokenKey getTokenKeyForCurrentUser();

    /**
     * The session context given cannot be authenticated.
     */
    class InvalidSessionContextException extends Exception {
        /**
         * Fixed, as the exception holds nothing beyond its message.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Always the same message; which context failed is not part of it, so a caller that needs
         * it must log it itself.
         */
        public InvalidSessionContextException() {
            super("Invalid session context");
        }
    }
}
