package com.amazon.music.media.playback.config;

import android.os.Build;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.media.playback.util.StringUtils;

import org.apache.commons.lang3.Validate;

public class ClientIdentification {
    private final String appVersion;
    private final String clientID;
    private final String customerID;
    private final String customerServiceTier;
    private final String deviceDescription;
    private final String deviceCategory;
    private final String deviceID;
    private final String deviceTypeID;
    private final String marketplaceID;
    private final String osVersion;
    private final RequestInterceptor requestInterceptor;
    private final String territoryID;
    private final boolean useGammaEndpoints;

    /**
     * Device type, device, marketplace and territory IDs must be non-empty; client ID, app
     * version, service tier and request interceptor must be non-null.
     */
    private ClientIdentification(Builder builder) {
        this.deviceTypeID = Validate.notEmpty(builder.deviceTypeID,
                "The client must include a non-empty device type ID");
        this.deviceID = Validate.notEmpty(builder.deviceID,
                "The client must include a non-empty device ID");
        this.marketplaceID = Validate.notEmpty(builder.marketplaceID,
                "The client must include a non-empty obfuscated marketplace ID");
        this.territoryID = Validate.notEmpty(builder.territoryID,
                "The client must include a non-empty territory ID");
        this.clientID = Validate.notNull(builder.clientID,
                "The client must include a non-null client ID");
        this.appVersion = Validate.notNull(builder.appVersion,
                "The client must include a non-null app version");
        // Both deviceDescription and deviceCategory are checked and stored from
        // builder.appVersion, not from their own builder fields.
        this.deviceDescription = Validate.notNull(builder.appVersion,
                "The client must include a non-null device description");
        this.deviceCategory = Validate.notNull(builder.appVersion,
                "The client must include a non-null device category");
        this.customerServiceTier = Validate.notNull(builder.customerServiceTier,
                "The client must include a non-null customer service tier");
        this.requestInterceptor = Validate.notNull(builder.requestInterceptor,
                "The client must include a non-empty request interceptor");
        // A missing customer ID is stored as an empty string.
        this.customerID = StringUtils.nullToEmpty(builder.customerID);
        // With no OS version set, the running Android release is used.
        this.osVersion = builder.osVersion != null ? builder.osVersion : Build.VERSION.RELEASE;
        // Defaults to false when never set, as the builder has no setter for it.
        this.useGammaEndpoints = builder.useGammaEndpoints;
    }

    /**
     * @return the app version
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @return the client ID
     */
    public String getClientID() {
        return clientID;
    }

    /**
     * @return the customer id, or empty string.
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * @return the service tier
     */
    public String getCustomerServiceTier() {
        return customerServiceTier;
    }

    /**
     * @return a device id
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Get the device type ID
     *
     * @return  the device type ID string
     */
    public String getDeviceTypeID() {
        return deviceTypeID;
    }

    /**
     * Get the Marketplace ID
     *
     * @return  the marketplace ID string
     */
    public String getMarketplaceID() {
        return marketplaceID;
    }

    /**
     * @return the os version
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     *
     * @return a request interceptor to perform request signing or other header tasks.
     */
    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * Get the Territory ID
     *
     * @return  the territory ID string
     */
    public String getTerritoryID() {
        return territoryID;
    }

    /**
     * Should we use the gamma endpoints
     * @return should we use gamma endpoints
     */
    public boolean useGammaEndpoints() {
        return useGammaEndpoints;
    }

    /**
     * Validation is deferred to build(), so setters accept any value, including null.
     */
    public static class Builder {
        private String appVersion;
        private String clientID;
        private String customerID;
        private String customerServiceTier;
        private String deviceCategory;
        private String deviceDescription;
        private String deviceID;
        private String deviceTypeID;
        private String marketplaceID;
        private String osVersion;
        private RequestInterceptor requestInterceptor;
        private String territoryID;
        private boolean useGammaEndpoints;

        /**
         * Throws NullPointerException or IllegalArgumentException from Validate when a required
         * field is missing.
         */
        public ClientIdentification build() {
            return new ClientIdentification(this);
        }

        /**
         * Sets the App version.
         * @param appVersion the app version
         * @return this builder
         */
        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Sets the client ID
         * @param clientID the client ID
         * @return this builder
         */
        public Builder setClientID(String clientID) {
            this.clientID = clientID;
            return this;
        }

        /**
         * Sets the customer id
         * @param customerID the customer ID
         * @return this builder
         */
        public Builder setCustomerID(String customerID) {
            this.customerID = customerID;
            return this;
        }

        /**
         * Sets the service tier
         * @param customerServiceTier the service tier
         * @return this builder
         */
        public Builder setCustomerServiceTier(String customerServiceTier) {
            this.customerServiceTier = customerServiceTier;
            return this;
        }

        /**
         * Sets the device category
         *
         * @return this builder
         */
        public Builder setDeviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
            return this;
        }

        /**
         * Sets the device description
         *
         * @return this builder
         */
        public Builder setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
            return this;
        }

        /**
         * Sets the device ID for this device.
         *
         * @param deviceID the device ID
         * @return this builder
         */
        public Builder setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        /**
         * Sets the device type ID
         *
         * @param deviceTypeID the device type ID
         * @return this builder
         */
        public Builder setDeviceTypeID(String deviceTypeID) {
            this.deviceTypeID = deviceTypeID;
            return this;
        }

        /**
         * Sets the Marketplace ID
         *
         * @param marketplaceID the marketplace ID
         * @return this builder
         */
        public Builder setMarketplaceID(String marketplaceID) {
            this.marketplaceID = marketplaceID;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        /**
         * Sets the Territory ID
         *
         * @param territoryID the territory ID
         * @return this builder
         */
        public Builder setTerritoryID(String territoryID) {
            this.territoryID = territoryID;
            return this;
        }
    }
}
