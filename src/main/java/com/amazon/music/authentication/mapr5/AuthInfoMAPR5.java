/*
 * Answers AuthInfo lookups from MAP. The directed id is the signed-in account id, read fresh on
 * each call. The session id is parsed from MAP cookies and cached in private SharedPreferences.
 * getSessionId returns the cached value when there is one; otherwise it asks
 * AuthCookiesProviderMAPR5 for cookies, extracts the session-id value and stores it.
 * resetSessionId writes an empty string, so the next lookup goes back to MAP. getDirectedId,
 * getSessionId and resetSessionId are synchronized on the instance, so cache reads and writes
 * through one instance do not interleave.
 */
package com.amazon.music.authentication.mapr5;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AuthDataType;
import com.amazon.music.authentication.AuthInfo;
import com.amazon.music.authentication.AuthenticationException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows you to retrieve current device or user's authentication information from MAP
 */
public final class AuthInfoMAPR5 implements AuthInfo {
    private static final Logger LOG = LoggerFactory.getLogger(AuthInfoMAPR5.class.getSimpleName());
    /**
     * Holds the application context rather than the one passed in, so the instance does not keep a
     * shorter-lived context such as an Activity alive.
     */
    private final Context applicationContext;

    private final MAPAccountManager mapAccountManager;
    /**
     * Not validated and may be null through the first constructor; find(SESSION_ID) then logs an
     * error and returns null.
     */
    private final AuthCookiesProviderMAPR5 authCookiesProviderMAPR5;

    /**
     * Constructs an AuthInfoMAPR5 object.
     * 
     * @param applicationContext context whose application context is kept
     * @param mapAccountManager source of the signed-in account
     * @param authCookiesProviderMAPR5 source of the MAP cookies holding the session id
     */
    public AuthInfoMAPR5(final Context applicationContext,
            final MAPAccountManager mapAccountManager,
            final AuthCookiesProviderMAPR5 authCookiesProviderMAPR5) {
        // applicationContext must be non-null, since getApplicationContext is called on it at
        // once.
        this.applicationContext = applicationContext.getApplicationContext();
        this.mapAccountManager = mapAccountManager;
        this.authCookiesProviderMAPR5 = authCookiesProviderMAPR5;
    }

    /**
     * Constructs an AuthInfoMAPR5 object.
     * 
     * @param applicationContext Android context
     * @param domain domain for which the MAP cookies are fetched
     * @param forceRefresh whether MAP should force refresh the cookies
     */
    public AuthInfoMAPR5(final Context applicationContext, final String domain,
            final boolean forceRefresh) {
        // Creates two separate MAPAccountManager instances from the same context: one for directed
        // id lookups and one inside the cookie provider.
        this(
                applicationContext,
                new MAPAccountManager(applicationContext),
                new AuthCookiesProviderMAPR5(
                        new MAPAccountManager(applicationContext),
                        new TokenManagement(applicationContext),
                        domain,
                        forceRefresh));
    }

    /**
     * Utility method to extract session-id from MAP cookies
     * @return The session id or null.
     * @throws AuthenticationException If there was an error getting the cookies from MAP.
     */
    private String extractSessionIdFromMAPCookies() throws AuthenticationException {
        // getCookies returns an empty array when no account is signed in, which leaves sessionId
        // null below; null here means the result bundle had no cookie array.
        final String[] cookies = authCookiesProviderMAPR5.getCookies();
        if (cookies == null) {
            return null;
        }

        String sessionId = null;
        for (final String cookie : cookies) {
            // Example: "session-id=123-456; Path=/" splits into "session-id=123-456" and "Path=/",
            // and the first part splits into "session-id" and "123-456", giving 123-456. A cookie
            // such as "session-id-time=..." also passes startsWith, but the key comparison below
            // skips it.
            if (cookie != null && cookie.startsWith("session-id")) {
                final String[] cookieValues = cookie.split("\\s*;\\s*");
                for (final String cookieValue : cookieValues) {
                    final String[] keyAndValue = cookieValue.split("\\s*=\\s*");
                    // A part with no "=" or an empty value, such as "session-id=", splits into one
                    // element, because trailing empty strings are dropped, and is skipped.
                    if (keyAndValue.length > 1) {
                        if ("session-id".equalsIgnoreCase(keyAndValue[0])) {
                            // break leaves only the inner loop; the outer loop keeps scanning, so
                            // if several cookies carry a session-id, the last one wins.
                            sessionId = keyAndValue[1];
                            break;
                        }
                    }
                }
            }
        }
        return sessionId;
    }
    /**
     * Queries MAP on each call; null means no account is signed in.
     */
    private synchronized String getDirectedId() {
        return mapAccountManager.getAccount();
    }

    private synchronized String getSessionId() throws AuthenticationException {
        final SharedPreferences sharedPreferences = applicationContext
                .getSharedPreferences("com.amazon.music.authentication.mapr5_AuthInfoMAPR5", Context.MODE_PRIVATE);

        // The empty-string default stands for "not cached", which is also what resetSessionId
        // writes, so both cases take the MAP path.
        String sessionId = sharedPreferences.getString("session-id", "");
        if (sessionId.isEmpty()) {
            LOG.debug("No cached session ID. Returning session ID from MAP.");
            sessionId = extractSessionIdFromMAPCookies();
            // A null result is not cached, so every later call asks MAP again until a session id
            // is found.
            if (sessionId == null) {
                LOG.error("Returned null session ID from MAP");
            } else {
                writeSessionIdToSharedPreferences(sessionId);
            }
        }

        return sessionId;
    }

    private void writeSessionIdToSharedPreferences(final String sessionId) {
        final SharedPreferences sharedPreferences = applicationContext
                .getSharedPreferences("com.amazon.music.authentication.mapr5_AuthInfoMAPR5", Context.MODE_PRIVATE);
        final SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString("session-id", sessionId);
        // apply() updates the in-memory preferences at once and writes to disk later, so the next
        // read in this process already sees the new value.
        e.apply();
    }

    @Override
    public String find(final AuthDataType authDataType) throws AuthenticationException {
        Validate.notNull(authDataType, "AuthDataType cannnot be null");
        String retVal = null;
        switch (authDataType) {
            case DIRECTED_ID:
                retVal = getDirectedId();
                break;
            case SESSION_ID:
                if (authCookiesProviderMAPR5 != null) {
                    // A session id is only looked up for a signed-in account; a signed-out user
                    // gets null without a cookie request.
                    if (getDirectedId() == null) {
                        LOG.warn("User not signed in, returning null session Id");
                        break;
                    }
                    retVal = getSessionId();
                } else {
                    LOG.error("authCookiesProviderMAPR5 not initialized, returning null session Id");
                }
                break;
            // No other enum value exists at present; anything unhandled returns null.
            default:
                break;
        }

        return retVal;
    }

    @Override
    public synchronized void resetSessionId() {
        // Clears by writing "" rather than removing the key; getSessionId treats both the same.
        writeSessionIdToSharedPreferences("");
    }
}
