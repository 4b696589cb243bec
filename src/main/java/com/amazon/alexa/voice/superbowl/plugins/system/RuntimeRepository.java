/*
 * Holds an endpoint and a locale in memory and rejects null values. It notifies listeners through
 * the base class only when a setter actually changes the stored value.
 */
package com.amazon.alexa.voice.superbowl.plugins.system;

import android.text.TextUtils;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.Locale;

/**
 * Repository that holds the runtime settings.
 *
 * Changes made to this repository will only apply to the current runtime.
 */
public final class RuntimeRepository extends BaseSystemRepository {
    private static final String DEFAULT_ENDPOINT = "https://avs-alexa-na.amazon.com";

    private String endpoint;
    private Locale locale;

    public RuntimeRepository() {
        // The platform default locale is stored as it is, without going through
        // SuperbowlLocale.from. So getLocale may return a locale outside the accepted set until
        // setLocale is called.
        this(DEFAULT_ENDPOINT, Locale.getDefault());
    }

    public RuntimeRepository(String endpoint, Locale locale) {
        Preconditions.notNull(endpoint, "endpoint == null");
        Preconditions.notNull(locale, "locale == null");

        this.endpoint = endpoint;
        this.locale = locale;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public void setEndpoint(String endpoint) {
        Preconditions.notNull(endpoint, "endpoint == null");

        // TextUtils.equals compares content, so setting the same endpoint string again returns
        // early without notifying listeners.
        if (TextUtils.equals(this.endpoint, endpoint)) {
            return;
        }

        this.endpoint = endpoint;
        notifyEndpointChanged();
    }

    @Override
    public void setLocale(Locale locale) {
        Preconditions.notNull(locale, "locale == null");

        // Unsupported locales are replaced before the comparison: setLocale(fr_FR) stores en_US,
        // and if en_US was already stored, no listener is notified.
        final Locale update = SuperbowlLocale.from(locale);

        if (getLocale().equals(update)) {
            return;
        }

        this.locale = update;
        notifyLocaleChanged();
    }
}
