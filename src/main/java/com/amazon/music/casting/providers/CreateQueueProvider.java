package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;

/**
 * A wrapper around {@link CastingService}.
 * <p/>
 * <code>CreateQueueProvider</code> is responsible for creating a queue on the device.
 */
public class CreateQueueProvider {

    /**
     * Casting service used to make API requests
     */
    private final CastingService service;

    public CreateQueueProvider(CastingService service) {
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * Get <code>CreateQueueResponse</code>.
     *
     * @param request the <code>CreateQueueRequest</code> object
     * @return {@link CreateQueueResponse} the <code>CreateQueueResponse</code> object
     * @throws CastingException base exception for the service. {@link CastingException}
     */
    public CreateQueueResponse createQueue(CreateQueueRequest request) throws CastingException {
        // A null request throws IllegalArgumentException before any network call is made.
        Validate.notNull(request, "request can't be null");

        try {
            return service.createQueue(request);
        } catch (VolleyError e) {
            // Wrapping keeps the Volley type out of this provider's signature, with the Volley
            // error kept as the cause.
            throw new CastingException(e);
        }
    }

}
