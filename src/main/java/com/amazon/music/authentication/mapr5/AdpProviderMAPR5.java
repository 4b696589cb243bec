/*
 * Implements AdpProvider from MAP: getAdpInfo fetches two values for the app's package, first the
 * ADP token and then the private key, and pairs them in an AdpInfo. Unlike the OAuth providers,
 * the account id is looked up again on each fetch, so a signed-out user gets
 * AuthenticationException at call time rather than a constructor failure. Each fetch blocks on a
 * MAP future for up to 90 seconds, and every error, timeout, interruption or empty value ends as
 * AuthenticationException.
 */
package com.amazon.music.authentication.mapr5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.authentication.AdpProvider;
import com.amazon.music.authentication.AuthenticationException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A provider for MAP ADP infomation.
 */
public final class AdpProviderMAPR5 implements AdpProvider {
    /**
     * Named by the simple class name, not the fully qualified one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AdpProviderMAPR5.class.getSimpleName());
    private final String packageName;
    private final MAPAccountManager mapAccountManager;
    private final TokenManagement tokenManagement;
    private final TokenKeyProvider tokenKeyProvider;

    public AdpProviderMAPR5(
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
        this.mapAccountManager = accountManager;
        this.tokenManagement = tokenManagement;
        this.tokenKeyProvider = tokenKeyProvider;
    }

    /**
     * Validate.notNull returns its argument, which lets the null check run inside this(...); a
     * null context throws NullPointerException before any MAP object is built.
     */
    public AdpProviderMAPR5(final Context context) {
        this(Validate.notNull(context).getPackageName(),
                new MAPAccountManager(context),
                new TokenManagement(context),
                new TokenKeyProvider());
    }

    /**
     * Get the ADP information.
     * 
     * @return an AdpInfo object.
     * @throws AuthenticationException if the requested ADP key does not exist.
     */
    @Override
    public AdpInfo getAdpInfo() throws AuthenticationException {
        // The fetches run one after the other with separate waits: if the token fetch throws, the
        // private key is never requested, and one call can wait up to 180 seconds in total.
        final String adpToken = fetchValue(tokenKeyProvider.getAdpTokenKeyForPackage(packageName));
        final String privateKeyString = fetchValue(tokenKeyProvider.getPrivateKeyKeyForPackage(packageName));
        return new AdpInfo(adpToken, privateKeyString);
    }

    /*
     * Synchronously fetches value from MAP for given key, throws AuthenticationException if
     * unsuccessful or the value is empty, else returns with non-empty string value.
     */
    private String fetchValue(final String keyName) throws AuthenticationException {
        // Must have non-null account ID
        final String accountId = mapAccountManager.getAccount();
        // Checked on every fetch, so each of the two fetches in one getAdpInfo call queries the
        // account again.
        if (accountId == null) {
            throw new AuthenticationException("MAP returned NULL account id");
        }

        // Retrieved token from MAP
        final MAPFuture<Bundle> future = tokenManagement.getToken(accountId, keyName, null, null);
        final Bundle result;
        try {
            // Waits up to 90 seconds; each checked exception is wrapped, and ExecutionException is
            // unwrapped to its cause first.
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

        // Returned token from MAP must be non-empty string value
        final String s = result.getString("value_key");
        // Null or empty both count as missing. Callers reach the attached bundle and key name
        // through getCause() on the thrown AuthenticationException.
        if (TextUtils.isEmpty(s)) {
            LOG.error(
                    String.format("DMMAuthenticationMAPR5: Authentication Error: Missing MAP authentication value. Fetching MAP value resulted in missing value for keyName: %s. Throwing MapEmptyValueException",
                            keyName));
            // Throw an exception with the returned bundle in case we want to inspect it.
            throw new AuthenticationException(new MapEmptyValueException(result, keyName));
        }
        return s;
    }
}
