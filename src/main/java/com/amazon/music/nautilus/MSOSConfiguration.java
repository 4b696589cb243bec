/*
 * Holds the settings the offer-service client needs: device id, device type, music territory,
 * service URL and request interceptor. The Builder constructor checks every value up front, and
 * the public constructor copies the builder's fields into final fields that the getters expose.
 * Instances are made by passing a Builder to that constructor.
 */
package com.amazon.music.nautilus;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

import org.apache.commons.lang3.Validate;

public class MSOSConfiguration {
    private final String deviceId;
    private final String deviceType;
    private final RequestInterceptor requestInterceptor;
    private final String musicTerritory;
    private final URL url;

    /**
     * A null builder throws NullPointerException on the first field read, since the builder's
     * values are not re-checked here.
     */
    public MSOSConfiguration(Builder builder) {
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.requestInterceptor = builder.requestInterceptor;
        this.musicTerritory = builder.musicTerritory;
        this.url = builder.url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public URL getUrl() {
        return url;
    }

    public static final class Builder {
        private final String deviceId;
        private final String deviceType;
        private final String musicTerritory;
        private final URL url;
        private final RequestInterceptor requestInterceptor;

        public Builder(String deviceId, String deviceType, String musicTerritory, URL musicSubscriptionUrl, RequestInterceptor requestInterceptor) {
            // Validate.notEmpty throws NullPointerException for null and IllegalArgumentException
            // for an empty string, and otherwise returns the value. A bad argument therefore fails
            // while the Builder is being constructed.
            this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
            this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be null or empty");
            this.musicTerritory = Validate.notEmpty(musicTerritory, "Music territory cannot be null");
            this.url = Validate.notNull(musicSubscriptionUrl, "musicSubscriptionUrl cannot be null");
            this.requestInterceptor = Validate.notNull(requestInterceptor, "requestInterceptor cannot be null");
        }
    }
}
