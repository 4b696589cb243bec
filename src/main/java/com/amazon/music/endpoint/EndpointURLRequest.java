/*
 * Immutable request naming the marketplace whose endpoints are wanted. The Builder sets the
 * environment to PROD and the voice flag to true, and build() copies all three values into the
 * request. Only the marketplace is exposed.
 */
package com.amazon.music.endpoint;

import com.amazon.music.marketplace.Marketplace;

public class EndpointURLRequest {
    private final Marketplace marketplace;
    private final Environment environment;
    private final boolean voiceEnabled;

    public static class Builder {
        private Marketplace marketplace;
        private Environment environment;
        private boolean voiceEnabled;

        public Builder (Marketplace marketplace) {
            this.marketplace = marketplace;
            this.environment = Environment.PROD;
            this.voiceEnabled = true;
        }

        public EndpointURLRequest build() {
            return new EndpointURLRequest(this);
        }
    }

    private EndpointURLRequest(Builder builder) {
        this.marketplace = builder.marketplace;
        this.environment = builder.environment;
        this.voiceEnabled = builder.voiceEnabled;
    }

    public Marketplace getMarketplace() {
        return marketplace;
    }
}
