/*
 * Stores the voice system endpoint and locale in SharedPreferences and returns built-in defaults
 * (a fixed endpoint, and US language and country) when nothing is saved. The setters reject null
 * and skip the write when the new value equals what the getter returns. Otherwise they save the
 * value and then notify through the base repository's change hooks.
 */
package com.amazon.music.voice;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.superbowl.plugins.system.BaseSystemRepository;

import java.util.Locale;

public final class MusicPersistentRepository extends BaseSystemRepository {
    private final SharedPreferences preferences;

    public MusicPersistentRepository(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getEndpoint() {
        return preferences.getString("voice.system.endpoint", "https://avs-alexa-na.amazon.com");
    }

    @Override
    public Locale getLocale() {
        // Language and country are read and defaulted separately, so a saved language with no
        // saved country yields that language paired with the US country.
        final String language = preferences.getString("voice.system.language", Locale.US.getLanguage());
        final String country = preferences.getString("voice.system.country", Locale.US.getCountry());
        return new Locale(language, country);
    }

    @Override
    public void setEndpoint(final String endpoint) {
        Preconditions.notNull(endpoint, "endpoint == null");

        // TextUtils.equals also treats two nulls as equal. The early return keeps an unchanged
        // value from triggering notifyEndpointChanged.
        if (TextUtils.equals(getEndpoint(), endpoint)) {
            return;
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getEndpoint already returns the new value when listeners are notified.
        preferences.edit()
                .putString("voice.system.endpoint", endpoint)
                .apply();

        notifyEndpointChanged();
    }

    @Override
    public void setLocale(final Locale locale) {
        Preconditions.notNull(locale, "locale == null");

        // Only language and country are persisted. A locale carrying a variant therefore never
        // equals the stored language-country locale, so it is written and notified again on every
        // call.
        if (getLocale().equals(locale)) {
            return;
        }

        preferences.edit()
                .putString("voice.system.language", locale.getLanguage())
                .putString("voice.system.country", locale.getCountry())
                .apply();

        notifyLocaleChanged();
    }
}
