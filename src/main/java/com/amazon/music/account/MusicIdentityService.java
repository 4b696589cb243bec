package com.amazon.music.account;

import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenRequest;
import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenResponse;
import com.amazon.musicidentityservice.external.GetMusicRequestIdentityContextTokenCall;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

import org.apache.commons.lang3.Validate;

/**
 * A class that wraps interaction with the music identity service
 */
class MusicIdentityService {

    /**
     * Shares the mapper from Mappers, which carries the registered Stratus serializers and
     * deserializers.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final MusicIdentityServiceConfiguration configuration;

    public MusicIdentityService(MusicIdentityServiceConfiguration configuration) {

        // Null configuration is rejected at construction, so later calls can use it without
        // checks.
        this.configuration = Validate.notNull(configuration);
    }

    /**
     * Create a {@link GetMusicRequestIdentityContextTokenCall} for this service.
     * 
     * @param request
     *            The request to make.
     * @return The call that would need to be executed for the response to be retrieved
     */
    public GetMusicRequestIdentityContextTokenCall buildGetMusicRequestIdentityContextTokenCall(GetMusicRequestIdentityContextTokenRequest request) {
        // Builds a new call each time, using the configured URL and interceptors read at that
        // moment.
        return new GetMusicRequestIdentityContextTokenCall(getMusicIdentityServiceUrl(),
                request,
                this.configuration.getRequestInterceptors());
    }

    public URL getMusicIdentityServiceUrl() {
        return this.configuration.getMusicIdentityServiceURL();
    }

    /**
     * Get a request identity context token.
     * 
     * @param request
     *            The request to make.
     * @return The response received.
     * @throws VolleyError
     *             if an error occurs when trying to execute the call.
     */
    public GetMusicRequestIdentityContextTokenResponse retrieveMusicRequestIdentityContextToken(GetMusicRequestIdentityContextTokenRequest request) throws VolleyError {
        // Runs the call synchronously on the calling thread. Failures surface as VolleyError.
        return buildGetMusicRequestIdentityContextTokenCall(request).execute(MAPPER);
    }

}
