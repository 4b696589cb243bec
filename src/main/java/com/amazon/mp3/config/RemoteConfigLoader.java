/*
 * Implements the configuration library's loading hooks: fetching the profile configuration JSON
 * from a remote endpoint, encrypting it for the disk cache, decrypting it back, and triggering the
 * preloaded associate tag lookup after the user bootstrap. Encryption and decryption each build a
 * Crypto from the same "use_gcm" default preference, so a cache is read with the setting current
 * at read time. A cached file that cannot be read, decrypted or parsed is deleted and null is
 * returned.
 */
package com.amazon.mp3.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.config.ConfigurationLoader;
import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.DecryptionException;
import com.amazon.music.crypto.EncryptionException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public final class RemoteConfigLoader implements ConfigurationLoader {
    private static final String TAG = RemoteConfigLoader.class.getSimpleName();

    /**
     * Lazily created by getInstance; the first caller's Context is kept in this static instance.
     */
    private static RemoteConfigLoader sInstance;

    private final Context mContext;

    private final SharedPreferences defaultSharedPref;

    /**
     * Creates an instance of RemoteConfigLoader.
     *
     * @param context Context from which to get the instance.
     * @return RemoteConfigLoader
     */
    public static RemoteConfigLoader getInstance(Context context) {
        // The recheck inside the lock stops two threads that both saw null from creating separate
        // loaders.
        RemoteConfigLoader instance = sInstance;
        if (instance == null) {
            synchronized (RemoteConfigLoader.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new RemoteConfigLoader(context);
                    sInstance = instance;
                }
            }
        }

        return instance;
    }

    private RemoteConfigLoader(final Context context) {
        mContext = context;
        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getEncryptedConfigFile(JSONObject jsonObject) {
        // Null input and any crypto failure both yield null instead of ciphertext, so callers must
        // handle a null result.
        if (jsonObject != null) {
            try {
                boolean useGcm = defaultSharedPref.getBoolean("use_gcm", false);
                // TAG is the class's simple name, so renaming this class changes the first
                // argument given to Crypto here and in loadFromDiskCache.
                Crypto crypto = new Crypto(TAG, useGcm);
                return crypto.encrypt(jsonObject.toString());
            } catch (EncryptionException | InvalidKeyException
                    | NoSuchAlgorithmException | NoSuchPaddingException
                    | UnsupportedEncodingException e) {
                Log.warning(TAG, "could not encrypt config", e);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public JSONObject loadFromDiskCache(File cachedConfigFile) {
        JSONObject profileConfig = null;
        String jsonString = null;
        // A missing file leaves jsonString null, so it reaches the deletion branch below just like
        // an empty or undecryptable file.
        if (cachedConfigFile.exists()) {
            final String fileContents = FileUtil.loadFromFile(cachedConfigFile);
            if (!StringUtil.isNullOrWhiteSpaces(fileContents)) {
                try {
                    boolean useGcm = defaultSharedPref.getBoolean("use_gcm", false);
                    Crypto crypto = new Crypto(TAG, useGcm);
                    jsonString = crypto.decrypt(fileContents);
                } catch (DecryptionException | InvalidKeyException
                        | NoSuchAlgorithmException | NoSuchPaddingException
                        | UnsupportedEncodingException e) {
                    Log.error(TAG, "Failed to decrypt file contents", e);
                }
            } else {
                Log.error(TAG, "Cannot decrypt an empty file! cachedConfig = " + cachedConfigFile);
            }
        }
        if (jsonString != null) {
            try {
                profileConfig = new JSONObject(jsonString);
                // The result is discarded. The call only checks that a "config" object is present
                // and throws JSONException otherwise, so well-formed JSON without that key is
                // treated as corrupt and deleted.
                profileConfig.getJSONObject("config");
                Log.verbose(TAG, "Loaded cached remote config");
            } catch (JSONException e) {
                FileUtil.deleteFile(cachedConfigFile);
                Log.warning(TAG, "Cached remote config may be corrupt", e);
                profileConfig = null;
            }
        } else {
            FileUtil.deleteFile(cachedConfigFile);
            Log.warning(TAG, "Cached config file couldn't be loaded, deleting it");
            profileConfig = null;
        }
        return profileConfig;
    }

    @Override
    public JSONObject loadFromRemoteService(String endpoint) {
        JSONObject networkConfig = null;
        // With the dev-mode custom Cirrus hack enabled, no request is made and null is returned.
        // Otherwise the result is whatever JsonHttpClient.getJson yields for the parsed endpoint.
        if (!AmazonApplication.getDevModeCapabilities().isHackToCustomCirrusEnabled()) {
            Log.verbose(TAG, "Loading config profile");
            Log.debugBuildOnly(TAG, "%s", endpoint);
            networkConfig = JsonHttpClient.getJson(Uri.parse(endpoint));
        }
        return networkConfig;
    }

    @Override
    public void loadPreloadedAssociatedTag(final Context context) {
        // take(1) limits the work to the first bootstrap notification, after which the
        // subscription completes. An error only logs its message, and the tag is not loaded.
        BootstrapSingletonTask.get(context).registerUserObserver()
                .take(1)
                .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object bootstrap) {
                                AssociateTag.getInstance(context)
                                        .getAssociateTagFromPreloadedFile();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.error(TAG, "BootstrapSingletonTask error: ",
                                        throwable.getMessage());
                            }
                        });
    }
}
