/*
 * Builds the Settings.SettingsUpdated event, whose payload carries a single setting, the locale.
 * The builder must be given a locale, and equality and hashing take the locale into account on top
 * of SuperbowlEvent's own comparison.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Tells the voice service the client's settings; the locale is sent as a language tag, e.g.
 * "en-US".
 */
public final class SettingsUpdatedEvent extends SuperbowlEvent {

    private final Locale locale;

    private SettingsUpdatedEvent(final Builder builder) {
        super(builder);
        this.locale = builder.locale;
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        // For Locale.US the payload comes out as {"settings":[{"key":"locale","value":"en-US"}]},
        // a one-element array of key/value objects.
        final JSONObject setting = new JSONObject();
        setting.put("key", "locale");
        setting.put("value", locale.toLanguageTag());
        final JSONObject payload = new JSONObject();
        payload.put("settings", new JSONArray().put(setting));
        return payload;
    }

    @Override
    public boolean equals(final Object o) {
        // The locales are compared only when the base comparison holds; hashCode mixes the locale
        // in the same way, so equal events hash alike.
        return super.equals(o) && locale.equals(((SettingsUpdatedEvent) o).locale);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + locale.hashCode();
    }

    @Override
    public String toString() {
        return "SettingsUpdatedEvent{" +
                "messageId='" + getMessageId() + '\'' +
                ", locale=" + locale +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<SettingsUpdatedEvent> {

        Locale locale;

        public Builder() {
            super("Settings", "SettingsUpdated");
        }

        public Builder locale(final Locale locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public SettingsUpdatedEvent build() {
            // A locale is required here because getPayload, equals and hashCode all call methods
            // on it without checking for null.
            Preconditions.notNull(locale, "locale == null");
            return new SettingsUpdatedEvent(this);
        }
    }
}
