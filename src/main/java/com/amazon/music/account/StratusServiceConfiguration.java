package com.amazon.music.account;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.marketplace.Marketplace;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * A configuration of configuration parameters for StratusService.
 */
public class StratusServiceConfiguration {

    private final StratusUrlProvider urlProvider;

    private final List<RequestInterceptor> requestInterceptors;

    private StratusServiceConfiguration(final Builder builder) {
        this.urlProvider = builder.urlProvider;
        // The builder's list is shared rather than copied, so interceptors added to the builder
        // after build() also show up in built configurations.
        this.requestInterceptors = builder.requestInterceptors;
    }

    URL getDefaultStratusUrl() {
        return this.urlProvider.getDefaultStratusUrl();
    }

    /**
     * Returns the live list; changes by callers affect every call built afterwards.
     */
    List<RequestInterceptor> getRequestInterceptors() {
        return this.requestInterceptors;
    }

    URL getStratusUrl(final Marketplace marketplace) {
        return this.urlProvider.getStratusUrl(marketplace);
    }

    /**
     * The builder class for StratusServiceConfiguration.
     * Both a StratusUrlProvider and a RequestInterceptor are required when constructing this class.
     */
    public static final class Builder {

        private final StratusUrlProvider urlProvider;

        private final List<RequestInterceptor> requestInterceptors;

        /**
         * Initiates a builder with the given required params.
         *
         * @param urlProvider    an instance of StratusUrlProvider, which provides urls for Stratus
         * @param warmupListener a RequestInterceptor to use
         */
        public Builder(final StratusUrlProvider urlProvider, final RequestInterceptor warmupListener) {
            this.urlProvider = Validate.notNull(urlProvider, "Stratus url provider cannot be null");
            this.requestInterceptors = new ArrayList<>();
            this.requestInterceptors.add(Validate.notNull(warmupListener, "RequestInterceptor cannot be null"));
        }

        public StratusServiceConfiguration build() {
            return new StratusServiceConfiguration(this);
        }

        /**
         * Interceptors keep the order they were added in; adding the same one twice registers it
         * twice.
         */
        public StratusServiceConfiguration.Builder withRequestInterceptor(final RequestInterceptor requestInterceptor) {
            this.requestInterceptors.add(Validate.notNull(requestInterceptor, "RequestInterceptor cannot be null"));
            return this;
        }
    }
}
