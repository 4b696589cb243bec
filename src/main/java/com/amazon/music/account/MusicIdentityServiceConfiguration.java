package com.amazon.music.account;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * The configuration for music identity service.
 */
public class MusicIdentityServiceConfiguration {
    private final MusicIdentityServiceURLProvider urlProvider;

    private final List<RequestInterceptor> requestInterceptors;

    /**
     * Creates a new {@link MusicIdentityServiceConfiguration}.
     * 
     * @param builder
     *            The builder to use for populating the fields of this class.
     */
    private MusicIdentityServiceConfiguration(Builder builder) {
        this.urlProvider = builder.urlProvider;
        // The list is shared with the builder, not copied. Interceptors added to the builder after
        // build() also appear in configurations it already built.
        this.requestInterceptors = builder.requestInterceptors;
    }

    /**
     * @return the service URL.
     */
    URL getMusicIdentityServiceURL() {
        // The URL is fetched from the provider on every call, not cached, so a provider can change
        // it over time.
        return this.urlProvider.getMusicIdentityServiceURL();
    }

    /**
     * @return a list of interceptors configured to be added to all network calls.
     */
    List<RequestInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    /**
     * The builder for creating a {@link MusicIdentityServiceConfiguration} instance.
     */
    public static final class Builder {
        private final MusicIdentityServiceURLProvider urlProvider;

        private final List<RequestInterceptor> requestInterceptors;

        /**
         * Creates a new {@link MusicIdentityServiceConfiguration.Builder} with default arguments.
         * 
         * @param urlProvider
         *            The url provider.
         */
        public Builder(MusicIdentityServiceURLProvider urlProvider) {
            // The provider is required. Interceptors are optional and start out empty.
            this.urlProvider = Validate.notNull(urlProvider, "MIS url provider cannot be null");

            this.requestInterceptors = new ArrayList<>();
        }

        /**
         * Build the configuration.
         * 
         * @return The configuration.
         */
        public MusicIdentityServiceConfiguration build() {
            return new MusicIdentityServiceConfiguration(this);
        }

        /**
         * Add a new interceptor to this configuration.
         * 
         * @param requestInterceptor
         *            The interceptor to add.
         * @return The instance of this builder to which the request interceptor is added.
         */
        public Builder withRequestInterceptor(RequestInterceptor requestInterceptor) {
            // Null interceptors are rejected. Interceptors keep the order in which they were
            // added.
            this.requestInterceptors.add(Validate.notNull(requestInterceptor, "RequestInterceptor cannot be null"));
            return this;
        }
    }
}
