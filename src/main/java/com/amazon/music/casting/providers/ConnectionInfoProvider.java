package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;

/**
 * Wraps the casting service to fetch device connection info and turns Volley errors into
 * CastingException.
 */
public class ConnectionInfoProvider {

    /**
     * Casting service used to make API requests
     */
    private final CastingService service;

    public ConnectionInfoProvider(CastingService service) {
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * Get device connection info.
     *
     * @return {@link GetConnectionInfoResponse}
     * @throws CastingException base exception for the service. {@link CastingException}
     */
    public GetConnectionInfoResponse getConnectionInfo() throws CastingException {
        try {
            return service.getConnectionInfo();
        } catch (VolleyError e) {
            // The Volley error is kept as the cause.
            throw new CastingException(e);
        }
    }

}
