package com.amazon.music.languagepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link LanguagePreferenceCache} is a simple boolean flag written to SharedPreferences to
 * represent that the {@link LanguagePreference} has been seen by the user.
 */
final class LanguagePreferenceCache {

    private final static String LANGUAGE_PREFERENCE_KEY;
    private final static String PREFERENCES_NAME;

    static {
        // Callers check only whether this key is present; the stored boolean value is never read.
        LANGUAGE_PREFERENCE_KEY = "LANGUAGE_PREFERENCE_KEY";
        PREFERENCES_NAME = "com.amazon.mp3_LanguagePreferenceCache";
    }

    /**
     * Resets the cache.
     */
    public static void clear(Context context) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously and blocks the calling thread until storage is done.
        editor.commit();
    }

    /**
     * Check if the language preference flag is contained in shared preferences which indicates that
     * it was already shown on this device.
     *
     * @param context Context
     * @return whether or not the language preference has been displayed before
     */
    public static boolean sharedPreferenceShow(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .contains(LANGUAGE_PREFERENCE_KEY);
    }

    /**
     * Store the flag marking that the language preference was shown to the user.
     *
     * @param context Context
     */
    public static void write(Context context) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(LANGUAGE_PREFERENCE_KEY, true);
        editor.commit();
    }
}
