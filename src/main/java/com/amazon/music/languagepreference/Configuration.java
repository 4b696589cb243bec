package com.amazon.music.languagepreference;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;
import java.util.Locale;

import org.apache.commons.lang3.Validate;

/**
 * Immutable Configuration for {@link LanguagePreference}
 */
public class Configuration {
    /**
     * Represents the group of content that will be requested
     */
    public enum RequestContent {
        /**
         * toString returns these exact strings, which getRequestContent sends to the service.
         */
        PRIME("PRIME"), MUSIC_SUBSCRIPTION("MUSIC_SUBSCRIPTION");

        private final String content;

        RequestContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return content;
        }
    }

    private final Context context;
    private final URL stratusUrl;
    private final URL museUrl;
    private final RequestInterceptor requestInterceptor;
    private final String deviceId;
    private final String deviceType;
    private final String musicTerritory;
    private final String displayLanguage;
    private final RequestContent requestContent;

    /**
     * Configuration Constructor
     *
     * @param stratusUrl url used to hit stratus
     * @param museUrl url used to hit muse
     */
    public Configuration(Context context, URL stratusUrl, URL museUrl, RequestInterceptor requestInterceptor, String deviceId,
            String deviceType, String musicTerritory, Locale displayLanguage, RequestContent requestContent) {
        Validate.notNull(context, "context cannot be null");
        Validate.notNull(requestInterceptor, "requestInterceptor cannot be null");
        Validate.notNull(stratusUrl, "stratus url cannot be null");
        Validate.notNull(museUrl, "muse url cannot be null");
        // notBlank also rejects empty and whitespace-only strings, despite the messages mentioning
        // only null.
        Validate.notBlank(deviceId, "device id cannot be null");
        Validate.notBlank(deviceType, "device type cannot be null");
        Validate.notBlank(musicTerritory, "music territory cannot be null");
        Validate.notNull(displayLanguage, "display language cannot be null");
        Validate.notNull(requestContent, "request content cannot be null");

        this.context = context;
        this.requestInterceptor = requestInterceptor;
        this.stratusUrl = stratusUrl;
        this.museUrl = museUrl;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.musicTerritory = musicTerritory;
        // Locale.toString gives forms like "en_US", with an underscore, not a language tag such as
        // "en-US".
        this.displayLanguage = displayLanguage.toString();
        this.requestContent = requestContent;
    }

    /**
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @return display language
     */
    public String getDisplayLanguage() {
        return displayLanguage;
    }

    /**
     * @return the muse url set in the configuration
     */
    public URL getMuseUrl() {
        return museUrl;
    }

    /**
     * @return music territory
     */
    public String getMusicTerritory() {
        return musicTerritory;
    }

    /**
     * @return requested content group (PRIME/MUSIC_SUBSCRIPTION)
     */
    public String getRequestContent() {
        return requestContent.toString();
    }

    /**
     * @return RequestInterceptor
     */
    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * @return the stratus url set in the configuration
     */
    public URL getStratusUrl() {
        return stratusUrl;
    }
}
