/*
 * Returns AccountCredentials for a directed id and caches them by key and namespace.
 * getCredentials sends null keys, and keys the account manager marks as non-MAP, to
 * getOrCreateCredentials. For MAP accounts it reuses a cached entry unless it is stale, and builds
 * AccountCredentialsImpl only if the account exists. getOrCreateCredentials uses one shared slot
 * for an empty key and falls back to DataStorageCredentials when no account is registered. Both
 * methods are synchronized on the class and share credentialsCache and sharedCredentials.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.accounts.AmazonAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory class for creating shared or accountSpecific AccountCredentials
 * instances for use by a Framework caller.
 *
 */
public final class AccountCredentialsProvider {
    /**
     * getCredentials returns this when a MAP account does not exist, and it is never put into the
     * cache.
     */
    public static final AccountCredentials DEFAULT_CREDENTIALS = new NullAccountCredentials(
            null, null);

    /**
     * Keyed by the output of buildCacheKey, so one account under two namespaces has two separate
     * entries.
     */
    public static Map<String, AccountCredentials> credentialsCache = new HashMap<String, AccountCredentials>();

    /**
     * getOrCreateCredentials uses this slot instead of the map when the key is null or empty.
     */
    public static AccountCredentials sharedCredentials = null;

    public static String buildCacheKey(final String key, final String namespace) {
        if (!TextUtils.isEmpty(namespace)) {
            // For example, key "abc" with namespace "ns" gives "ns/abc". A null or empty namespace
            // returns the key unchanged.
            return String.format("%s/%s", namespace, key);
        }
        return key;
    }

    /**
     * @param context
     *            the Context of the calling application
     * @param key
     *            the directed id of the account
     * @param namespace
     *            optional namespace prefixed to the cache key
     * @return some instance of AccountCredentials
     */
    public static synchronized AccountCredentials getCredentials(final Context context, final String key,
            final String namespace) {
        final AmazonAccountManager aam = new AmazonAccountManager(context);
        // A null key makes isMAP false, so null keys never reach the cache-key path below.
        final boolean isMAP = key != null && !aam.isNonMapAccount(key);
        if (!isMAP) {
            return getOrCreateCredentials(context, key, namespace);
        }

        final String cacheKey = buildCacheKey(key, namespace);
        AccountCredentials accountCredentials = credentialsCache.get(cacheKey);
        // The staleness check and any new credentials use the application context, so cached
        // objects do not hold the caller's context.
        Context appContext = context.getApplicationContext();
        if (accountCredentials != null && !accountCredentials.isStale(appContext)) {
            return accountCredentials;
        }
        final String credentialsTag = AccountCredentialsImpl.TAG;
        // If the account is missing, DEFAULT_CREDENTIALS is returned and any stale entry for
        // cacheKey is left in the map.
        if (!new AmazonAccountManager(appContext).doesAccountExist(key)) {
            Log.e(LogTags.getTag(AccountCredentialsImpl.TAG),
                    "Error, the account given does not exist. Cannot construct account credentials");
            accountCredentials = null;
        } else {
            accountCredentials = new AccountCredentialsImpl(appContext, key, namespace);
        }
        if (accountCredentials == null) {
            return DEFAULT_CREDENTIALS;
        }
        // Replaces any stale entry under the same key.
        credentialsCache.put(cacheKey, accountCredentials);
        return accountCredentials;
    }

    /**
     * Synchronized, like getCredentials, which reads and writes the same cache map under the same
     * lock.
     */
    public static synchronized AccountCredentials getOrCreateCredentials(final Context context,
            final String key, final String namespace) {
        Context appContext = context.getApplicationContext();
        final AccountCredentials creds;
        if (!TextUtils.isEmpty(key)) {
            // A non-empty key reads the namespaced map entry and an empty key reads the shared
            // slot, matching the write at the end of the method.
            creds = credentialsCache.get(buildCacheKey(key, namespace));
        } else {
            creds = sharedCredentials;
        }

        if (creds != null && !creds.isStale(appContext)) {
            return creds;
        }

        final String credentialsTag = AccountCredentialsImpl.TAG;
        // Any registered account on the device is enough to build AccountCredentialsImpl, even
        // when the key itself is empty.
        AccountCredentials newCreds = new AmazonAccountManager(appContext).hasRegisteredAccount() ? new AccountCredentialsImpl(
                appContext, key, namespace) : null;
        if (newCreds == null) {
            final AmazonAppContext frameworkContext = AmazonAppContext.getInstance(
                    appContext.getApplicationContext());
            final IDataStorageFactory dataStorageFactory = (IDataStorageFactory) frameworkContext
                    .getSystemService("dcp_data_storage_factory");
            dataStorageFactory.getState();
            newCreds = new DataStorageCredentials(frameworkContext);
        }

        // The result is stored in the same place it was read from, so later calls reuse it until
        // it goes stale.
        if (!TextUtils.isEmpty(key)) {
            credentialsCache.put(buildCacheKey(key, namespace), newCreds);
        } else {
            sharedCredentials = newCreds;
        }
        return newCreds;
    }
}
