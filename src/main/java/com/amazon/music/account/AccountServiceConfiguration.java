package com.amazon.music.account;

import org.apache.commons.lang3.Validate;

/**
 * Configuration values to be used by {@link AccountService} in order to get user capabilities.
 * Instances of this class are immutable.
 * */
public class AccountServiceConfiguration {
    private final String deviceId;
    private final String deviceType;
    
    /**
     * Only reachable through Builder, so the checks in the Builder constructor apply to every
     * instance.
     */
    private AccountServiceConfiguration(Builder builder) {
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The Builder takes both required values up front and has no setters, so build() cannot
     * produce a partial configuration.
     */
    public static final class Builder {
        private final String deviceId;
        private final String deviceType;
        
        /**
         * Constructs a new builder. Required values for each and every parameter have to be 
         * supplied in order to build a complete {@link AccountServiceConfiguration}.
         * 
         * @param deviceId Device ID for the requesting device.
         * @param deviceType Device Type for the requesting device.
         * */
        public Builder(String deviceId, String deviceType) {
            // Validate.notEmpty rejects both null and "", so every instance that gets built holds
            // non-empty values. The messages become the exception text.
            Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
            Validate.notEmpty(deviceType, "deviceType cannot be null or empty");

            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }
        
        /**
         * Builds a new {@link AccountServiceConfiguration} instance.
         * */
        public AccountServiceConfiguration build() {
            return new AccountServiceConfiguration(this);
        }
    }
}
