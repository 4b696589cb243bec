package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueResponse;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;

/**
 * A wrapper around {@link CastingService}.
 * <p/>
 * <code>TransferQueueProvider</code> is responsible for transferring a queue to the device.
 */
public class TransferQueueProvider {

    /**
     * Casting service used to make API requests.
     */
    private final CastingService service;

    public TransferQueueProvider(CastingService service) {
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * Get <code>TransferQueueResponse</code>.
     *
     * @param request the <code>TransferQueueRequest</code> object
     * @return {@link TransferQueueResponse} the <code>TransferQueueResponse</code> object
     * @throws CastingException base exception for the service. {@link CastingException}
     */
    public TransferQueueResponse transferQueue(TransferQueueRequest request) throws CastingException {
        // A null request throws IllegalArgumentException before the service is called.
        Validate.notNull(request, "request can't be null");

        try {
            return service.transferQueue(request);
        } catch (VolleyError e) {
            // Wrapping keeps the Volley type out of this provider's signature, with the Volley
            // error kept as the cause.
            throw new CastingException(e);
        }
    }

}
