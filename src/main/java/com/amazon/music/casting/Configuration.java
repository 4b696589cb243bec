/*
 * Holds what the casting client needs: a request interceptor passed to every service call, the
 * marketplace that selects the service URL, and the casting session settings. The builder rejects
 * a missing value through Validate.notNull, which throws NullPointerException with the given
 * message. A built Configuration therefore always has all three values.
 */
package com.amazon.music.casting;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.marketplace.Marketplace;

import org.apache.commons.lang3.Validate;

public class Configuration {
    private final CastingSessionConfig castingSessionConfig;
    /**
     * Not set by the builder. It starts false and is the only field that can change after
     * construction, through setIsDebugMode.
     */
    private boolean isDebugMode;
    private final Marketplace marketplace;
    private final RequestInterceptor requestInterceptor;

    public static final class Builder {
        private CastingSessionConfig castingSessionConfig;
        private Marketplace marketplace;
        private RequestInterceptor requestInterceptor;

        public Configuration build() {
            // Checks run in this order, so when several values are missing the error names the
            // interceptor first.
            Validate.notNull(this.requestInterceptor, "requestInterceptor cannot be null");
            Validate.notNull(this.marketplace, "marketplace cannot be null");
            Validate.notNull(this.castingSessionConfig, "castingSessionConfig cannot be null");
            return new Configuration(this.requestInterceptor, this.marketplace, this.castingSessionConfig);
        }

        public Builder withCastingSessionConfig(CastingSessionConfig castingSessionConfig) {
            this.castingSessionConfig = castingSessionConfig;
            return this;
        }

        public Builder withMarketplace(Marketplace marketplace) {
            this.marketplace = marketplace;
            return this;
        }

        public Builder withRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }
    }

    private Configuration(RequestInterceptor requestInterceptor, Marketplace marketplace, CastingSessionConfig castingSessionConfig) {
        this.requestInterceptor = requestInterceptor;
        this.marketplace = marketplace;
        this.castingSessionConfig = castingSessionConfig;
    }

    public CastingSessionConfig getCastingSessionConfig() {
        return this.castingSessionConfig;
    }

    public Marketplace getMarketplace() {
        return this.marketplace;
    }

    public RequestInterceptor getRequestInterceptor() {
        return this.requestInterceptor;
    }

    public void setIsDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }
}
