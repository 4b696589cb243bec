// Part of the stand-in for the MAP sign-in library (com.amazon.identity), which no registry
// serves. This is the sign-in service itself, run on this machine: it signs one test account in,
// keeps it in the app's private preferences ("local_sign_in") and hands out that account's
// tokens, cookies and customer attributes. The test customer's name and the device type are
// settings (system properties local.signin.userName and local.signin.deviceType). As the account
// manager does, it tells the app of each account added or removed by a broadcast.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalSignInService {
    static final String KEY_ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";
    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final String KEY_VALUE = "value_key";
    static final String KEY_COOKIES = "com.amazon.identity.auth.device.api.cookiekeys.all";
    static final String KEY_FORCE_REFRESH = "com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh";
    static final String ACTION_ACCOUNT_ADDED = "com.amazon.dcp.sso.action.account.added";
    static final String ACTION_ACCOUNT_REMOVED = "com.amazon.dcp.sso.action.account.removed";
    static final String EXTRA_DIRECTED_ID = "com.amazon.dcp.sso.extra.account.directed_id";

    private static final String PREFS = "local_sign_in";
    private static final String PREF_ACCOUNT = "account";
    private static final String PREF_DSN = "device_serial";
    private static final String PREF_TOKEN = "token.";
    private static final String PRIVATE_KEY = TokenKeys.getPrivateKeyKeyForPackage("");
    // The app's own fallback device type (PlaybackInitializationHelper) unless the setting says otherwise.
    private static final String DEFAULT_DEVICE_TYPE = "A1MPSLFC7L5AFK";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        final Thread thread = new Thread(r, "LocalSignInService");
        thread.setDaemon(true);
        return thread;
    });
    // Callbacks run on a thread of their own, so that a callback may wait on another call to the service.
    private static final ExecutorService CALLBACKS = Executors.newCachedThreadPool(r -> {
        final Thread thread = new Thread(r, "LocalSignInService-callback");
        thread.setDaemon(true);
        return thread;
    });
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final SharedPreferences prefs;

    LocalSignInService(final Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Runs the call on the service's worker thread; the result goes to the future, then to callback. */
    static MAPFuture<Bundle> submit(final Callback callback, final Call call) {
        final LocalFuture future = new LocalFuture(callback);
        WORKER.execute(() -> {
            future.complete(call);
            CALLBACKS.execute(future::notifyCallback);
        });
        return future;
    }

    interface Call {
        /** Returns the result bundle; throws LocalSignInError for an error bundle. */
        Bundle run() throws LocalSignInError;
    }

    static final class LocalSignInError extends Exception {
        final Bundle bundle = new Bundle();

        LocalSignInError(final MAPAccountManager.RegistrationError error, final String message) {
            super(message);
            bundle.putInt(KEY_ERROR_CODE, error.value());
            bundle.putString(KEY_ERROR_MESSAGE, message);
        }
    }

    synchronized String account() {
        return prefs.getString(PREF_ACCOUNT, null);
    }

    /** Signs the test account in; a second sign-in while signed in reports ACCOUNT_ALREADY_EXISTS. */
    synchronized Bundle signIn() throws LocalSignInError {
        if (account() != null) {
            final LocalSignInError error = new LocalSignInError(
                    MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS, "An account is already signed in");
            error.bundle.putString(KEY_ACCOUNT_ID, account());
            throw error;
        }
        final String accountId = "amzn1.account." + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        prefs.edit().putString(PREF_ACCOUNT, accountId).apply();
        sendAccountChanged(ACTION_ACCOUNT_ADDED, accountId);
        return accountBundle(accountId);
    }

    synchronized Bundle signOut(final String accountId) throws LocalSignInError {
        requireAccount(accountId, MAPAccountManager.RegistrationError.DEREGISTER_FAILED);
        final SharedPreferences.Editor editor = prefs.edit().remove(PREF_ACCOUNT);
        for (final String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREF_TOKEN)) {
                editor.remove(key);
            }
        }
        editor.apply();
        sendAccountChanged(ACTION_ACCOUNT_REMOVED, accountId);
        return accountBundle(accountId);
    }

    /** The account manager's broadcast of an account added or removed, to the app's receivers. */
    private void sendAccountChanged(final String action, final String accountId) {
        final Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DIRECTED_ID, accountId);
        context.sendBroadcast(intent);
    }

    /** The account's token of this name, made once and kept until sign-out. */
    synchronized Bundle token(final String accountId, final String tokenKey) throws LocalSignInError {
        requireAccount(accountId, MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED);
        final Bundle result = new Bundle();
        result.putString(KEY_VALUE, storedToken(tokenKey));
        return result;
    }

    /** Session cookies for the domain; forceRefresh replaces the session token first. */
    synchronized Bundle cookies(final String accountId, final String domain, final Bundle options)
            throws LocalSignInError {
        requireAccount(accountId, MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED);
        if (options != null && options.getBoolean(KEY_FORCE_REFRESH)) {
            prefs.edit().remove(PREF_TOKEN + "cookie.session").remove(PREF_TOKEN + "cookie.main").apply();
        }
        final String cookieDomain = domain == null ? "" : "; Domain=" + domain;
        final Bundle result = new Bundle();
        result.putStringArray(KEY_COOKIES, new String[] {
                "session-id=" + storedToken("cookie.session") + cookieDomain + "; Path=/",
                "at-main=" + storedToken("cookie.main") + cookieDomain + "; Path=/; Secure; HttpOnly"
        });
        return result;
    }

    synchronized Bundle attribute(final String accountId, final String key, final String packageName)
            throws LocalSignInError {
        requireAccount(accountId, MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED);
        final Bundle result = new Bundle();
        if (key.equals(CustomerAttributeKeys.getUserNameKeyForPackage(packageName))) {
            result.putString(KEY_VALUE, System.getProperty("local.signin.userName", "Test Customer"));
        } else if (key.equals(CustomerAttributeKeys.getDsnKeyForPackage(packageName))) {
            result.putString(KEY_VALUE, deviceSerial());
        } else if (key.equals(CustomerAttributeKeys.getDeviceTypeKeyForPackage(packageName))) {
            result.putString(KEY_VALUE, deviceType());
        }
        return result;
    }

    synchronized String deviceSerial() {
        String dsn = prefs.getString(PREF_DSN, null);
        if (dsn == null) {
            dsn = randomHex(16).toUpperCase();
            prefs.edit().putString(PREF_DSN, dsn).apply();
        }
        return dsn;
    }

    static String deviceType() {
        return System.getProperty("local.signin.deviceType", DEFAULT_DEVICE_TYPE);
    }

    private void requireAccount(final String accountId, final MAPAccountManager.RegistrationError error)
            throws LocalSignInError {
        final String current = account();
        if (current == null || !current.equals(accountId)) {
            throw new LocalSignInError(error, "Account " + accountId + " is not signed in on this device");
        }
    }

    private String storedToken(final String tokenKey) {
        String token = prefs.getString(PREF_TOKEN + tokenKey, null);
        if (token == null && tokenKey.startsWith(PRIVATE_KEY)) {
            // The device's request-signing key: a PKCS#8 RSA key, base64.
            token = Base64.getEncoder().encodeToString(newSigningKey().getEncoded());
            prefs.edit().putString(PREF_TOKEN + tokenKey, token).apply();
        } else if (token == null) {
            token = "Atza|" + randomHex(32);
            prefs.edit().putString(PREF_TOKEN + tokenKey, token).apply();
        }
        return token;
    }

    private static PrivateKey newSigningKey() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, RANDOM);
            return generator.generateKeyPair().getPrivate();
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle accountBundle(final String accountId) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT_ID, accountId);
        return bundle;
    }

    private static String randomHex(final int bytes) {
        final byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        final StringBuilder sb = new StringBuilder();
        for (final byte b : buffer) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
