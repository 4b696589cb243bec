package com.amazon.music.voice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Helper class to manage saving Locale to and from SharedPreferences
 */
public class AlexaLocaleUtil {

    /**
     * Saves the given locale in SharedPreferences
     * @param context Context to access SharedPreferences
     * @param locale Locale to be saved
     */
    public static void saveLocale(Context context, Locale locale) {
        // The application context is used so a short-lived Activity passed in is not held by the
        // preferences lookup.
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Language and country are stored as two keys; apply() writes asynchronously, so a read
        // right after still sees the in-memory value.
        prefs.edit()
                .putString("voice.manager.locale.language", locale.getLanguage())
                .putString("voice.manager.locale.country", locale.getCountry())
                .apply();
    }

    /**
     * Gets the locale saved in shared preferences, or null if none exists
     * @param context Context to access SharedPreferences
     * @return Locale saved in SharedPreferences, or null if none saved
     */
    public static Locale getSavedLocale(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String language = prefs.getString(
                "voice.manager.locale.language", null);
        String country = prefs.getString(
                "voice.manager.locale.country", null);

        // Both keys must be present; a half-written pair yields null rather than a locale with an
        // empty part.
        if (language != null && country != null) {
            return new Locale(language, country);
        }

        return null;
    }
}
