package com.amazon.music.library;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplaylist.model.AuthorizationRequiredRequest;
import com.amazon.musicplaylist.model.SociallySharePlaylistCall;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

/**
 * Common implementation for the pieces of the Library service that can be shared across all platforms.
 *
 * @param <TConfiguration>
 *            a subclass of Configuration with implementation-specific extensions
 */
public abstract class AbstractLibraryServiceImpl<TConfiguration extends AbstractLibraryServiceImpl.Configuration> implements
        LibraryService {

    /**
     * Implementations can require implementation-specific configuration.
     */
    public interface Configuration {

        /**
         * The device's unique identifier.
         *
         * @return The ID of this device.
         */
        String getDeviceId();

        /**
         * The type of this device.
         *
         * @return The device type.
         */
        String getDeviceType();

        /**
         * The URL of the playlist service.
         *
         * @return The playlist service URL.
         */
        URL getPlaylistServiceUrl();

        /**
         * Retrieves an interceptor to support modifying requests prior to submission.
         *
         * @return The request interceptor.
         */
        RequestInterceptor getRequestInterceptor();
    }

    /* private static members */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    /* private instance members */
    private final TConfiguration mConfiguration;

    /**
     * The configuration is kept by reference and read again on every call, so each request sees
     * whatever the configuration returns at that moment.
     */
    public AbstractLibraryServiceImpl(TConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Stamps the device id and type onto any request that needs authorization; it must run before
     * the request is serialized, or those fields go out unset.
     */
    protected void addInfoToRequest(AuthorizationRequiredRequest request) {
        request.setDeviceId(mConfiguration.getDeviceId());
        request.setDeviceType(mConfiguration.getDeviceType());
    }

    /* LibraryService methods */
    @Override
    public com.amazon.musicplaylist.model.SociallySharePlaylistResponse sociallySharePlaylist(com.amazon.musicplaylist.model.SociallySharePlaylistRequest sociallySharePlaylistRequest)
            throws VolleyError {
        // Device fields are set on the caller's request object itself, so the caller sees them
        // afterward.
        addInfoToRequest(sociallySharePlaylistRequest);
        // Uses the shared mapper from Mappers, which has the socially share serializer and
        // deserializer registered; a plain ObjectMapper would not carry them.
        return new SociallySharePlaylistCall(mConfiguration.getPlaylistServiceUrl(), sociallySharePlaylistRequest,
                mConfiguration.getRequestInterceptor()).execute(MAPPER);
    }
}
