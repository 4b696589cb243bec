package com.amazon.music.authentication.mapr5;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AuthenticationException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the cookies required for http communication from MAP.
 */
public final class AuthCookiesProviderMAPR5 {
    /**
     * Logs under the simple class name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(
            AuthCookiesProviderMAPR5.class.getSimpleName());
    private final MAPAccountManager accountManager;
    private final TokenManagement tokenManagement;
    private final String domain;
    private final boolean forceRefresh;

    public AuthCookiesProviderMAPR5(final MAPAccountManager accountManager,
            final TokenManagement tokenManagement, final String domain,
            final boolean forceRefresh) {
        Validate.notNull(accountManager, "accountManager can't be null");
        Validate.notNull(tokenManagement, "tokenManagement can't be null");
        Validate.notNull(domain, "domain can't be null");
        this.accountManager = accountManager;
        this.tokenManagement = tokenManagement;
        this.domain = domain;
        this.forceRefresh = forceRefresh;
    }

    /**
     * The constructor.
     *
     * @param context Android application context.
     * @param domain For which domain you need the MAP cookies (www.amazon.com for example).
     * @param forceRefresh Whether or not you want MAP to force refresh the cookie.
     */
    public AuthCookiesProviderMAPR5(final Context context, final String domain,
            final boolean forceRefresh) {
        this(
                new MAPAccountManager(context),
                new TokenManagement(context),
                domain,
                forceRefresh);
    }

    /**
     * Get the cookies used for http communication.
     *
     * @return Returns the list of cookies to be set in the HTTP headers, or an empty array if
     *         the user hasn't signed in.
     * @throws AuthenticationException Whenever the cookies could not be fetched from MAP.
     */
    public String[] getCookies() throws AuthenticationException {
        // Read on every call, so sign-in state changes are seen each time.
        final String accountId = accountManager.getAccount();
        if (null == accountId) {
            LOG.error("User hasn't signed in. Account ID null.");
            // Not being signed in is not treated as an error: callers get an empty array, not an
            // exception.
            return new String[]{};
        }
        final Bundle options = new Bundle();
        // The flag is set on every request, so one instance always or never forces a refresh.
        options.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh",
                forceRefresh);

        final MAPFuture<Bundle> future = tokenManagement.getCookies(
                accountId, domain, options, null);
        final Bundle result;
        try {
            // Blocks the calling thread for up to 90 seconds.
            result = future.get(90, TimeUnit.SECONDS);
        } catch (final MAPCallbackErrorException e) {
            throw new AuthenticationException(e);
        } catch (final TimeoutException e) {
            throw new AuthenticationException(e);
        } catch (final InterruptedException e) {
            throw new AuthenticationException("getAtMainInfo was interrupted internally.");
        } catch (final ExecutionException e) {
            throw new AuthenticationException(e.getCause());
        }

        // This can be null if MAP omits the key, so callers must handle null as well as an empty
        // array.
        return result.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
    }
}
