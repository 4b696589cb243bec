package com.amazon.avod.media.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

/**
 * Holds shared preferences for the MediaSystem
 */
public class MediaSystemSharedPrefs
{

    /**
     * Not volatile, and written without synchronization in initialize(). Readers rely on
     * initialize() running before them.
     */
    private SharedPreferences mSharedPreferences;

    private MediaSystemSharedPrefs()
    {
    }

    /**
     * @return The singleton instance of this class.
     */
    public static MediaSystemSharedPrefs getInstance()
    {
        return MediaSystemSharedPrefs.SingletonHolder.INSTANCE;
    }

    /**
     * Initialize the shared preferences
     * @param context Context
     */
    public void initialize(final Context context) {
        // Calling initialize again replaces the preferences handle. Both calls use the same file
        // name, so the stored data is shared.
        Preconditions.checkNotNull(context, "context");

        mSharedPreferences = Preconditions.checkNotNull(
                context.getSharedPreferences("MediaSystemSharedPrefs", Context.MODE_PRIVATE),
                "sharedPreferences");
    }

    /**
     * Reads stored string value for given key
     * <p>MediaSystemSharedPrefs must be initialized first via calling {@link #initialize(Context context)}</p>
     *
     * @param key Key for persisted value
     * @return String value for given key
     */
    public synchronized String readFromPrefs(final String key)
    {
        Preconditions.checkState(mSharedPreferences != null, "Cannot call readFromPrefs() until initialize() is called.");
        Preconditions.checkNotNull(key, "key");

        // Returns null when the key has never been written. A stored empty string comes back
        // unchanged.
        return mSharedPreferences.getString(key, null);
    }

    /**
     * Writes string value for given key
     * <p>MediaSystemSharedPrefs must be initialized first via calling {@link #initialize(Context context)}</p>
     *
     * @param key Key identifying value
     * @param value Value to associate with key
     */
    public synchronized void writeToPrefs(final String key, final String value)
    {
        Preconditions.checkState(mSharedPreferences != null, "Cannot call writeToPrefs() until initialize() is called.");
        Preconditions.checkNotNull(key, "key");
        // Null values are rejected, so this method can't be used to delete a key.
        Preconditions.checkNotNull(value, "value");

        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // apply() commits to memory at once and writes to disk in the background. A read right
        // after this sees the new value, but a crash can lose it.
        editor.apply();
    }

    /**
     * Fulfills on-demand loading for {@link MediaSystemSharedPrefs#getInstance()}
     */
    static class SingletonHolder
    {
        private static final MediaSystemSharedPrefs INSTANCE = new MediaSystemSharedPrefs();
    }
}
