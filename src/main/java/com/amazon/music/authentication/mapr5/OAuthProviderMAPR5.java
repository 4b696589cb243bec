/*
 * Fetches the signed-in account's OAuth access token for this app's package from MAP and wraps it
 * in an OAuthInfo. The constructor resolves and validates the account id once, so construction
 * fails for a signed-out user. getOAuthInfo maps the package name to a token key through
 * TokenKeyProvider, and fetchValue then blocks on MAP for that key. Timeouts, MAP errors,
 * interruption and empty values all end as AuthenticationException.
 */
package com.amazon.music.authentication.mapr5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.OAuthInfo;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;

/**
 * A provider for MAP OAuth infomation.
 */
public final class OAuthProviderMAPR5 {

    private final String packageName;
    private final String accountId;
    private final TokenManagement tokenManagement;
    private final TokenKeyProvider tokenKeyProvider;

    public OAuthProviderMAPR5(final Context context) {
        // Validate.notNull returns the context, so a null context throws NullPointerException
        // before any MAP object is created.
        this(Validate.notNull(context).getPackageName(),
                new MAPAccountManager(context),
                new TokenManagement(context),
                new TokenKeyProvider());
    }

    public OAuthProviderMAPR5(
            final String packageName,
            final MAPAccountManager accountManager,
            final TokenManagement tokenManagement,
            final TokenKeyProvider tokenKeyProvider
    ) {
        Validate.notEmpty(packageName, "packageName can't be empty");
        Validate.notNull(accountManager, "accountManager can't be null");
        Validate.notNull(tokenManagement, "tokenManagement can't be null");
        Validate.notNull(tokenKeyProvider, "tokenKeyProvider can't be null");
        this.packageName = packageName;
        // Read once; a signed-out user makes the next line throw NullPointerException, and later
        // account changes are not seen by this instance.
        this.accountId = accountManager.getAccount();
        Validate.notNull(accountId, "user hasn't signed in");
        this.tokenManagement = tokenManagement;
        this.tokenKeyProvider = tokenKeyProvider;
    }

    /**
     * Get the OAuth information.
     *
     * @return an OAuthInfo object.
     * @throws AuthenticationException if the requested OAuth key does not exist.
     */
    public OAuthInfo getOAuthInfo() throws AuthenticationException {
        final String accessToken = fetchValue(tokenKeyProvider.getAccessTokenKeyForPackage(packageName));
        return new OAuthInfo(accessToken);
    }

    private String fetchValue(final String keyName) throws AuthenticationException {

        // The result is read by blocking on the returned future, not through a callback.
        final MAPFuture<Bundle> future = tokenManagement.getToken(
                accountId, keyName, null, null);
        final Bundle result;
        try {
            // Blocks up to 90 seconds; ExecutionException is unwrapped to its cause before
            // wrapping.
            result = future.get(90, TimeUnit.SECONDS);
        } catch (final MAPCallbackErrorException e) {
            throw new AuthenticationException(e);
        } catch (final TimeoutException e) {
            throw new AuthenticationException(e);
        } catch (final InterruptedException e) {
            throw new AuthenticationException("getAdpInfo was interrupted internally.");
        } catch (final ExecutionException e) {
            throw new AuthenticationException(e.getCause());
        }

        final String s = result.getString("value_key");
        // Rejects both a missing "value_key" entry and an empty string, so a returned token is
        // never empty.
        if (TextUtils.isEmpty(s)) {
            throw new AuthenticationException("failed to fetch " + keyName);
        }
        return s;
    }
}
