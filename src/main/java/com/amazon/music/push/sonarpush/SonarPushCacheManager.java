package com.amazon.music.push.sonarpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache Manager For Storing different properties locally
 *
 */
public class SonarPushCacheManager {

    private static final String TAG = "SonarPushCacheManager";

    /**
     * Gets the private preferences store used for push properties
     *
     * @param context
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        // Every accessor shares this one private file, so keys such as "fcmToken" and
        // "isCustomerSignedIn" must stay unique across callers.
        return context.getSharedPreferences("sonarPushPreferences",
                Context.MODE_PRIVATE);
    }

    /**
     * get a {@link String} property of the corresponding {@param key}
     *
     * @param context
     * @param key
     * @return String corresponding to the key
     */
    public static synchronized String getString(final Context context, final String key) {
        // A missing key reads as "", never null, so callers can call equals on the result without
        // a null check.
        return getSharedPreferences(context).getString(key, "");
    }

    /**
     * Get a {@link boolean} property of the corresponding {@param key}
     *
     * @param context
     * @param key
     * @return boolean corresponding to the key
     */
    public static synchronized boolean getBoolean(final Context context, final String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * get a {@link int} property of the corresponding {@param key}
     *
     * @param context
     * @param key
     * @return int corresponding to the key
     */
    public static synchronized int getInt(final Context context, final String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Returns a map of string and booleans from cache
     * @param context
     * @param key
     */
    public static synchronized Map<String, Boolean> getMap(final Context context, final String key){
        SharedPreferences prefs = getSharedPreferences(context);

        Gson gson = new Gson();
        Map<String, Boolean> configurationMap = new HashMap<String, Boolean>();

        try{
            String storedConfigurations = prefs.getString(key, "");
            Type type = new TypeToken<Map<String, Boolean>>(){}.getType();
            // The TypeToken keeps the generic Map<String, Boolean> type so values come back as
            // Boolean and not raw objects.
            configurationMap = gson.fromJson(storedConfigurations, type);
        }catch(Exception e) {
            Log.w(TAG, "Error during retrieval of push subscription map from cache");
        }

        // Gson yields null for an empty cache entry
        if (configurationMap == null) {
            configurationMap = new HashMap<String, Boolean>();
        }

        return configurationMap;
    }

    /**
     *
     * Stores the given {@link String} {@param val} with the corresponding {@param key}
     *
     * @param context
     * @param key
     * @param val
     */
    public static synchronized void putString(final Context context, final String key,
            final String val) {
        // apply writes to disk asynchronously; a read in the same process right after still sees
        // the new value from memory.
        getSharedPreferences(context).edit().putString(key, val).apply();
    }

    /**
     * Stores the given {@link boolean} {@param val} with the corresponding {@param key}
     *
     * @param context
     * @param key
     * @param val
     */
    public static synchronized void putBoolean(final Context context, final String key,
            final boolean val) {
        getSharedPreferences(context).edit().putBoolean(key, val).apply();
    }

    /**
     * Stores the given {@link int} {@param val} with the corresponding {@param key}
     *
     * @param context
     * @param key
     * @param val
     */
    public static synchronized void putInt(final Context context, final String key, final int val) {
        getSharedPreferences(context).edit().putInt(key, val).apply();
    }

    /**
     * Stores the given Map with its key as a single saved value
     * @param context
     * @param key
     * @param val
     */
    public static synchronized void putMap(final Context context, final String key, Map<String, Boolean> val) {
        final SharedPreferences prefs = getSharedPreferences(context);
        final Editor edit = prefs.edit();
        Gson gson = new Gson();
        // The whole map is stored as one JSON string under the key and replaces any earlier map,
        // e.g. {"a":true} replaces {"a":false,"b":true}.
        String storedConfigurations = gson.toJson(val);
        edit.putString(key, storedConfigurations).apply();
    }

}
