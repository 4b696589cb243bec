/*
 * Fetches an OAuth access token for one actor of the signed-in MAP account and wraps it in an
 * OAuthInfo. The constructor reads the package name and account id once and fails fast, so an
 * instance exists only for a signed-in user. getOAuthInfo turns the package name into a token key
 * through TokenKeyProvider, and fetchValue then blocks on the MAP future for that key. Every MAP
 * failure, timeout, interruption or empty value reaches the caller as AuthenticationException.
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
public class ActorOAuthProviderMAPR5 {

    private final String packageName;
    private final Context context;
    /**
     * Captured once in the constructor and reused for every fetch, so a later sign-out or account
     * switch is not seen by this instance.
     */
    private final String accountId;
    private final String actorId;
    private final TokenManagement tokenManagement;
    private final TokenKeyProvider tokenKeyProvider;

    public ActorOAuthProviderMAPR5(final Context context, final String actorId) {
        // Builds the real MAP collaborators from the context; the other constructor lets callers
        // pass their own.
        this(context, new MAPAccountManager(context), new TokenManagement(context), new TokenKeyProvider(), actorId);
    }

    public ActorOAuthProviderMAPR5(
            final Context context,
            final MAPAccountManager accountManager,
            final TokenManagement tokenManagement,
            final TokenKeyProvider tokenKeyProvider,
            final String actorId
    ) {
        Validate.notNull(context, "context can't be null");
        Validate.notEmpty(context.getPackageName(), "packageName can't be empty");
        Validate.notNull(accountManager, "accountManager can't be null");
        Validate.notNull(tokenManagement, "tokenManagement can't be null");
        Validate.notNull(tokenKeyProvider, "tokenKeyProvider can't be null");
        Validate.notNull(actorId, "actorId can't be null");
        this.packageName = context.getPackageName();
        this.context = context;
        // getAccount runs before the check below, so a signed-out user makes the constructor throw
        // NullPointerException from Validate.notNull, not AuthenticationException.
        this.accountId = accountManager.getAccount();
        this.actorId = actorId;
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
        final String accessToken = fetchValue(tokenKeyProvider.getActorAccessTokenKeyForPackage(packageName));
        return new OAuthInfo(accessToken);
    }

    private String fetchValue(final String keyName) throws AuthenticationException {

        // No callback is relied on here; the result is read by blocking on the returned future.
        final MAPFuture<Bundle> future = tokenManagement.getTokenForActor(context,
                accountId,
                actorId,
                keyName,
                null,
                null,
                null);
        final Bundle result;
        try {
            // Blocks the calling thread for up to 90 seconds. ExecutionException is unwrapped to
            // its cause, so callers see the MAP error itself.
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
        // TextUtils.isEmpty catches both a missing "value_key" entry (null) and an empty string,
        // so a returned token is never null or empty.
        if (TextUtils.isEmpty(s)) {
            throw new AuthenticationException("failed to fetch " + keyName);
        }
        return s;
    }
}
