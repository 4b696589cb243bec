/*
 * Immutable request parameters used to derive segment attributes and pick the configuration id.
 * Instances come only from Builder through the private constructor, which copies the builder's
 * fields once.
 */
package com.amazon.music.arcus;

import com.amazon.music.marketplace.Marketplace;

/**
 * Generates remote configuration request based on provided values
 */
public class RemoteConfigRequest {

    private final Marketplace marketplace;
    private final String territory;
    private final boolean isTestEnvironment;

    private RemoteConfigRequest(final Builder builder) {
        marketplace = builder.marketplace;
        territory = builder.territory;
        isTestEnvironment = builder.isTestEnvironment;
    }

    public Marketplace getMarketplace() {
        return marketplace;
    }

    public String getTerritory() {
        return territory;
    }

    public boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    /**
     * Only the test flag has a setter here; marketplace and territory keep their null defaults,
     * which SystemConfigurationFactory skips when building segment attributes.
     */
    public static class Builder {

        private Marketplace marketplace = null;
        private String territory = null;
        private boolean isTestEnvironment = false;

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public RemoteConfigRequest build() {
            return new RemoteConfigRequest(this);
        }

        public Builder withTestEnvironment() {
            this.isTestEnvironment = true;
            return this;
        }
    }
}
