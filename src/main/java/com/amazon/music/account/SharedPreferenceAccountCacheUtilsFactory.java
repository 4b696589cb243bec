package com.amazon.music.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.SharedPrefCrypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.Validate;

/**
 * A factory class to build utility classes.
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
class SharedPreferenceAccountCacheUtilsFactory {

    private final Context context;

    public SharedPreferenceAccountCacheUtilsFactory(final Context context) {
        this.context = Validate.notNull(context).getApplicationContext();
    }

    DeviceAuthorizationsSerializer buildDeviceAuthorizationsSerializer() {
        return new DeviceAuthorizationsSerializer();
    }

    DeviceCapabilitiesSerializer buildDeviceCapabilitiesSerializer() {
        return new DeviceCapabilitiesSerializer();
    }

    DeviceSerializer buildDeviceSerializer() {
        return new DeviceSerializer();
    }

    /**
     * Each call returns a new lock, so the cache must build it exactly once, as its constructor
     * does, for all threads to share it.
     */
    ReentrantReadWriteLock buildReentrantReadWriteLock() {
        return new ReentrantReadWriteLock();
    }

    UserSerializer buildUserSerializer() {
        return new UserSerializer();
    }

    /**
     * Get a SharedPreferences instance that matches the semantics of the Context's getSharedPreferences,
     * attempting to wrap in an encrypting subclass.  In any failure state, falling back to unencrypted.
     * @param categoryName the category name to pass to getSharedPreferences
     * @return an encrypted SharedPreferences if possible, a normal SharedPreferences as fallback.
     */
    SharedPreferences getSharedPrefs(String categoryName) {
        SharedPreferences plaintext = context.getSharedPreferences(categoryName, Context.MODE_PRIVATE);

        // Create and attempt to encrypt the SharedPreferences class.
        try {
            Crypto crypto = new Crypto(categoryName, true);
            return SharedPrefCrypto.encrypt(crypto, plaintext);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
            | InvalidKeyException e) {
            // On any of these crypto setup errors the plain file of the same name is returned, so
            // values may be stored unencrypted. Data written through the encrypted wrapper may
            // then not read back the same way.
            return plaintext;
        }
    }
}
